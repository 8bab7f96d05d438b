/*
 * Gson-mapped reply that carries only the Result status bean, read and written through one getter
 * and one setter.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

/**
 * Resposta de GetPhysicalCard.
 *
 */
@SuppressWarnings("unused")
public class GetPhysicalCardResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoBean;

    public ResultadoTudoAzulBean getResultadoBean() {
        return resultadoBean;
    }

    public void setResultadoBean(ResultadoTudoAzulBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }
}
