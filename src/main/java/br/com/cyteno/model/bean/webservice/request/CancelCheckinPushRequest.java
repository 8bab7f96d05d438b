/*
 * Request body naming one flight leg and a device token: arrival and departure stations, flight
 * number, record locator and the scheduled departure. The departure is kept twice, as a Date and
 * as text. Each field is written under a key equal to its capitalised name.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CancelCheckinPushRequest {

    @SerializedName("ArrivalStation")
    private String ArrivalStation;

    @SerializedName("DepartureStation")
    private String DepartureStation;

    @SerializedName("DeviceToken")
    private String DeviceToken;

    @SerializedName("FlightNumber")
    private String FlightNumber;

    @SerializedName("RecordLocator")
    private String RecordLocator;

    /**
     * STD and STDString are set independently and nothing keeps them in agreement, so a caller who
     * changes one must change the other too.
     */
    @SerializedName("STD")
    private Date STD;

    @SerializedName("STDString")
    private String STDString;

    public String getArrivalStation() {
        return ArrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        ArrivalStation = arrivalStation;
    }

    public String getDepartureStation() {
        return DepartureStation;
    }

    public void setDepartureStation(String departureStation) {
        DepartureStation = departureStation;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public String getRecordLocator() {
        return RecordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        RecordLocator = recordLocator;
    }

    public Date getStd() {
        return STD;
    }

    public void setStd(Date std) {
        this.STD = std;
    }

    public String getStdString() {
        return STDString;
    }

    public void setStdString(String stdString) {
        this.STDString = stdString;
    }
}
