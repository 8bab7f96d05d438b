/*
 * Plain holder for one leg: its departure and arrival station codes, the two Date fields STD and
 * STA, and the flight number as text. A Date holds an instant with no time zone of its own, so how
 * STD and STA read on screen depends on the zone used when they are formatted.
 */
package br.com.cyteno.model.bean.dto;

import java.util.Date;

/**
 * One leg of a journey, as shown on the punctuality screen.
 */
public class LegDTO {

    private String departureStation;
    private String arrivalStation;
    private Date STD;
    private Date STA;
    private String flightNumber;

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

    public Date getSTD() {
        return STD;
    }

    public void setSTD(Date STD) {
        this.STD = STD;
    }

    public Date getSTA() {
        return STA;
    }

    public void setSTA(Date STA) {
        this.STA = STA;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }
}
