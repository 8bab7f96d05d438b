/*
 * Describes one special service request entry: its codes, the passenger and SSR numbers, the
 * stations, the scheduled departure time and a nested flight designator bean. Each field is mapped
 * to a Gson key by @SerializedName, and the accessors only read and write fields, deriving
 * nothing.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.bws.BWSFlightDesignatorBean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SSRRequest {

    /**
     * SSRCode, SSRNumber and STD begin with capitals, so their accessors are getSSRCode,
     * getSSRNumber and getSTD, while the JSON keys come from the annotations.
     */
    @SerializedName("SSRCode")
    private String SSRCode;
    /**
     * SSRNumber and passengerNumber are shorts, so values must fit in -32768 to 32767, and a key
     * missing from the input leaves them at 0.
     */
    @SerializedName("SSRNumber")
    private short SSRNumber;
    /**
     * STD is a java.util.Date, so its JSON text depends on the date format or adapter of the Gson
     * instance that serializes it.
     */
    @SerializedName("STD")
    private Date STD;
    @SerializedName("ActionStatusCode")
    private String actionStatusCode;
    @SerializedName("ArrivalStation")
    private String arrivalStation;
    @SerializedName("DepartureStation")
    private String departureStation;
    @SerializedName("FlightDesignator")
    private BWSFlightDesignatorBean flightDesignator;
    @SerializedName("PassengerNumber")
    private short passengerNumber;

    public String getSSRCode() {
        return SSRCode;
    }

    public void setSSRCode(String SSRCode) {
        this.SSRCode = SSRCode;
    }

    public short getSSRNumber() {
        return SSRNumber;
    }

    public void setSSRNumber(short SSRNumber) {
        this.SSRNumber = SSRNumber;
    }

    public short getPassengerNumber() {
        return passengerNumber;
    }

    public void setPassengerNumber(short passengerNumber) {
        this.passengerNumber = passengerNumber;
    }

    public String getActionStatusCode() {
        return actionStatusCode;
    }

    public void setActionStatusCode(String actionStatusCode) {
        this.actionStatusCode = actionStatusCode;
    }

    public Date getSTD() {
        return STD;
    }

    public void setSTD(Date STD) {
        this.STD = STD;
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

    public BWSFlightDesignatorBean getFlightDesignator() {
        return flightDesignator;
    }

    public void setFlightDesignator(BWSFlightDesignatorBean flightDesignator) {
        this.flightDesignator = flightDesignator;
    }
}
