/*
 * Request holding only a customer number, written under CustomerNumber; it stays null until the
 * setter is called.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetAgentRequest {

	@SerializedName("CustomerNumber")
	private String customerNumber;

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}
}
