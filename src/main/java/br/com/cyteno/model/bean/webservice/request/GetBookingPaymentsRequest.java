/*
 * Extends BWSRequest with the record locator of the booking whose payments are requested, sent
 * under the "recordLocator" key.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetBookingPaymentsRequest extends BWSRequest {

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
