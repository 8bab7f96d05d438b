package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class FindNextBookingRequest {

	//CustomerNumber (Optional) String CustomerNumber associated with the record locator.
	@SerializedName("CustomerNumber")
	private String CustomerNumber;

	public void setCustomerNumber(String customerNumber) {
		CustomerNumber = customerNumber;
	}

	public String getCustomerNumber() {
		return CustomerNumber;
	}

}
