/*
 * Wraps a PayPointsRequest under the lowerCamel key payPointsRequest, giving the outer JSON object
 * for the points payment call.
 */
package br.com.cyteno.model.ws.tam.request.taws;

import com.google.gson.annotations.SerializedName;

public class PayPointsRequestBody {

    @SerializedName("payPointsRequest")
    private PayPointsRequest payPointsRequest;

    public PayPointsRequest getPayPointsRequest() {
        return payPointsRequest;
    }

    public void setPayPointsRequest(PayPointsRequest payPointsRequest) {
        this.payPointsRequest = payPointsRequest;
    }
}
