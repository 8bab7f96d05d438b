/*
 * Holds the booking sum that Gson reads from the JSON key "PNRAmount"; it stays null when the key
 * is absent.
 */
package br.com.cyteno.model.ws.acs;

import com.google.gson.annotations.SerializedName;

public class Success {

	@SerializedName("PNRAmount")
	private BookingSum pnrAmount;

	public BookingSum getPNRAmount() {
		return pnrAmount;
	}

	public void setPNRAmount(BookingSum pnrAmount) {
		this.pnrAmount = pnrAmount;
	}
}
