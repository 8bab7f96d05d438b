/*
 * Gson-mapped holder for one direction of travel on one date: the departure and arrival station
 * codes, the departure date and the journeys found for them. Each field is bound by
 * @SerializedName to a capitalized JSON key, so Gson fills it from a reply and writes it back
 * under that key, while the setters let code build one by hand.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Journeys de um sentido numa data.
 */
public class BWSJourneyDateMarketBean {

    @SerializedName("DepartureStation")
    private String departureStation;

    @SerializedName("ArrivalStation")
    private String arrivalStation;

    /**
     * Gson parses this into a Date using the date format of the Gson instance that reads it; the
     * key alone does not fix the format.
     */
    @SerializedName("DepartureDate")
    private Date departureDate;

    /**
     * Stays null, not an empty list, when the reply has no Journeys key.
     */
    @SerializedName("Journeys")
    private List<BWSInventoryJourneyBean> journeys;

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

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public List<BWSInventoryJourneyBean> getJourneys() {
        return journeys;
    }

    public void setJourneys(List<BWSInventoryJourneyBean> journeys) {
        this.journeys = journeys;
    }

}
