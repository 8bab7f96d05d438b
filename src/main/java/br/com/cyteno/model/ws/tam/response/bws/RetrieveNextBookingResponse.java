/*
 * Gson target carrying the same BookingList of FindBooking items as FindBookingResponse, on top of
 * the TAMResponse members.
 */
package br.com.cyteno.model.ws.tam.response.bws;

import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.response.TAMResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetrieveNextBookingResponse extends TAMResponse {

    /**
     * Null when the BookingList key is missing from the response.
     */
    @SerializedName("BookingList")
    private List<FindBooking> bookingList;

    public List<FindBooking> getBookingList() {
        return bookingList;
    }

    public void setBookingList(List<FindBooking> bookingList) {
        this.bookingList = bookingList;
    }
}
