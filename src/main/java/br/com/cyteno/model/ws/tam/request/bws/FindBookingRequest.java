/*
 * Search criteria for a customer's bookings: a customer number plus two optional flags sent as
 * ReturnAll and UpcomingFlightsOnly.
 */
package br.com.cyteno.model.ws.tam.request.bws;

import com.google.gson.annotations.SerializedName;

public class FindBookingRequest {
    @SerializedName("CustomerNumber")
    private String customerNumber;

    /**
     * Both flags are boxed Boolean, so they start null rather than false. An unset flag is a third
     * state distinct from false, and a default Gson instance leaves it out of the JSON.
     */
    @SerializedName("ReturnAll")
    private Boolean returnAll;

    @SerializedName("UpcomingFlightsOnly")
    private Boolean upcomingFlightsOnly;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public Boolean getReturnAll() {
        return returnAll;
    }

    public void setReturnAll(Boolean returnAll) {
        this.returnAll = returnAll;
    }

    public Boolean getUpcomingFlightsOnly() {
        return upcomingFlightsOnly;
    }

    public void setUpcomingFlightsOnly(Boolean upcomingFlightsOnly) {
        this.upcomingFlightsOnly = upcomingFlightsOnly;
    }
}
