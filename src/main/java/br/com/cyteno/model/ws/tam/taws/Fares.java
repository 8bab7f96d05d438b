package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the list to match a JSON object that holds a "Fare" array.
 */
public class Fares {
	@SerializedName("Fare")
	private List<Fare> fare;

	public List<Fare> getFare() {
		return fare;
	}

	public void setFare(List<Fare> fare) {
		this.fare = fare;
	}
}
