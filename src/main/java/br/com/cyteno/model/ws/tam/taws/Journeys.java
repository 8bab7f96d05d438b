package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the list to match a JSON object that holds a "Journey" array.
 */
public class Journeys {
	@SerializedName("Journey")
	private List<Journey> journey;

	public List<Journey> getJourney() {
		return journey;
	}

	public void setJourney(List<Journey> journey) {
		this.journey = journey;
	}
}
