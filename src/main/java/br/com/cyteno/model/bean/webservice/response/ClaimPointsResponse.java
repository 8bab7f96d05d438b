/*
 * Holds the result status of a points claim, parsed from the "Result" key. The accessors are named
 * getResultado and setResultado, though the field is resultadoBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class ClaimPointsResponse {
    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoBean;

    public ResultadoTudoAzulBean getResultado() {
        return resultadoBean;
    }

    public void setResultado(ResultadoTudoAzulBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }
}
