/*
 * Extends BWSRequest with the record locator of the booking to fetch, sent under the
 * "recordLocator" key, in the same shape as GetBookingPaymentsRequest.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetBookingRequest extends BWSRequest {

	/**
	 * recordLocator
	 */
	@SerializedName("recordLocator")
	private String recordLocator;

	public String getRecordLocator() {
		return recordLocator;
	}

	public void setRecordLocator(String recordLocator) {
		this.recordLocator = recordLocator;
	}

	
	
}
