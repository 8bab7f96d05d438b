/*
 * Read-only segment of a reprinted boarding pass that Gson fills by reflection from the
 * @SerializedName keys. With no setters, values change only by deserialization.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The "Segment" of a reprinted boarding pass.
 */
public class ReprintBoardingPassSegmentBean {

	/**
	 * Each airport arrives as a code and a name under separate keys, and nothing here keeps the
	 * two consistent.
	 */
	@SerializedName("DepartureAirportCode")
	private String departureAirportCode;

	@SerializedName("DepartureAirportName")
	private String departureAirportName;

	@SerializedName("ArrivalAirportCode")
	private String arrivalAirportCode;

	@SerializedName("ArrivalAirportName")
	private String arrivalAirportName;

	@SerializedName("FlightNumber")
	private String flightNumber;

	public String getDepartureAirportCode() {
		return departureAirportCode;
	}

	public String getDepartureAirportName() {
		return departureAirportName;
	}

	public String getArrivalAirportCode() {
		return arrivalAirportCode;
	}

	public String getArrivalAirportName() {
		return arrivalAirportName;
	}

	public String getFlightNumber() {
		return flightNumber;
	}
}
