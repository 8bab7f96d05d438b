/*
 * Request body naming a customer, a record locator and a passenger number, sent under the keys
 * CustomerNumber, RecordLocator and PassengerNumber.
 */
package br.com.cyteno.model.ws.tam.request.bws;

import com.google.gson.annotations.SerializedName;

public class RetrieveNextBookingRequest {
    /**
     * The JSON key comes from the annotation, so the Java field and accessor names have no effect
     * on the payload.
     */
    @SerializedName("CustomerNumber")
    private String custumerNumber;

    @SerializedName("RecordLocator")
    private String recordLocator;

    /**
     * This is a primitive int, so an unset passenger number is sent as 0.
     */
    @SerializedName("PassengerNumber")
    private int passengerNumber;


    public String getCustumerNumber() {
        return custumerNumber;
    }

    public void setCustumerNumber(String custumerNumber) {
        this.custumerNumber = custumerNumber;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public int getPassengerNumber() {
        return passengerNumber;
    }

    public void setPassengerNumber(int passengerNumber) {
        this.passengerNumber = passengerNumber;
    }


}
