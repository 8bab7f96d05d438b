package br.com.cyteno.model.ws.tam.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Session context of the booking service: the session token.
 */
public class SessionContext {

    @SerializedName("SecureToken")
    private String SecureToken;

    public String getSecureToken() { return SecureToken; }

    public void setSecureToken(String secureToken) { SecureToken = secureToken; }

}
