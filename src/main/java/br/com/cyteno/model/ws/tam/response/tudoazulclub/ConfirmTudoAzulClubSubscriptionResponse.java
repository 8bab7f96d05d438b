/*
 * Outer wrapper whose single field holds the nested ConfirmTudoAzulClubSubscriptionResult, the
 * part that extends TAMResponse, in the same shape as the PayPointsResponse and PayPointsResult
 * pair.
 */
package br.com.cyteno.model.ws.tam.response.tudoazulclub;

import com.google.gson.annotations.SerializedName;

public class ConfirmTudoAzulClubSubscriptionResponse {

    /**
     * Null if the JSON key is absent; check it before reading the inherited TAMResponse members.
     */
    @SerializedName("ConfirmTudoAzulClubSubscriptionResult")
    private ConfirmTudoAzulClubSubscriptionResult confirmTudoAzulClubSubscriptionResult;

    public ConfirmTudoAzulClubSubscriptionResult getConfirmTudoAzulClubSubscriptionResult() {
        return confirmTudoAzulClubSubscriptionResult;
    }

    public void setConfirmTudoAzulClubSubscriptionResult(ConfirmTudoAzulClubSubscriptionResult confirmTudoAzulClubSubscriptionResult) {
        this.confirmTudoAzulClubSubscriptionResult = confirmTudoAzulClubSubscriptionResult;
    }

}
