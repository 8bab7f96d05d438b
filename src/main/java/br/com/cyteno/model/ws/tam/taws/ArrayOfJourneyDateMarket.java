/*
 * Wraps the list under key JourneyDateMarket, for a JSON shape where the array sits inside an
 * object rather than at the top level.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArrayOfJourneyDateMarket {

    /**
     * Null when the key is absent.
     */
    @SerializedName("JourneyDateMarket")
    private List<JourneyDateMarket> journeyDateMarket;

    public List<JourneyDateMarket> getJourneyDateMarket() {
        return journeyDateMarket;
    }

    public void setJourneyDateMarket(List<JourneyDateMarket> journeyDateMarket) {
        this.journeyDateMarket = journeyDateMarket;
    }
}
