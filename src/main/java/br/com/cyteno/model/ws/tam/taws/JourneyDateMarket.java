/*
 * Mutable Gson model that pairs two station codes and a date with a Journeys wrapper. The
 * wrapper's "Journey" array holds the journeys themselves.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The journeys of one direction on one date.
 */
public class JourneyDateMarket {

	@SerializedName("DepartureStation")
	private String departureStation;

	@SerializedName("ArrivalStation")
	private String arrivalStation;

	/**
	 * Unlike the station codes, this is a java.util.Date, so Gson must parse the JSON value as a
	 * date. If the Gson instance cannot parse the text, parsing of the whole reply fails.
	 */
	@SerializedName("DepartureDate")
	private Date departureDate;

	/**
	 * The list sits one level down, reached through getJourneys().getJourney(), and either level
	 * may be null.
	 */
	@SerializedName("Journeys")
	private Journeys journeys;

	public String getDepartureStation() {
		return departureStation;
	}

	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}

	public String getArrivalStation() {
		return arrivalStation;
	}

	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public Date getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	public Journeys getJourneys() {
		return journeys;
	}

	public void setJourneys(Journeys journeys) {
		this.journeys = journeys;
	}
}
