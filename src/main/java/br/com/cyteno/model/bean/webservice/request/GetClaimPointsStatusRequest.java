/*
 * Constructor-only request carrying one customer number, written by Gson under CustomerNumber.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetClaimPointsStatusRequest {

	@SerializedName("CustomerNumber")
	private String customerNumber;

	public GetClaimPointsStatusRequest(String customerNumber) {
		this.customerNumber = customerNumber;
	}
}
