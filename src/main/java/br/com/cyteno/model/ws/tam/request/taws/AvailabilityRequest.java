/*
 * Describes one availability query leg as a Gson-mapped bean: each field carries the PascalCase
 * JSON key it is written under, and the getters and setters only read and store values. Instances
 * go into TripAvailabilityRequest's list, which sits inside GetAvailabilityByTripRequest.
 */
package br.com.cyteno.model.ws.tam.request.taws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class AvailabilityRequest {

    /**
     * Numeric fields use boxed types so an unset value stays null, and Gson's default
     * configuration leaves null fields out of the JSON instead of sending zero.
     */
    @SerializedName("FareClassControl")
    private Integer fareClassControl;

    /**
     * The setter stores the caller's list reference itself, so later changes to that list show up
     * when the request is serialized.
     */
    @SerializedName("PaxPriceTypes")
    private List<String> paxPriceTypes;

    @SerializedName("DepartureStation")
    private String departureStation;

    @SerializedName("ArrivalStation")
    private String arrivalStation;

    @SerializedName("CurrencyCode")
    private String currencyCode;

    /**
     * How a Date is written depends on the date settings of the Gson instance that serializes it,
     * while the matching String field is sent exactly as set; nothing here keeps the two in step.
     */
    @SerializedName("EndDate")
    private Date endDate;

    @SerializedName("EndDateString")
    private String endDateString;

    @SerializedName("FlightType")
    private Integer flightType;

    /**
     * A Short holds at most 32767, so a larger count needs a narrowing cast before it can be
     * stored here.
     */
    @SerializedName("MaximumConnectingFlights")
    private Short maximumConnectingFlights;

    @SerializedName("PaxCount")
    private Short paxCount;

    /**
     * Like the other lists, it stays null unless set, so by default its key is left out.
     */
    @SerializedName("FareTypes")
    private List<String> fareTypes;

    @SerializedName("BeginDate")
    private Date beginDate;

    @SerializedName("BeginDateString")
    private String beginDateString;

    public List<String> getFareTypes() {
        return fareTypes;
    }

    public void setFareTypes(List<String> fareTypes) {
        this.fareTypes = fareTypes;
    }

    public Integer getFareClassControl() {
        return fareClassControl;
    }

    public void setFareClassControl(Integer fareClassControl) {
        this.fareClassControl = fareClassControl;
    }

    public List<String> getPaxPriceTypes() {
        return paxPriceTypes;
    }

    public void setPaxPriceTypes(List<String> paxPriceTypes) {
        this.paxPriceTypes = paxPriceTypes;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public Integer getFlightType() {
        return flightType;
    }

    public void setFlightType(Integer flightType) {
        this.flightType = flightType;
    }

    public Short getMaximumConnectingFlights() {
        return maximumConnectingFlights;
    }

    public void setMaximumConnectingFlights(Short maximumConnectingFlights) {
        this.maximumConnectingFlights = maximumConnectingFlights;
    }

    public Short getPaxCount() {
        return paxCount;
    }

    public void setPaxCount(Short paxCount) {
        this.paxCount = paxCount;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginDateString() {
        return beginDateString;
    }

    public void setBeginDateString(String beginDateString) {
        this.beginDateString = beginDateString;
    }
}
