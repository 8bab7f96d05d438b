/*
 * Request body naming one booked flight for a customer: customer number, record locator, departure
 * time in two forms, flight number and departure station. The only constructor sets all six values
 * together, and setters can replace them one by one.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class ClaimPointsRequest {

    @SerializedName("CustomerNumber")
    private String customerNumber;

    @SerializedName("RecordLocator")
    private String recordLocator;

    /**
     * Both departure time fields are plain strings, with no parsing and no check tying one to the
     * other.
     */
    @SerializedName("DepartureTime")
    private String departureTime;

    @SerializedName("DepartureTimeString")
    private String departureTimeString;

    @SerializedName("FlightNumber")
    private String flightNumber;

    @SerializedName("DepartureStation")
    private String departureStation;

    /**
     * All six parameters are String, so the compiler cannot catch a swap. The order is customer
     * number, record locator, departure time, departure time string, flight number, departure
     * station, so the fifth argument is written as FlightNumber in the JSON.
     */
    public ClaimPointsRequest(String customerNumber, String recordLocator, String departureTime, String departureTimeString, String flightNumber, String departureStation) {
        this.customerNumber = customerNumber;
        this.recordLocator = recordLocator;
        this.departureTime = departureTime;
        this.departureTimeString = departureTimeString;
        this.flightNumber = flightNumber;
        this.departureStation = departureStation;
    }

    public String getDepartureTimeString() {
        return departureTimeString;
    }

    public void setDepartureTimeString(String departureTimeString) {
        this.departureTimeString = departureTimeString;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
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
}
