/*
 * Requests a full booking by record locator, together with a Boolean validation flag that can be
 * null. The flag's key "clearSalevalidation" has a lowercase v, unlike the field name, while
 * recordLocator keeps its own field name.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetCompleteBookingRequest {
    private String recordLocator;

    @SerializedName("clearSalevalidation")
    private Boolean clearSaleValidation;

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public Boolean getClearSaleValidation() {
        return clearSaleValidation;
    }

    public void setClearSaleValidation(Boolean clearSaleValidation) {
        this.clearSaleValidation = clearSaleValidation;
    }
}
