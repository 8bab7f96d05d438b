/*
 * Holds one int that chooses the journey to use; if it is never set it reads as 0.
 */
package br.com.cyteno.model.bean.webservice.request;

public class SetJourneyToUseRequest {

    private int journeyToUse;

    public int getJourneyToUse() {
        return journeyToUse;
    }

    public void setJourneyToUse(int journeyToUse) {
        this.journeyToUse = journeyToUse;
    }
}
