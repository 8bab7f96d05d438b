/*
 * Describes a flight availability search between two stations over a window of departure dates,
 * for a passenger count and a limit on connections. Each of the six fields maps to a JSON key of
 * the same name, and the two Date fields are written in whatever date format the Gson instance
 * uses. The counts are primitive shorts that start at 0, so an unset passengerCount or
 * maxConnections is sent as 0 instead of being left out.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GetAvailabilityRequest {

	//arrivalStation
	@SerializedName("arrivalStation")
	private String arrivalStation;

	//maxConnections
	@SerializedName("maxConnections")
	private short maxConnections;

	//endDepartureDate
	@SerializedName("endDepartureDate")
	private Date endDepartureDate;

	//departureStation
	@SerializedName("departureStation")
	private String departureStation;

	//beginDepartureDate
	@SerializedName("beginDepartureDate")
	private Date beginDepartureDate;

	//passengerCount
	@SerializedName("passengerCount")
	private short passengerCount;


	public String getArrivalStation() {
		return arrivalStation;
	}
	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}
	public short getMaxConnections() {
		return maxConnections;
	}
	/**
	 * The parameter is a short, so an int value needs a cast, as in setMaxConnections((short) 1).
	 */
	public void setMaxConnections(short maxConnections) {
		this.maxConnections = maxConnections;
	}
	public Date getEndDepartureDate() {
		return endDepartureDate;
	}
	public void setEndDepartureDate(Date endDepartureDate) {
		this.endDepartureDate = endDepartureDate;
	}
	public String getDepartureStation() {
		return departureStation;
	}
	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}
	/**
	 * Nothing here checks that beginDepartureDate falls on or before endDepartureDate; the caller
	 * keeps that order.
	 */
	public Date getBeginDepartureDate() {
		return beginDepartureDate;
	}
	public void setBeginDepartureDate(Date beginDepartureDate) {
		this.beginDepartureDate = beginDepartureDate;
	}
	public short getPassengerCount() {
		return passengerCount;
	}
	public void setPassengerCount(short passengerCount) {
		this.passengerCount = passengerCount;
	}

}
