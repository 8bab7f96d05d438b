/*
 * Plain holder for one direction of a trip: station codes and their display names, the departure
 * date, the journeys found, how many adults, children and infants travel, and the subtotal in
 * money and in points. No logic links the fields; counts and subtotals are whatever the caller
 * sets.
 */
package br.com.cyteno.model.bean.dto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * One direction of the trip: its stations, date, journeys found and passenger counts.
 * journeys stays null until set.
 */
public class ScheduleDTO {

    private String departureStation;
    /**
     * Code and display name are separate fields; setting a station code does not fill its name, so
     * both must be set.
     */
    private String departureStationName;
    private String arrivalStation;
    private String arrivalStationName;
    private Date departureDate;
    private List<JourneyDTO> journeys;
    /**
     * Counts are primitive shorts, so they cannot be null and an unset count reads as 0 passengers
     * of that kind.
     */
    private short adultCount;
    private short childCount;
    private short infantCount;
    /**
     * subTotal is a BigDecimal that stays null until set, while subTotalPoint is an int that reads
     * 0 until set, so a zero point subtotal and an unpriced one look the same.
     */
    private BigDecimal subTotal;
    private int subTotalPoint;

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getDepartureStationName() {
        return departureStationName;
    }

    public void setDepartureStationName(String departureStationName) {
        this.departureStationName = departureStationName;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getArrivalStationName() {
        return arrivalStationName;
    }

    public void setArrivalStationName(String arrivalStationName) {
        this.arrivalStationName = arrivalStationName;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = departureDate;
    }

    public List<JourneyDTO> getJourneys() {
        return journeys;
    }

    public void setJourneys(List<JourneyDTO> journeys) {
        this.journeys = journeys;
    }

    public short getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(short adultCount) {
        this.adultCount = adultCount;
    }

    public short getChildCount() {
        return childCount;
    }

    public void setChildCount(short childCount) {
        this.childCount = childCount;
    }

    public short getInfantCount() {
        return infantCount;
    }

    public void setInfantCount(short infantCount) {
        this.infantCount = infantCount;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    public int getSubTotalPoint() {
        return subTotalPoint;
    }

    public void setSubTotalPoint(int subTotalPoint) {
        this.subTotalPoint = subTotalPoint;
    }
}
