/*
 * Carries the record locator and the result status of a booking commit, as parsed from JSON.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class BookingCommitResponse {
    @SerializedName("RecordLocator")
    private String recordLocator;
    private ResultadoTudoAzulBean resultado;

    public BookingCommitResponse() {

    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public void setResultado(ResultadoTudoAzulBean resultado) {
        this.resultado = resultado;
    }

}
