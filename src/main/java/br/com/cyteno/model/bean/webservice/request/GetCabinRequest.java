/*
 * Selects a journey by index together with a list of segment indexes inside it. Neither field has
 * @SerializedName, so Gson would use the Java field names as keys.
 */
package br.com.cyteno.model.bean.webservice.request;

import java.util.List;

public class GetCabinRequest {
    private int journeyIndex;
    private List<Integer> segmentsIndex;

    public List<Integer> getSegmentsIndex() {
        return segmentsIndex;
    }

    public void setSegmentsIndex(List<Integer> segmentsIndex) {
        this.segmentsIndex = segmentsIndex;
    }

    public int getJourneyIndex() {
        return journeyIndex;
    }

    public void setJourneyIndex(int journeyIndex) {
        this.journeyIndex = journeyIndex;
    }
}
