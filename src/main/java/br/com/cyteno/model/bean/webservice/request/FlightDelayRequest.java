/*
 * Carries a flight delay query as a single string under the "flightDelayRequests" key. The field
 * sits below its accessors, which does not change Gson's output.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class FlightDelayRequest {

	public String getFlightDelayRequests() {
		return flightDelayRequests;
	}

	public void setFlightDelayRequests(String flightDelayRequests) {
		this.flightDelayRequests = flightDelayRequests;
	}

	@SerializedName("flightDelayRequests")
	private String flightDelayRequests;
}
