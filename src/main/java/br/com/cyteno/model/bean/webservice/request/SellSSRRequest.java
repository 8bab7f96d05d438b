/*
 * Extends BWSRequest with a single string carried under the key "sellSSRRequest", set and read
 * through plain accessors.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class SellSSRRequest extends BWSRequest {

    @SerializedName("sellSSRRequest")
    private String sellSSRRequest;

    public String getSellSSRRequest() {
        return sellSSRRequest;
    }

    public void setSellSSRRequest(String sellSSRRequest) {
        this.sellSSRRequest = sellSSRRequest;
    }
}
