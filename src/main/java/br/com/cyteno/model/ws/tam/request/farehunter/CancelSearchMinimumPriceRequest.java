/*
 * Request body that identifies a saved minimum-price search by numeric id and carries a
 * SearchPriceActive flag.
 */
package br.com.cyteno.model.ws.tam.request.farehunter;

import com.google.gson.annotations.SerializedName;

public class CancelSearchMinimumPriceRequest {
    @SerializedName("IdSearchMinimumPrice")
    private int idSearchMinimumPrice;

    /**
     * This is a boxed Boolean, so the flag starts null rather than false and needs an explicit set
     * for a definite value. The int id starts at 0.
     */
    @SerializedName("SearchPriceActive")
    private Boolean searchPriceActive;

    public int getIdSearchMinimumPrice() {
        return idSearchMinimumPrice;
    }

    public void setIdSearchMinimumPrice(int idSearchMinimumPrice) {
        this.idSearchMinimumPrice = idSearchMinimumPrice;
    }

    public Boolean getSearchPriceActive() {
        return searchPriceActive;
    }

    public void setSearchPriceActive(Boolean searchPriceActive) {
        this.searchPriceActive = searchPriceActive;
    }
}
