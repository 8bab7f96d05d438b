/*
 * Identifies one passenger on one segment of one journey through three int indexes, each 0 until
 * set. There are no @SerializedName annotations, so the field names become the JSON keys under
 * Gson.
 */
package br.com.cyteno.model.bean.webservice.request;

public class GetSingleCabinRequest {
    private int journeyIndex;
    private int passengerIndex;
    private int segmentIndex;

    public int getJourneyIndex() {
        return journeyIndex;
    }

    public void setJourneyIndex(int journeyIndex) {
        this.journeyIndex = journeyIndex;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }
}
