/*
 * Request body that carries only the customer number, which is set through the single setter
 * before Gson writes it.
 */
package br.com.cyteno.model.ws.tam.request.farehunter;

import com.google.gson.annotations.SerializedName;

public class GetDeviceMinimumPricesRequest {
    @SerializedName("CustomerNumber")
    private String customerNumber;

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }
}
