package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Contexto de sessao do BWS: o token da sessao.
 */
public class BWSSessionContextBean {

    @SerializedName("SecureToken")
    private String secureToken;

    public String getSecureToken() {
        return secureToken;
    }

    public void setSecureToken(String secureToken) {
        this.secureToken = secureToken;
    }

}
