/*
 * Holds a booking request and a session context as two plain strings that Gson maps to and from
 * the JSON keys bookingRequest and sessionContext, and both stay null until set.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

public class BWSBooking {

    @SerializedName("bookingRequest")
    private String bookingRequest;

    @SerializedName("sessionContext")
    protected String sessionContext;

    public String getBookingRequest() {
        return bookingRequest;
    }

    public void setBookingRequest(String bookingRequest) {
        this.bookingRequest = bookingRequest;
    }

    public String getSessionContext() {
        return sessionContext;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }
}
