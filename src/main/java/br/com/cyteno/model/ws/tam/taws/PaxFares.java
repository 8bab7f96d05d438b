/*
 * Wrapper that Gson fills from an object whose PaxFare key holds an array of PaxFare entries.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaxFares {
	@SerializedName("PaxFare")
	private List<PaxFare> paxFare;

	public List<PaxFare> getPaxFare() {
		return paxFare;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through the
	 * getter.
	 */
	public void setPaxFare(List<PaxFare> paxFare) {
		this.paxFare = paxFare;
	}
}
