/*
 * Outer wrapper that is not a TAMResponse itself; the TAMResponse members arrive in the nested
 * PayPointsResult.
 */
package br.com.cyteno.model.ws.tam.response.taws;

import com.google.gson.annotations.SerializedName;

public class PayPointsResponse {

    @SerializedName("PayPointsResult")
    private PayPointsResult payPointsResult;

    public PayPointsResult getPayPointsResult() {
        return payPointsResult;
    }

    public void setPayPointsResult(PayPointsResult payPointsResult) {
        this.payPointsResult = payPointsResult;
    }

}
