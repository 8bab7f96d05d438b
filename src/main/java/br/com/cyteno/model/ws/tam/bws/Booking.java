/*
 * Holds a booking's numeric ID and record locator, which Gson maps to the JSON keys BookingID and
 * RecordLocator. The accessors only read and write the two fields.
 */
package br.com.cyteno.model.ws.tam.bws;

import com.google.gson.annotations.SerializedName;

public class Booking {
    @SerializedName("BookingID")
    private long bookingID;

    @SerializedName("RecordLocator")
    private String recordLocator;

    public long getBookingID() { return bookingID; }

    public void setBookingID(long bookingID) { this.bookingID = bookingID; }

    public String getRecordLocator() { return recordLocator; }

    public void setRecordLocator(String recordLocator) { this.recordLocator = recordLocator; }
}
