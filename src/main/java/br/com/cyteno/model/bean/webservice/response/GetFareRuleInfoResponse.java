/*
 * Gson-mapped holder for one string from the FareRuleHTML key, which its getter returns exactly as
 * received, with no parsing or escaping.
 */
package br.com.cyteno.model.bean.webservice.response;

import com.google.gson.annotations.SerializedName;

/**
 * Resposta de GetFareRuleInfo.
 *
 */
@SuppressWarnings("unused")
public class GetFareRuleInfoResponse {

    @SerializedName("FareRuleHTML")
    private String fareRuleHTML;

    public String getFareRuleHTML() {
        return fareRuleHTML;
    }

    public void setFareRuleHTML(String fareRuleHTML) {
        this.fareRuleHTML = fareRuleHTML;
    }
}
