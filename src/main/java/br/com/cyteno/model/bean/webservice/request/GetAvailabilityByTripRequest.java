/*
 * Extends BWSRequest with one string field, which holds a trip availability request and is written
 * under the "tripAvailabilityRequest" key.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetAvailabilityByTripRequest extends BWSRequest {

	/**
	 * tripAvailabilityRequest
	 */
	@SerializedName("tripAvailabilityRequest")
	private String tripAvailabilityRequest;


	public String getTripAvailabilityRequest() {
		return tripAvailabilityRequest;
	}

	public void setTripAvailabilityRequest(String tripAvailabilityRequest) {
		this.tripAvailabilityRequest = tripAvailabilityRequest;
	}
}
