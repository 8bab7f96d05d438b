/*
 * Holds a login response from JSON: a ResultadoBean under "Resultado" and a session id string.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class LoginBean {

    @SerializedName("Resultado")
    private ResultadoBean resultadoBean;

    @SerializedName("SessionID")
    private String sessionId;

    /**
     * The accessor names say ResultadoResponse but read and write resultadoBean; JSON mapping
     * follows the field's annotation, not these names.
     */
    public ResultadoBean getResultadoResponse() {
        return resultadoBean;
    }

    public void setResultadoResponse(ResultadoBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
