/*
 * Gson-mapped record pairing money amounts and point counts, each with CHD and INF variants, plus
 * an amount level, a fare sell key and a flight number; Fare holds a list of these.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class LoyaltyAmount {

    /**
     * Amounts use BigDecimal to keep exact decimal digits; compare them with compareTo, because
     * equals also compares scale, so 10.0 and 10.00 are not equal.
     */
    @SerializedName("Amount")
    private BigDecimal amount;

    @SerializedName("AmountCHD")
    private BigDecimal amountCHD;

    @SerializedName("AmountINF")
    private BigDecimal amountINF;

    @SerializedName("AmountLevel")
    private Integer amountLevel;

    /**
     * Carries the same JSON key as Fare's fareSellKey; nothing here links the two objects.
     */
    @SerializedName("FareSellKey")
    private String fareSellKey;

    @SerializedName("FlightNumber")
    private String flightNumber;

    /**
     * Points are Integer while amounts are BigDecimal; each is null when its key is absent, and a
     * non-integer points value makes parsing fail.
     */
    @SerializedName("Points")
    private Integer points;

    @SerializedName("PointsCHD")
    private Integer pointsCHD;

    @SerializedName("PointsINF")
    private Integer pointsINF;

    /**
     * Returns the BigDecimal as parsed; sums across the CHD and INF amounts need null checks
     * first.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmountCHD() {
        return amountCHD;
    }

    public void setAmountCHD(BigDecimal amountCHD) {
        this.amountCHD = amountCHD;
    }

    public BigDecimal getAmountINF() {
        return amountINF;
    }

    public void setAmountINF(BigDecimal amountINF) {
        this.amountINF = amountINF;
    }

    public Integer getAmountLevel() {
        return amountLevel;
    }

    public void setAmountLevel(Integer amountLevel) {
        this.amountLevel = amountLevel;
    }

    public String getFareSellKey() {
        return fareSellKey;
    }

    public void setFareSellKey(String fareSellKey) {
        this.fareSellKey = fareSellKey;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getPointsCHD() {
        return pointsCHD;
    }

    public void setPointsCHD(Integer pointsCHD) {
        this.pointsCHD = pointsCHD;
    }

    public Integer getPointsINF() {
        return pointsINF;
    }

    public void setPointsINF(Integer pointsINF) {
        this.pointsINF = pointsINF;
    }
}
