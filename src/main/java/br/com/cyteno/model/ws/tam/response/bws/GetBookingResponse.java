/*
 * Holds the booking as a JSON string under GetBookingResult and turns it into a Booking object
 * only when getBooking is called.
 */
package br.com.cyteno.model.ws.tam.response.bws;

import br.com.cyteno.model.ws.tam.bws.Booking;
import br.com.cyteno.model.ws.tam.response.TAMResponse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GetBookingResponse extends TAMResponse {

    @SerializedName("GetBookingResult")
    private String getBookingResult;

    public String getGetBookingResult() {
        return getBookingResult;
    }

    public void setGetBookingResult(String getBookingResult) {
        this.getBookingResult = getBookingResult;
    }

    /**
     * Parses again on every call with a new Gson, so each call returns a separate Booking; a null
     * string gives null and malformed JSON throws JsonSyntaxException.
     */
    public Booking getBooking(){
        return new Gson().fromJson(this.getBookingResult, Booking.class);
    }

}
