/*
 * Request body that wraps a list of FindBooking journeys under the JSON key Bookings. The list is
 * stored and returned by reference, not copied.
 */
package br.com.cyteno.model.ws.tam.request;

import br.com.cyteno.model.ws.tam.bws.FindBooking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFlightStatusByBookingRequest {
    @SerializedName("Bookings")
    private List<FindBooking> bookings;

    public List<FindBooking> getBookings() { return bookings; }

    public void setBookings(List<FindBooking> bookings) { this.bookings = bookings; }
}
