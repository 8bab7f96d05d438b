/*
 * Mutable Gson model of a flight designator: CarrierCode, FlightNumber and OpSuffix, each kept as
 * a string.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

public class FlightDesignator {

	@SerializedName("CarrierCode")
	private String carrierCode;

	/**
	 * Because the flight number is a string, it is kept exactly as sent; for example, the leading
	 * zero in "0123" survives.
	 */
	@SerializedName("FlightNumber")
	private String flightNumber;

	@SerializedName("OpSuffix")
	private String opSuffix;

	public String getCarrierCode() {
		return carrierCode;
	}

	public void setCarrierCode(String carrierCode) {
		this.carrierCode = carrierCode;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getOpSuffix() {
		return opSuffix;
	}

	public void setOpSuffix(String opSuffix) {
		this.opSuffix = opSuffix;
	}
}
