/*
 * Read-only Gson target for booking info: it has no setters, so both fields are filled by Gson
 * writing them directly and are read through the two getters.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.BookingInfo;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class GetBookingInfoResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultadoBean;

	@SerializedName("BookingInfo")
	private BookingInfo bookingInfo;

	/**
	 * @return the resultadoBean
	 */
	public ResultadoBean getResultadoBean() {
		return resultadoBean;
	}

	/**
	 * @return the bookingInfo
	 */
	public BookingInfo getBookingInfo() {
		return bookingInfo;
	}
}
