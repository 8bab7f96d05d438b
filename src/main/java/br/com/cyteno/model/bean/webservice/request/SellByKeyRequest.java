/*
 * Adds a sell-request string and a by-points flag to what BWSRequest holds, and Gson serializes
 * inherited fields along with these.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class SellByKeyRequest  extends BWSRequest {

    /**
     * The annotation value equals the field name, which pins the key even if the Gson instance
     * uses a naming policy.
     */
    @SerializedName("sellRequestWithKeys")
    private String sellRequestWithKeys;
    @SerializedName("sellByPoints")
    private boolean sellByPoints;

    public String getSellRequestWithKeys() {
        return sellRequestWithKeys;
    }

    public void setSellRequestWithKeys(String sellRequestWithKeys) {
        this.sellRequestWithKeys = sellRequestWithKeys;
    }

    public boolean isSellByPoints() {
        return sellByPoints;
    }

    public void setSellByPoints(boolean sellByPoints) {
        this.sellByPoints = sellByPoints;
    }
}
