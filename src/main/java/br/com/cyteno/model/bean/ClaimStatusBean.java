/*
 * Holds one claim-points record read by Gson through the @SerializedName keys. With no setters, an
 * instance changes only by deserialization, and a text key missing from the reply stays null.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of GetClaimPointsStatus ("ClaimPointsTransaction"). Status is O/E (under analysis),
 * C/A/S (refused) or P (approved); the dates come as "yyyy/MM/dd ...".
 */
public class ClaimStatusBean {

    @SerializedName("RecordLocator")
    private String recordLocator;
    @SerializedName("FlightNumber")
    private String flightNumber;
    @SerializedName("DepartureStation")
    private String departureStation;
    @SerializedName("DepartureStationCode")
    private String departureStationCode;
    @SerializedName("Status")
    private String status;
    /**
     * This is a primitive int, so a missing or null Points key reads as 0 rather than null. A
     * value beyond int range makes Gson fail the whole parse.
     */
    @SerializedName("Points")
    private int points;
    /**
     * Both dates stay as the service's text, and nothing in this class parses them.
     */
    @SerializedName("DepartureDateToString")
    private String departureDateToString;
    @SerializedName("ProcessedDateToString")
    private String processedDateToString;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getRecordLocator() {
        return recordLocator;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public String getDepartureStationCode() {
        return departureStationCode;
    }

    public String getStatus() {
        return status;
    }

    public int getPoints() {
        return points;
    }

    public String getDepartureDateToString() {
        return departureDateToString;
    }

    public String getProcessedDateToString() {
        return processedDateToString;
    }
}
