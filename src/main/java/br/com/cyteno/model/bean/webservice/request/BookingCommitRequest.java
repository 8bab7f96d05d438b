/*
 * Adds a bookingRequest string to the inherited sessionContext. The booking travels as a single
 * String, not as a BookingRequest object.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class BookingCommitRequest extends BWSRequest {
    @SerializedName("bookingRequest")
    private String mBookingRequest;

    public String getBookingRequest() {
        return mBookingRequest;
    }

    public void setBookingRequest(String bookingRequest) {
        mBookingRequest = bookingRequest;
    }
}
