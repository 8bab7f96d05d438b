/*
 * Wraps a GetAvailabilityByTripRequest under a single lowerCamel JSON key, producing the outer
 * object the availability call sends.
 */
package br.com.cyteno.model.ws.tam.request.taws;

import com.google.gson.annotations.SerializedName;

public class GetAvailabilityByTripRequestBody {

    /**
     * If left null, the body serializes as an empty object by default.
     */
    @SerializedName("getAvailabilityByTripRequest")
    private GetAvailabilityByTripRequest getAvailabilityByTripRequest;

    public GetAvailabilityByTripRequest getGetAvailabilityByTripRequest() {
        return getAvailabilityByTripRequest;
    }

    public void setGetAvailabilityByTripRequest(GetAvailabilityByTripRequest getAvailabilityByTripRequest) {
        this.getAvailabilityByTripRequest = getAvailabilityByTripRequest;
    }
}
