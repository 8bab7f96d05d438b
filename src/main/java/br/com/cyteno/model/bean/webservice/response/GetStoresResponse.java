/*
 * Gson model of a reply that pairs a ResultadoTudoAzulBean status under "Result" with the "Stores"
 * list.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.StoreBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStoresResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultado;

    /**
     * This is null rather than empty when the "Stores" key is missing from the reply.
     */
    @SerializedName("Stores")
    private List<StoreBean> stores;

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public List<StoreBean> getStores() {
        return stores;
    }
}
