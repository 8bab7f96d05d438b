/*
 * Wraps only the "Resultado" status of a cancel-check-in push call, which Gson fills and the
 * getter returns unchanged.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class CancelCheckinPushResponse {

    @SerializedName("Resultado")
    private ResultadoBean resultado;

    public ResultadoBean getResultado() {
        return resultado;
    }
    public void setResultado(ResultadoBean resultado) {
        this.resultado = resultado;
    }
}
