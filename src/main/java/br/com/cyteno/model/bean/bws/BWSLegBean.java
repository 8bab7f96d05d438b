/*
 * Describes one flight leg: departure and arrival stations, a flight designator object, and the
 * STD and STA times as Dates. Gson fills it from the annotated keys, and BWSInventoryLegBean adds
 * two more values on top.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BWSLegBean {

    @SerializedName("ArrivalStation")
    private String arrivalStation;

    @SerializedName("DepartureStation")
    private String departureStation;

    @SerializedName("FlightDesignator")
    private BWSFlightDesignatorBean flightDesignator;

    /**
     * The field names are upper case to match the STA and STD keys, hence getSTA and setSTA. How
     * the time text parses into a Date depends on the Gson instance's date handling.
     */
    @SerializedName("STA")
    private Date STA;

    @SerializedName("STD")
    private Date STD;

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public Date getSTD() {
        return STD;
    }

    public void setSTD(Date STD) {
        this.STD = STD;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public Date getSTA() {
        return STA;
    }

    public void setSTA(Date STA) {
        this.STA = STA;
    }

    public BWSFlightDesignatorBean getFlightDesignator() {
        return flightDesignator;
    }

    public void setFlightDesignator(BWSFlightDesignatorBean flightDesignator) {
        this.flightDesignator = flightDesignator;
    }
}
