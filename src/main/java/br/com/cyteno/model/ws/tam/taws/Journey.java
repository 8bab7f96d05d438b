/*
 * Gson-mapped journey holding a price, a sell key, nested Segments, a segment count and a travel
 * time, with plain accessors and no logic.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Journey {

    /**
     * BigDecimal keeps the JSON number's decimal digits exactly instead of rounding through a
     * double.
     */
    @SerializedName("Amount")
    private BigDecimal amount;

    @SerializedName("JourneySellKey")
    private String journeySellKey;

    @SerializedName("Segments")
    private Segments segments;

    /**
     * Stored separately from segments; nothing here keeps the two consistent, and it is null when
     * absent.
     */
    @SerializedName("SegmentsCount")
    private Integer segmentsCount;

    /**
     * Kept as the raw JSON string; no duration parsing happens here.
     */
    @SerializedName("TravelTime")
    private String travelTime;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getJourneySellKey() {
        return journeySellKey;
    }

    public void setJourneySellKey(String journeySellKey) {
        this.journeySellKey = journeySellKey;
    }

    public Segments getSegments() {
        return segments;
    }

    public void setSegments(Segments segments) {
        this.segments = segments;
    }

    public Integer getSegmentsCount() {
        return segmentsCount;
    }

    public void setSegmentsCount(Integer segmentsCount) {
        this.segmentsCount = segmentsCount;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }
}
