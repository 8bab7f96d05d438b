/*
 * Groups a flight's status as one departure leg plus a list of connection legs, each a
 * FlightStatusInfo read by Gson.
 */
package br.com.cyteno.model.ws.tam;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlightStatus {

	@SerializedName("Departure")
	private FlightStatusInfo departure;

	/**
	 * This list is null, not empty, when the JSON has no "Connections" key.
	 */
	@SerializedName("Connections")
	private List<FlightStatusInfo> connections;

	public FlightStatusInfo getDeparture() {
		return departure;
	}

	public void setDeparture(FlightStatusInfo departure) {
		this.departure = departure;
	}

	public List<FlightStatusInfo> getConnections() {
		return connections;
	}

	public void setConnections(List<FlightStatusInfo> connections) {
		this.connections = connections;
	}
}
