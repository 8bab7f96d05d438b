/*
 * Adds fares and journey classes to the inherited journey fields, so Gson fills all of them from
 * one JSON object.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BWSInventoryJourneyBean extends BWSJourneyBean {

    @SerializedName("Fares")
    private List<BWSFareBean> fares;

    /**
     * The capitalised name lets the setter assign without this. Gson uses the annotation's key
     * instead.
     */
    @SerializedName("JourneyClasses")
    private List<BWSInventoryJourneyClassBean> JourneyClasses;


    public List<BWSFareBean> getFares() {
        return fares;
    }

    public void setFares(List<BWSFareBean> fares) {
        this.fares = fares;
    }

    public List<BWSInventoryJourneyClassBean> getJourneyClasses() {
        return JourneyClasses;
    }

    public void setJourneyClasses(List<BWSInventoryJourneyClassBean> journeyClasses) {
        JourneyClasses = journeyClasses;
    }
}
