/*
 * Request body carrying a signature and a user-interface label, which Gson writes under the
 * lowercase keys shown.
 */
package br.com.cyteno.model.ws.acs.request;

import com.google.gson.annotations.SerializedName;

public class GetBookingFromStateRequest {

    @SerializedName("signature")
    private String signature;

    @SerializedName("userInterface")
    private String userInterface = "mobileadruser";

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserInterface() {
        return userInterface;
    }

    public void setUserInterface(String userInterface) {
        this.userInterface = userInterface;
    }
}
