/*
 * Holds a record locator plus journey and passenger indexes behind plain getters and setters. No
 * field has a @SerializedName, so any JSON keys come from the field names, and an index that is
 * never set reads back as 0.
 */
package br.com.cyteno.model.bean.webservice.request;

public class ReprintBoardingPassRequest {

    private int journeyIndex;
    private int passengerIndex;
    private String recordLocator;

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public int getJourneyIndex() {
        return journeyIndex;
    }

    public void setJourneyIndex(int journeyIndex) {
        this.journeyIndex = journeyIndex;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }
}
