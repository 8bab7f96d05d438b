/*
 * Holds a divide reply: the record locator it returns and the ResultadoBean status, both read from
 * their capitalized JSON keys. The locator is null when its key is missing, so check the status
 * first.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class DivideResponse {
    @SerializedName("RecordLocator")
    private String recordLocator;
    @SerializedName("Resultado")
    private ResultadoBean resultado;

    public DivideResponse() {
    }

    public String getRecordLocator() {
        return this.recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public ResultadoBean getResultado() {
        return this.resultado;
    }

    public void setResultado(ResultadoBean resultado) {
        this.resultado = resultado;
    }
}
