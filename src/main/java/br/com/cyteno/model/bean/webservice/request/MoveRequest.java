/*
 * Describes moving a booking to another journey: the target JourneyBean goes under "journeyTo" and
 * a reason string under "changeReason". Either may be null if its setter is never called.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.JourneyBean;

import com.google.gson.annotations.SerializedName;

public class MoveRequest {

    @SerializedName("journeyTo")
    private JourneyBean journeyTo;

    @SerializedName("changeReason")
    private String changeReason;

    public JourneyBean getJourneyTo() {
        return journeyTo;
    }

    public void setJourneyTo(JourneyBean journeyTo) {
        this.journeyTo = journeyTo;
    }

    public String getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(String changeReason) {
        this.changeReason = changeReason;
    }
}
