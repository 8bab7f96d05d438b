/*
 * Gson-mapped pair of sell keys, one for the journey and one for its fare, read and written under
 * JourneySellKey and FareSellKey; both are stored as given, as opaque strings, without parsing or
 * any check between them.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Chave de preco: a journey e a tarifa escolhidas.
 */
public class BWSPriceKeyBean {

    @SerializedName("JourneySellKey")
    private String journeySellKey;

    @SerializedName("FareSellKey")
    private String fareSellKey;

    public String getJourneySellKey() {
        return journeySellKey;
    }

    public void setJourneySellKey(String journeySellKey) {
        this.journeySellKey = journeySellKey;
    }

    public String getFareSellKey() {
        return fareSellKey;
    }

    public void setFareSellKey(String fareSellKey) {
        this.fareSellKey = fareSellKey;
    }

}
