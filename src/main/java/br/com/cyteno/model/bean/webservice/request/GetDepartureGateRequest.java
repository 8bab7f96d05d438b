/*
 * Setter-only request describing one flight by departure and arrival stations, carrier code,
 * flight number, suffix and departure date, each bound to a capitalized JSON key. The date is held
 * as a Date, so its text form is whatever date format the Gson instance writing it uses; unlike
 * GetStatusRequest, no formatting happens here first.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GetDepartureGateRequest {

	@SerializedName("ArrivalStation")
	private String arrivalStation;

	@SerializedName("CarrierCode")
	private String carrierCode;

	@SerializedName("DepartureDate")
	private Date departureDate;

	@SerializedName("DepartureStation")
	private String departureStation;

	@SerializedName("FlightNumber")
	private String flightNumber;

	@SerializedName("OpSuffix")
	private String opSuffix;

	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public void setCarrierCode(String carrierCode) {
		this.carrierCode = carrierCode;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setOpSuffix(String opSuffix) {
		this.opSuffix = opSuffix;
	}
}
