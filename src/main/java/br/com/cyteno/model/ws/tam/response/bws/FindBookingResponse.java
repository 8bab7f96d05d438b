/*
 * Gson deserialization target whose only own field is the list read from the JSON key BookingList,
 * alongside the inherited TAMResponse members.
 */
package br.com.cyteno.model.ws.tam.response.bws;

import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.response.TAMResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindBookingResponse extends TAMResponse {

    /**
     * Stays null when the key is absent; an empty JSON array gives an empty list.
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
