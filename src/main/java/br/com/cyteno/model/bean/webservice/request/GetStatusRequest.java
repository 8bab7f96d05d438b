package br.com.cyteno.model.bean.webservice.request;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetStatusRequest {

	private String departureStation;
	private String arrivalStation;
	/**
	 * Kept as text (yyyy-MM-dd'T'HH:mm:ss) because the request is written with a plain Gson.
	 */
	private String date;

	public GetStatusRequest(String departureStation, String arrivalStation, Date date) {
		this.departureStation = departureStation;
		this.arrivalStation = arrivalStation;
		this.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
	}
}
