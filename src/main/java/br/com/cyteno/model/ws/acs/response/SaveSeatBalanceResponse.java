/*
 * Response to saving a seat: besides the ACSResponse fields, Gson fills one
 * BookingUpdateResponseData from the JSON key of the same name, which stays null when the key is
 * absent.
 */
package br.com.cyteno.model.ws.acs.response;

import br.com.cyteno.model.ws.acs.BookingUpdateResponseData;

import com.google.gson.annotations.SerializedName;

public class SaveSeatBalanceResponse extends ACSResponse {

    @SerializedName("BookingUpdateResponseData")
    private BookingUpdateResponseData bookingUpdateResponseData;

    public BookingUpdateResponseData getBookingUpdateResponseData() {
        return bookingUpdateResponseData;
    }

    public void setBookingUpdateResponseData(BookingUpdateResponseData bookingUpdateResponseData) {
        this.bookingUpdateResponseData = bookingUpdateResponseData;
    }
}
