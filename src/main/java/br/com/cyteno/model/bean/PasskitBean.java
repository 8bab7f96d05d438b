/*
 * One boarding-pass passkit with a getter and setter for every field. Callers can build it field
 * by field, and Gson can map it to and from JSON through the @SerializedName keys. Every value
 * except id is kept as text, and nothing in this class parses the dates, checks the link or
 * requires any field to be set.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A boarding-pass passkit: one row of the local Passkit table (PasskitDAO), also one entry of
 * IssuePasskitSaveComment's "PassKits". DepartureDate is "yyyy-MM-dd'T'HH:mm:ss" text.
 */
public class PasskitBean {

    /**
     * This is a primitive int, so a missing Id reads as 0 and an id that was never set is written
     * as 0, not omitted.
     */
    @SerializedName("Id")
    private int id;
    /**
     * Kept as plain text, and nothing here checks that it is a well-formed URL.
     */
    @SerializedName("Link")
    private String link;
    @SerializedName("ArrivalStation")
    private String arrivalStation;
    @SerializedName("FlightNumber")
    private String flightNumber;
    @SerializedName("DepartureStation")
    private String departureStation;
    /**
     * Stored as text, so sorting or comparing these values depends on callers parsing them.
     */
    @SerializedName("DepartureDate")
    private String departureDate;
    @SerializedName("RecordLocator")
    private String recordLocator;
    @SerializedName("PassengerName")
    private String passengerName;
    /**
     * The annotation must match the service's key exactly, CustumerNumber. Changing it would leave
     * the field null when read and send it under a different key.
     */
    @SerializedName("CustumerNumber")
    private String custumerNumber;
    /**
     * Free text whose format this class does not fix, unlike departureDate.
     */
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * Stays null when the key is absent, so display code must handle a missing gate.
     */
    @SerializedName("Gate")
    private String gate;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getCustumerNumber() {
        return custumerNumber;
    }

    public void setCustumerNumber(String custumerNumber) {
        this.custumerNumber = custumerNumber;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }
}
