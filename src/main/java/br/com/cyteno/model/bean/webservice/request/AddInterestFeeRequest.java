/*
 * Request body that adds one string under the JSON key interestFeeRequest. Gson also writes
 * superclass fields, so the body carries the sessionContext inherited from BWSRequest as well.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class AddInterestFeeRequest extends BWSRequest {
    @SerializedName("interestFeeRequest")
    private String mInterestFeeRequest;

    public String getInterestFeeRequest() {
        return mInterestFeeRequest;
    }

    public void setInterestFeeRequest(String interestFeeRequest) {
        mInterestFeeRequest = interestFeeRequest;
    }
}
