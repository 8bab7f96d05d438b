/*
 * Parses a booking lookup reply whose status sits under "Result" as a ResultadoTudoAzulBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.FindBookingBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindBookingResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoBean;
    /**
     * Entries are FindBookingBean, not the BookingBean used by the by-name and by-document
     * searches, so results of these lookups cannot share one list type.
     */
    @SerializedName("BookingList")
    private List<FindBookingBean> bookingList;

    public FindBookingResponse() {
    }

    public ResultadoTudoAzulBean getResultado() {
        return resultadoBean;
    }

    public void setResultado(ResultadoTudoAzulBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }

    public List<FindBookingBean> getBookingList() {
        return this.bookingList;
    }

    public void setBookingList(List<FindBookingBean> bookingList){
        this.bookingList = bookingList;
    }
}
