/*
 * Gson target for a next-booking lookup. "Result" gives the status and "BookingList" binds to a
 * list of FindBooking from the bws package.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.ws.tam.bws.FindBooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrieveNextBookingResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultadoBean;

	/**
	 * Each entry is bound with the FindBooking type's own field mapping, not with a bean from this
	 * package.
	 */
	@SerializedName("BookingList")
	private List<FindBooking> bookingList;

	public ResultadoTudoAzulBean getResultado() {
		return resultadoBean;
	}

	public void setResultado(ResultadoTudoAzulBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

	public List<FindBooking> getBookingList() {
		return bookingList;
	}

	public void setBookingList(List<FindBooking> bookingList) {
		this.bookingList = bookingList;
	}

}
