/*
 * Holds the payload of a trip availability search: passenger counts, a points-only flag, a device
 * code and the nested TripAvailabilityRequest with its per-leg AvailabilityRequest entries.
 * GetAvailabilityByTripRequestBody wraps it for sending.
 */
package br.com.cyteno.model.ws.tam.request.taws;

import br.com.cyteno.util.Constantes;
import com.google.gson.annotations.SerializedName;

public class GetAvailabilityByTripRequest {

    @SerializedName("AdultAmount")
    private Integer adultAmount;

    @SerializedName("ChildAmount")
    private Integer childAmount;

    /**
     * A primitive boolean is always serialized and is false when never set.
     */
    @SerializedName("PointsOnly")
    private boolean pointsOnly;

    /**
     * Initialized from Constantes.DEVICE on construction, so callers need not set it; the setter
     * overrides it, and setting null drops the key under Gson's default null handling.
     */
    @SerializedName("Device")
    private Integer device = Constantes.DEVICE;

    @SerializedName("TripAvailabilityRequest")
    private TripAvailabilityRequest tripAvailabilityRequest;

    public TripAvailabilityRequest getTripAvailabilityRequest() {
        return tripAvailabilityRequest;
    }

    public void setTripAvailabilityRequest(TripAvailabilityRequest tripAvailabilityRequest) {
        this.tripAvailabilityRequest = tripAvailabilityRequest;
    }

    public Integer getAdultAmount() {
        return adultAmount;
    }

    public void setAdultAmount(Integer adultAmount) {
        this.adultAmount = adultAmount;
    }

    public Integer getChildAmount() {
        return childAmount;
    }

    public void setChildAmount(Integer childAmount) {
        this.childAmount = childAmount;
    }

    public Integer getDevice() {
        return device;
    }

    public void setDevice(Integer device) {
        this.device = device;
    }

    public boolean isPointsOnly() {
        return pointsOnly;
    }

    public void setPointsOnly(boolean pointsOnly) {
        this.pointsOnly = pointsOnly;
    }
}
