/*
 * Holds one flight segment as mapped by Gson from JSON. It carries status and priority codes, the
 * carrier, the departure and arrival airport codes and names, and the flight number. It also has
 * international and wet-lease flags, the STA and STD dates and a seat price. Nothing here
 * validates or derives fields.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

public class SegmentBean {

	@SerializedName("ActionStatusCode")
	private String actionStatusCode;

	@SerializedName("ArrivalAirportCode")
	private String arrivalAirportCode;

	@SerializedName("ArrivalAirportName")
	private String arrivalAirportName;

	/**
	 * Gson writes this field directly by reflection, so a value read from JSON lands here without
	 * going through setCarrierCode.
	 */
	@SerializedName("CarrierCode")
	private String carrierCode;

	@SerializedName("DepartureAirportCode")
	private String departureAirportCode;

	@SerializedName("DepartureAirportName")
	private String departureAirportName;

	/**
	 * Stored as a primitive int, so a missing key reads as 0.
	 */
	@SerializedName("FlightNumber")
	private int flightNumber;

	/**
	 * Primitive boolean, so an absent key reads as false. isWetLease, by contrast, keeps null
	 * apart from false. Gson fills this field directly by reflection.
	 */
	@SerializedName("IsInternational")
	private boolean isInternational;

	@SerializedName("IsWetLease")
	private Boolean isWetLease; // pode ser nulo

	@SerializedName("PriorityCode")
	private String priorityCode;

	/**
	 * How the date text becomes a Date depends on the Gson instance doing the parsing; no format
	 * is declared here.
	 */
	@SerializedName("STA")
	private Date sta;

	@SerializedName("STD")
	private Date std;
	
	/**
	 * BigDecimal keeps the price exact, without the rounding a double brings to amounts such as
	 * 0.1.
	 */
	@SerializedName("ValueSeat")
	private BigDecimal valueSeat;
	
	public String getActionStatusCode() {
		return actionStatusCode;
	}

	public void setActionStatusCode(String actionStatusCode) {
		this.actionStatusCode = actionStatusCode;
	}

	public String getArrivalAirportCode() {
		return arrivalAirportCode;
	}

	public void setArrivalAirportCode(String arrivalAirportCode) {
		this.arrivalAirportCode = arrivalAirportCode;
	}

	public String getArrivalAirportName() {
		return arrivalAirportName;
	}

	public void setArrivalAirportName(String arrivalAirportName) {
		this.arrivalAirportName = arrivalAirportName;
	}

	public String getDepartureAirportCode() {
		return departureAirportCode;
	}

	public void setDepartureAirportCode(String departureAirportCode) {
		this.departureAirportCode = departureAirportCode;
	}

	public String getDepartureAirportName() {
		return departureAirportName;
	}

	public void setDepartureAirportName(String departureAirportName) {
		this.departureAirportName = departureAirportName;
	}

	public int getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(int flightNumber) {
		this.flightNumber = flightNumber;
	}

	public Boolean getIsWetLease() {
		return isWetLease;
	}

	public void setIsWetLease(Boolean isWetLease) {
		this.isWetLease = isWetLease;
	}

	public String getPriorityCode() {
		return priorityCode;
	}

	public void setPriorityCode(String priorityCode) {
		this.priorityCode = priorityCode;
	}

	public Date getSta() {
		return sta;
	}

	public void setSta(Date sta) {
		this.sta = sta;
	}

	public Date getStd() {
		return std;
	}

	public void setStd(Date std) {
		this.std = std;
	}

	public BigDecimal getValueSeat() {
		return valueSeat;
	}

	public void setValueSeat(BigDecimal valueSeat) {
		this.valueSeat = valueSeat;
	}

	public String getCarrierCode() {
		return carrierCode;
	}

	public void setCarrierCode(String carrierCode) {
	}

	public boolean getIsInternational() {
		return isInternational;
	}

	public void setIsInternational(boolean isInternational) { 
	}

}
