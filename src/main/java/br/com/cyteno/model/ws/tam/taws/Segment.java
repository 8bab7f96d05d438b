/*
 * Gson model for one flight segment. It holds scheduled arrival and departure times, station
 * codes, cabin, capacity, channel, an international flag, a nested Fares object, a
 * FlightDesignator and a Legs wrapper with a separate leg count. Boxed types let every scalar stay
 * null when the service leaves its key out. Nothing in the class links fields to each other.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Segment {

	/**
	 * Gson turns STA and STD into java.util.Date using whatever date handling the Gson instance
	 * that parses the reply was built with. A string it cannot parse makes Gson throw rather than
	 * leave the field null.
	 */
	@SerializedName("STA")
	private Date STA;

	@SerializedName("STD")
	private Date STD;

	@SerializedName("ArrivalStation")
	private String arrivalStation;

	@SerializedName("CabinOfService")
	private String cabinOfService;

	@SerializedName("Capacity")
	private Integer capacity;

	@SerializedName("ChannelType")
	private String channelType;

	@SerializedName("DepartureStation")
	private String departureStation;

	@SerializedName("Fares")
	private Fares fares;

	@SerializedName("FlightDesignator")
	private FlightDesignator flightDesignator;

	@SerializedName("FlightNumber")
	private String flightNumber;

	@SerializedName("International")
	private Boolean international;

	@SerializedName("Legs")
	private Legs legs;

	/**
	 * Stored exactly as sent, and never computed from or checked against the Legs object.
	 */
	@SerializedName("LegsCount")
	private Integer legsCount;

	public String getArrivalStation() {
		return arrivalStation;
	}

	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public String getCabinOfService() {
		return cabinOfService;
	}

	public void setCabinOfService(String cabinOfService) {
		this.cabinOfService = cabinOfService;
	}

	public Integer getCapacity() {
		return capacity;
	}

	public void setCapacity(Integer capacity) {
		this.capacity = capacity;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getDepartureStation() {
		return departureStation;
	}

	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}

	public Fares getFares() {
		return fares;
	}

	public void setFares(Fares fares) {
		this.fares = fares;
	}

	public FlightDesignator getFlightDesignator() {
		return flightDesignator;
	}

	public void setFlightDesignator(FlightDesignator flightDesignator) {
		this.flightDesignator = flightDesignator;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public Boolean getInternational() {
		return international;
	}

	public void setInternational(Boolean international) {
		this.international = international;
	}

	public Legs getLegs() {
		return legs;
	}

	public void setLegs(Legs legs) {
		this.legs = legs;
	}

	public Integer getLegsCount() {
		return legsCount;
	}

	public void setLegsCount(Integer legsCount) {
		this.legsCount = legsCount;
	}

	public Date getSTA() {
		return STA;
	}

	/**
	 * The parameter differs from the field only in case, so the bare STA on the left already
	 * refers to the field, and no this is needed.
	 */
	public void setSTA(Date sTA) {
		STA = sTA;
	}

	public Date getSTD() {
		return STD;
	}

	public void setSTD(Date sTD) {
		STD = sTD;
	}

}
