/*
 * Extends FindBookingBean with two Gson-mapped parts: a Result under "FlightStatusResult" and the
 * FlightStatus legs under "FlightStatus". Gson also fills the inherited FindBookingBean fields
 * from the same JSON object.
 */
package br.com.cyteno.model.ws.tam;

import br.com.cyteno.model.bean.FindBookingBean;

import com.google.gson.annotations.SerializedName;

public class FlightStatusBooking extends FindBookingBean {

	@SerializedName("FlightStatusResult")
	private Result flightStatusResult;

	@SerializedName("FlightStatus")
	private FlightStatus flightStatus;

	public FlightStatus getFlightStatus() {
		return flightStatus;
	}

	public void setFlightStatus(FlightStatus flightStatus) {
		this.flightStatus = flightStatus;
	}

	public Result getFlightStatusResult() {
		return flightStatusResult;
	}

	public void setFlightStatusResult(Result flightStatusResult) {
		this.flightStatusResult = flightStatusResult;
	}
}
