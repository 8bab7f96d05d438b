/*
 * Holds a single FareSellKey string, the same JSON key that Fare and LoyaltyAmount also carry.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

public class FareType {

    @SerializedName("FareSellKey")
    private String fareSellKey;

    public String getFareSellKey() {
        return fareSellKey;
    }

    public void setFareSellKey(String fareSellKey) {
        this.fareSellKey = fareSellKey;
    }

}
