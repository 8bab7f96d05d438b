/*
 * Carries delay history for one flight between two stations: the carrier and flight number, a
 * cancellation count, two delay counts keyed Delays_30Plus and Delays_60Plus, a message text and a
 * valid-history flag. Gson reads every field from the JSON key named in its annotation.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

public class BWSFlightDelayInformationBean {

    @SerializedName("ArrivalStation")
    private String arrivalStation;

    /**
     * The counts are primitive ints, so a missing key reads as 0 and looks the same as a real
     * count of zero.
     */
    @SerializedName("Cancelations")
    private int cancelations;

    @SerializedName("CarrierCode")
    private String carrierCode;

    /**
     * Field names keep the underscore of their JSON keys, which is why the accessors are named
     * getDelays_30Plus and setDelays_30Plus.
     */
    @SerializedName("Delays_30Plus")
    private int delays_30Plus;

    @SerializedName("Delays_60Plus")
    private int delays_60Plus;

    @SerializedName("DepartureStation")
    private String departureStation;

    @SerializedName("FlightNumber")
    private String flightNumber;

    @SerializedName("Message")
    private String message;

    /**
     * False when the ValidHistory key is absent, the same as an explicit false.
     */
    @SerializedName("ValidHistory")
    private boolean validHistory;

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public int getCancelations() {
        return cancelations;
    }

    public void setCancelations(int cancelations) {
        this.cancelations = cancelations;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public int getDelays_30Plus() {
        return delays_30Plus;
    }

    public void setDelays_30Plus(int delays_30Plus) {
        this.delays_30Plus = delays_30Plus;
    }

    public int getDelays_60Plus() {
        return delays_60Plus;
    }

    public void setDelays_60Plus(int delays_60Plus) {
        this.delays_60Plus = delays_60Plus;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isValidHistory() {
        return validHistory;
    }

    public void setValidHistory(boolean validHistory) {
        this.validHistory = validHistory;
    }
}
