/*
 * Groups the per-leg AvailabilityRequest entries under AvailabilityRequests; it sits inside
 * GetAvailabilityByTripRequest and only holds the list reference.
 */
package br.com.cyteno.model.ws.tam.request.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripAvailabilityRequest {

    @SerializedName("AvailabilityRequests")
    private List<AvailabilityRequest> availabilityRequests;

    public List<AvailabilityRequest> getAvailabilityRequests() {
        return availabilityRequests;
    }

    public void setAvailabilityRequests(List<AvailabilityRequest> availabilityRequests) {
        this.availabilityRequests = availabilityRequests;
    }
}
