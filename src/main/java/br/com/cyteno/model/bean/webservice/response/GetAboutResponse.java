/*
 * Parses an about-content reply into a list of AboutBean entries from "Itens" and a ResultadoBean
 * status from "Resultado".
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.AboutBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAboutResponse {
    /**
     * The list is null, not empty, when the reply has no "Itens" key, so check it before
     * iterating.
     */
    @SerializedName("Itens")
    private List<AboutBean> aboutBean;
    @SerializedName("Resultado")
    private ResultadoBean resultado;

    public GetAboutResponse() {
    }

    public List<AboutBean> getAboutBean() {
        return this.aboutBean;
    }

    public void setAboutBean(List<AboutBean> aboutBean) {
        this.aboutBean = aboutBean;
    }

    public ResultadoBean getResultado() {
        return this.resultado;
    }

    public void setResultado(ResultadoBean resultado) {
        this.resultado = resultado;
    }
}
