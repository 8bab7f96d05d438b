/*
 * Maps a flight status lookup result: the FlightStatusBookings array becomes a list of
 * FlightStatusBooking, added to what TAMResponse holds.
 */
package br.com.cyteno.model.ws.tam.response;

import br.com.cyteno.model.ws.tam.FlightStatusBooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFlightStatusByBookingResponse extends TAMResponse{

	/**
	 * This is null, not an empty list, when the key is missing from the JSON.
	 */
	@SerializedName("FlightStatusBookings")
	private List<FlightStatusBooking> flightStatusBookings;

	public List<FlightStatusBooking> getFlightStatusBookings() {
		return flightStatusBookings;
	}

	public void setFlightStatusBookings(List<FlightStatusBooking> flightStatusBookings) {
		this.flightStatusBookings = flightStatusBookings;
	}
	
}
