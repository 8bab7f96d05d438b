/*
 * Parses a search-by-name reply into a ResultadoBean status and a list of BookingBean results.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindBookingByNameResponse {

    @SerializedName("Resultado")
    private ResultadoBean resultado;
    /**
     * The list comes from the "Itens" key. When that key is missing, Gson leaves the list null, so
     * callers should check it before iterating.
     */
    @SerializedName("Itens")
    private List<BookingBean> listBookingBean;

    public FindBookingByNameResponse() {
    }

    public ResultadoBean getResultado() {
        return this.resultado;
    }

    public void setResultado(ResultadoBean resultado) {
        this.resultado = resultado;
    }

    public List<BookingBean> getListBookingBean() {
        return this.listBookingBean;
    }

    public void setListBookingBean(List<BookingBean> listBookingBean) {
        this.listBookingBean = listBookingBean;
    }
}
