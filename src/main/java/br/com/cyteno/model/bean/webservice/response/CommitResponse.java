/*
 * Holds only the ResultadoBean status of a commit call, read from the "Resultado" key and exposed
 * unchanged by its getter and setter.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class CommitResponse {
    @SerializedName("Resultado")
    private ResultadoBean resultadoBean;

    public ResultadoBean getResultadoBean() {
        return resultadoBean;
    }

    public void setResultadoBean(ResultadoBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }

}
