/*
 * Outer wrapper that does not extend TAMResponse; the payload sits one level down, as the object
 * under GetAvailabilityByTripResult.
 */
package br.com.cyteno.model.ws.tam.response.taws;

import com.google.gson.annotations.SerializedName;

public class GetAvailabilityByTripResponse {

    /**
     * Null when the wrapper key is missing, so check it before reading the result.
     */
    @SerializedName("GetAvailabilityByTripResult")
    private GetAvailabilityByTripResult getAvailabilityByTripResult;

    public GetAvailabilityByTripResult getGetAvailabilityByTripResult() {
        return getAvailabilityByTripResult;
    }

    public void setGetAvailabilityByTripResult(GetAvailabilityByTripResult getAvailabilityByTripResult) {
        this.getAvailabilityByTripResult = getAvailabilityByTripResult;
    }

}
