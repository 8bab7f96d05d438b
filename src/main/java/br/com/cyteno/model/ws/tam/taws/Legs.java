package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the list to match a JSON object that holds a "Leg" array.
 */
public class Legs {
	@SerializedName("Leg")
	private List<Leg> leg;

	public List<Leg> getLeg() {
		return leg;
	}

	public void setLeg(List<Leg> leg) {
		this.leg = leg;
	}
}
