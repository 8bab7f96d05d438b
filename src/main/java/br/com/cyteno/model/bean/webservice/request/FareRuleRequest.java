/*
 * Adds one string under the key fareRuleRequest to the sessionContext inherited from BWSRequest,
 * with no check on its content.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class FareRuleRequest extends BWSRequest {

    @SerializedName("fareRuleRequest")
    private String mFareRuleRequest;

    public String getFareRuleRequest() {
        return mFareRuleRequest;
    }

    public void setFareRuleRequest(String fareRuleRequest) {
        mFareRuleRequest = fareRuleRequest;
    }
}
