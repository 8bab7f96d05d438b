/*
 * Wraps a ConfirmTudoAzulClubSubscriptionRequest under one lowerCamel key to form the outer JSON
 * object of the confirmation call.
 */
package br.com.cyteno.model.ws.tam.request.tudoazulclub;

import com.google.gson.annotations.SerializedName;

public class ConfirmTudoAzulClubSubscriptionRequestBody {

    /**
     * This key starts in lowercase while the inner fields use PascalCase keys; each level's casing
     * comes only from its own annotation.
     */
    @SerializedName("confirmTudoAzulClubSubscriptionRequest")
    private ConfirmTudoAzulClubSubscriptionRequest confirmTudoAzulClubSubscriptionRequest;

    public ConfirmTudoAzulClubSubscriptionRequest getConfirmTudoAzulClubSubscriptionRequest() {
        return confirmTudoAzulClubSubscriptionRequest;
    }

    public void setConfirmTudoAzulClubSubscriptionRequest(ConfirmTudoAzulClubSubscriptionRequest confirmTudoAzulClubSubscriptionRequest) {
        this.confirmTudoAzulClubSubscriptionRequest = confirmTudoAzulClubSubscriptionRequest;
    }
}
