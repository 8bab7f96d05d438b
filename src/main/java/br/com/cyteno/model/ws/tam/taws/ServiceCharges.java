/*
 * Gson holder whose BookingServiceCharge key maps to a list of BookingServiceCharge entries.
 * PaxFare reaches the charges for each passenger type through this object.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceCharges {
	@SerializedName("BookingServiceCharge")
	private List<BookingServiceCharge> bookingServiceCharge;

	public List<BookingServiceCharge> getBookingServiceCharge() {
		return bookingServiceCharge;
	}

	public void setBookingServiceCharge(List<BookingServiceCharge> bookingServiceCharge) {
		this.bookingServiceCharge = bookingServiceCharge;
	}
}
