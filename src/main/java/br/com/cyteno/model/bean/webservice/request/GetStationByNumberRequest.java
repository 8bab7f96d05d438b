package br.com.cyteno.model.bean.webservice.request;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GetStationByNumberRequest {

	/**
	 * Kept as text (yyyy-MM-dd'T'HH:mm:ss) because the request is written with a plain Gson.
	 */
	private String date;
	private String flightNumber;

	public GetStationByNumberRequest(Date date, String flightNumber) {
		this.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
		this.flightNumber = flightNumber;
	}
}
