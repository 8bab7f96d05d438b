/*
 * Gson wrapper that exposes only the "Success" object; when that key is missing, getSuccess()
 * returns null.
 */
package br.com.cyteno.model.ws.acs;

import com.google.gson.annotations.SerializedName;

/**
 * "BookingUpdateResponseData" of SaveSeatBalance: {"Success":{"PNRAmount":{...}}}.
 */
public class BookingUpdateResponseData {

	@SerializedName("Success")
	private Success success;

	public Success getSuccess() {
		return success;
	}
}
