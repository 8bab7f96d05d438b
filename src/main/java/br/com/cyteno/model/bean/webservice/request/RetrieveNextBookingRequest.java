/*
 * Bundles a customer number, a passenger number and a record locator under the Gson keys named by
 * @SerializedName, with getters and setters that only copy values.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class RetrieveNextBookingRequest {

    /**
     * The Java field and its accessors are spelled custumerNumber, but the annotation fixes the
     * JSON key to "CustomerNumber".
     */
    @SerializedName("CustomerNumber")
    private String custumerNumber;
    @SerializedName("PassengerNumber")
    private int passengerNumber;
    @SerializedName("RecordLocator")
    private String recordLocator;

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
