/*
 * Carries the status of a single flight leg as Gson reads it from JSON: scheduled, estimated and
 * actual departure and arrival times, the origin and destination ports with their coordinates, and
 * status text. The class has no logic; each accessor reads or writes one field.
 * FlightStatusInfoBean groups these objects into a departure plus its connections.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FlightStatusBean {

    /**
     * Date fields are parsed by Gson, so the accepted text format is whatever date format or
     * adapter the Gson instance is configured with. A key missing from the JSON leaves the field
     * null.
     */
    @SerializedName("ActualArrival")
    private Date actualArrival;

    @SerializedName("ActualDeparture")
    private Date actualDeparture;

    @SerializedName("DescriptiveStatus")
    private String descriptiveStatus;

    @SerializedName("EstimatedArrival")
    private Date estimatedArrival;

    @SerializedName("EstimatedDeparture")
    private Date estimatedDeparture;

    @SerializedName("FlightNumber")
    private String flightNumber;

    /**
     * A Boolean wrapper rather than a boolean, so an absent key stays null instead of false.
     * Callers that unbox getIsConnection() into a boolean must handle null.
     */
    @SerializedName("IsConnection")
    private Boolean isConnection;

    @SerializedName("PortFrom")
    private String portFrom;

    @SerializedName("PortFromInfo")
    private String portFromInfo;

    /**
     * The four coordinate fields are primitive floats, so a missing key yields 0.0f, which cannot
     * be told apart from a real zero coordinate.
     */
    @SerializedName("PortFromLatitude")
    private float portFromLatitude;

    @SerializedName("PortFromLongitude")
    private float portFromLongitude;

    @SerializedName("PortTo")
    private String portTo;

    @SerializedName("PortToInfo")
    private String portToInfo;

    @SerializedName("PortToLatitude")
    private float portToLatitude;

    @SerializedName("PortToLongitude")
    private float portToLongitude;

    /**
     * Scheduled, estimated and actual times are three independent fields; nothing in this class
     * falls back from one to another when a value is null.
     */
    @SerializedName("ScheduledArrival")
    private Date scheduledArrival;

    @SerializedName("ScheduledDeparture")
    private Date scheduledDeparture;

    /**
     * status and descriptiveStatus come from separate keys and are stored independently; neither
     * setter changes the other.
     */
    @SerializedName("Status")
    private String status;

    public Date getActualArrival() {
        return actualArrival;
    }

    public void setActualArrival(Date actualArrival) {
        this.actualArrival = actualArrival;
    }

    public Date getActualDeparture() {
        return actualDeparture;
    }

    public void setActualDeparture(Date actualDeparture) {
        this.actualDeparture = actualDeparture;
    }

    public String getDescriptiveStatus() {
        return descriptiveStatus;
    }

    public void setDescriptiveStatus(String descriptiveStatus) {
        this.descriptiveStatus = descriptiveStatus;
    }

    public Date getEstimatedArrival() {
        return estimatedArrival;
    }

    public void setEstimatedArrival(Date estimatedArrival) {
        this.estimatedArrival = estimatedArrival;
    }

    public Date getEstimatedDeparture() {
        return estimatedDeparture;
    }

    public void setEstimatedDeparture(Date estimatedDeparture) {
        this.estimatedDeparture = estimatedDeparture;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * Named getIsConnection rather than isConnection, so bean introspection exposes the property
     * as isConnection.
     */
    public Boolean getIsConnection() {
        return isConnection;
    }

    public void setIsConnection(Boolean isConnection) {
        this.isConnection = isConnection;
    }

    public String getPortFrom() {
        return portFrom;
    }

    public void setPortFrom(String portFrom) {
        this.portFrom = portFrom;
    }

    public String getPortFromInfo() {
        return portFromInfo;
    }

    public void setPortFromInfo(String portFromInfo) {
        this.portFromInfo = portFromInfo;
    }

    public float getPortFromLatitude() {
        return portFromLatitude;
    }

    public void setPortFromLatitude(float portFromLatitude) {
        this.portFromLatitude = portFromLatitude;
    }

    public float getPortFromLongitude() {
        return portFromLongitude;
    }

    public void setPortFromLongitude(float portFromLongitude) {
        this.portFromLongitude = portFromLongitude;
    }

    public String getPortTo() {
        return portTo;
    }

    public void setPortTo(String portTo) {
        this.portTo = portTo;
    }

    public String getPortToInfo() {
        return portToInfo;
    }

    public void setPortToInfo(String portToInfo) {
        this.portToInfo = portToInfo;
    }

    public float getPortToLatitude() {
        return portToLatitude;
    }

    public void setPortToLatitude(float portToLatitude) {
        this.portToLatitude = portToLatitude;
    }

    public float getPortToLongitude() {
        return portToLongitude;
    }

    public void setPortToLongitude(float portToLongitude) {
        this.portToLongitude = portToLongitude;
    }

    public Date getScheduledArrival() {
        return scheduledArrival;
    }

    public void setScheduledArrival(Date scheduledArrival) {
        this.scheduledArrival = scheduledArrival;
    }

    public Date getScheduledDeparture() {
        return scheduledDeparture;
    }

    public void setScheduledDeparture(Date scheduledDeparture) {
        this.scheduledDeparture = scheduledDeparture;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
