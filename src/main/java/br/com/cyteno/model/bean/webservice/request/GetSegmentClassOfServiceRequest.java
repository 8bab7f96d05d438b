/*
 * Points at one segment through a journey index and a segment index within that journey. Both are
 * ints, so each is 0 until it is set.
 */
package br.com.cyteno.model.bean.webservice.request;

public class GetSegmentClassOfServiceRequest {
    private int journeyIndex;
    private int segmentIndex;

    public int getJourneyIndex() {
        return journeyIndex;
    }

    public void setJourneyIndex(int journeyIndex) {
        this.journeyIndex = journeyIndex;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }
}
