/*
 * Journey data as a standalone bean, not a subclass of BWSJourneyBean: sales date, sell key, a
 * boxed flag and state, plus fares, journey classes and segments. Gson fills it from the annotated
 * keys, and its three lists start empty.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BWSJourneyServiceBean {

    @SerializedName("SalesDate")
    private Date salesDate;

    /**
     * Starts as an empty ArrayList. Gson runs the implicit no-arg constructor, so a missing key
     * keeps the list empty, while an explicit JSON null or setFares(null) replaces it with null.
     */
    @SerializedName("Fares")
    private List<BWSFareBean> fares = new ArrayList<BWSFareBean>();

    @SerializedName("JourneyClasses")
    private List<BWSInventoryJourneyClassBean> journeyClasses = new ArrayList<BWSInventoryJourneyClassBean>();

    /**
     * Typed with the base segment bean, unlike BWSJourneyBean, so its elements are plain
     * BWSSegmentBean objects.
     */
    @SerializedName("Segments")
    private List<BWSSegmentBean> segments = new ArrayList<BWSSegmentBean>();

    /**
     * Boxed, so it is null when absent, whereas BWSJourneyBean's primitive flag would read false.
     */
    @SerializedName("NotForGeneralUse")
    private Boolean notForGeneralUse;

    @SerializedName("SellKey")
    private String sellKey;

    @SerializedName("State")
    private Integer state;

    public Date getSalesDate() {
        return salesDate;
    }

    public void setSalesDate(Date salesDate) {
        this.salesDate = salesDate;
    }

    public List<BWSFareBean> getFares() {
        return fares;
    }

    public void setFares(List<BWSFareBean> fares) {
        this.fares = fares;
    }

    public List<BWSInventoryJourneyClassBean> getJourneyClasses() {
        return journeyClasses;
    }

    public void setJourneyClasses(List<BWSInventoryJourneyClassBean> journeyClasses) {
        this.journeyClasses = journeyClasses;
    }

    public List<BWSSegmentBean> getSegments() {
        return segments;
    }

    public void setSegments(List<BWSSegmentBean> segments) {
        this.segments = segments;
    }

    public Boolean getNotForGeneralUse() {
        return notForGeneralUse;
    }

    public void setNotForGeneralUse(Boolean notForGeneralUse) {
        this.notForGeneralUse = notForGeneralUse;
    }

    public String getSellKey() {
        return sellKey;
    }

    public void setSellKey(String sellKey) {
        this.sellKey = sellKey;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

}
