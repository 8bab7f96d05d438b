/*
 * Top-level Gson container for a schedule reply. The ArrayOfJourneyDateMarket key maps to a list
 * of ArrayOfJourneyDateMarket objects, which stays null if the key is missing.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Schedule {
	@SerializedName("ArrayOfJourneyDateMarket")
	private List<ArrayOfJourneyDateMarket> arrayOfJourneyDateMarket;

	public List<ArrayOfJourneyDateMarket> getArrayOfJourneyDateMarket() {
		return arrayOfJourneyDateMarket;
	}

	public void setArrayOfJourneyDateMarket(List<ArrayOfJourneyDateMarket> arrayOfJourneyDateMarket) {
		this.arrayOfJourneyDateMarket = arrayOfJourneyDateMarket;
	}

}
