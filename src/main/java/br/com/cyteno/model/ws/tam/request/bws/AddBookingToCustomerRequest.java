/*
 * Gson request body that links a list of record locators to a customer number. It has setters and
 * no getters, because Gson reads the fields directly when it writes the JSON.
 */
package br.com.cyteno.model.ws.tam.request.bws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddBookingToCustomerRequest {
    @SerializedName("CustomerNumber")
    private String customerNumber;

    /**
     * This stays null if its setter is never called, and with Gson's default settings a null field
     * is left out of the JSON.
     */
    @SerializedName("RecordLocators")
    private List<String> recordLocators;

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setRecordLocators(List<String> recordLocators) {
        this.recordLocators = recordLocators;
    }
}
