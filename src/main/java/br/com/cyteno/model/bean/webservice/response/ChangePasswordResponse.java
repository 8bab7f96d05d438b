/*
 * Holds the result of a password change. Unlike the other ResultadoTudoAzulBean responses here, it
 * reads that status from the key "Resultado", not "Result".
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponse {
    @SerializedName("Resultado")
    private ResultadoTudoAzulBean resultadoBean;

    public ResultadoTudoAzulBean getResultado() {
        return resultadoBean;
    }

    public void setResultado(ResultadoTudoAzulBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }
}
