/*
 * Carries a points payment for a booking: the PayPoint list, the booking's record locator and a
 * device code. It is sent wrapped in PayPointsRequestBody.
 */
package br.com.cyteno.model.ws.tam.request.taws;

import br.com.cyteno.util.Constantes;
import br.com.cyteno.model.ws.tam.taws.PayPoint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayPointsRequest {

    @SerializedName("PayPoints")
    private List<PayPoint> payPoints;

    @SerializedName("RecordLocator")
    private String recordLocator;

    /**
     * Defaults to Constantes.DEVICE at construction, like the other request classes, unless the
     * setter replaces it.
     */
    @SerializedName("Device")
    private Integer device = Constantes.DEVICE;


    public Integer getDevice() {
        return device;
    }

    public void setDevice(Integer device) {
        this.device = device;
    }

    public List<PayPoint> getPayPoints() {
        return payPoints;
    }

    public void setPayPoints(List<PayPoint> payPoints) {
        this.payPoints = payPoints;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }
}
