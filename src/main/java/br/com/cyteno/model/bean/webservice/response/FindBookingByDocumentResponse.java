/*
 * Parses a search-by-document reply into a status and the matching bookings.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindBookingByDocumentResponse {

    @SerializedName("Resultado")
    private ResultadoBean resultado;
    /**
     * Bookings arrive under "Itens" already shaped as BookingBean. If the key is absent, the list
     * stays null rather than empty, so check it before iterating.
     */
    @SerializedName("Itens")
    private List<BookingBean> listBookingBean;

    public FindBookingByDocumentResponse() {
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
