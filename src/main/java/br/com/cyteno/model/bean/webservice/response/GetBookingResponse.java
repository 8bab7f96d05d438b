/*
 * Wraps a single string result; with no @SerializedName, Gson binds it by the field name
 * GetBookingResult.
 */
package br.com.cyteno.model.bean.webservice.response;

public class GetBookingResponse {

	private String GetBookingResult;

	public String getGetBookingResult() {
		return GetBookingResult;
	}

	public void setGetBookingResult(String getBookingResult) {
		GetBookingResult = getBookingResult;
	}

}
