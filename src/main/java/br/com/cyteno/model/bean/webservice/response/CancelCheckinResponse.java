/*
 * Holds just the "Resultado" status returned when a check-in is cancelled; Gson sets the field and
 * the accessors expose it unchanged.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class CancelCheckinResponse {

    @SerializedName("Resultado")
    private ResultadoBean resultado;

    public ResultadoBean getResultado() {
        return resultado;
    }
    public void setResultado(ResultadoBean resultado) {
        this.resultado = resultado;
    }
}
