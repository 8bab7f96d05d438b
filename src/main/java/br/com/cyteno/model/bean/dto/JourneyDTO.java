/*
 * Carries one journey as a mutable bean: two Dates, descriptive strings, a sell key, fare and leg
 * lists, a flight designator and a travel fee amount. No method derives one field from another, so
 * connectionCount, flightNumbers and both legs descriptions keep whatever the caller set, even
 * after the legs list changes.
 */
package br.com.cyteno.model.bean.dto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class JourneyDTO {

    /**
     * With a getter named getSTD, java.beans.Introspector keeps the property name as STD because
     * its first two letters are uppercase.
     */
    private Date STD;
    private Date STA;
    private String duration;
    /**
     * Lists are stored and returned by reference, so edits made through a getter change this
     * journey.
     */
    private List<PaxFareDTO> paxFare;
    /**
     * Primitive int, so a journey whose count was never set reports 0 connections rather than
     * null.
     */
    private int connectionCount;
    private String legsDescription;
    private String legsDescriptionDetailed;
    private String sellKey;
    private String flightNumbers;
    private FlightDesignatorDTO flightDesignator;
    /**
     * Null until set; unlike the int count, an absent amount can be told apart from zero.
     */
    private BigDecimal amountTravelFee;

    private List<LegDTO> legs;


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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<PaxFareDTO> getPaxFare() {
        return paxFare;
    }

    public void setPaxFare(List<PaxFareDTO> paxFare) {
        this.paxFare = paxFare;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    public String getLegsDescription() {
        return legsDescription;
    }

    public void setLegsDescription(String legsDescription) {
        this.legsDescription = legsDescription;
    }

    public String getSellKey() {
        return sellKey;
    }

    public void setSellKey(String sellKey) {
        this.sellKey = sellKey;
    }

    public FlightDesignatorDTO getFlightDesignator() {
        return flightDesignator;
    }

    public void setFlightDesignator(FlightDesignatorDTO flightDesignator) {
        this.flightDesignator = flightDesignator;
    }

    public String getFlightNumbers() {
        return flightNumbers;
    }

    public void setFlightNumbers(String flightNumbers) {
        this.flightNumbers = flightNumbers;
    }

    public BigDecimal getAmountTravelFee() {
        return amountTravelFee;
    }

    public void setAmountTravelFee(BigDecimal amountTravelFee) {
        this.amountTravelFee = amountTravelFee;
    }

    public List<LegDTO> getLegs() {
        return legs;
    }

    public void setLegs(List<LegDTO> legs) {
        this.legs = legs;
    }

    public String getLegsDescriptionDetailed() {
        return legsDescriptionDetailed;
    }

    public void setLegsDescriptionDetailed(String legsDescriptionDetailed) {
        this.legsDescriptionDetailed = legsDescriptionDetailed;
    }
}
