/*
 * Gson model of a reply that pairs a ResultadoTudoAzulBean status under "Result" with the
 * "Partners" list of PartnersBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.PartnersBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPartnersResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoBean;

    /**
     * This is null, not an empty list, when the reply has no "Partners" key, because Gson leaves
     * an absent field unset.
     */
    @SerializedName("Partners")
    private List<PartnersBean> partners;

    public ResultadoTudoAzulBean getResultadoBean() {
        return resultadoBean;
    }

    public List<PartnersBean> getPartners() {
        return partners;
    }
}
