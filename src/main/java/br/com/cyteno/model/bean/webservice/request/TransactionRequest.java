/*
 * Constructor-only request for a customer's transactions between a start and an end date. Both
 * dates arrive as strings, so the caller formats them before construction; no parsing or range
 * check is done here.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class TransactionRequest {

    @SerializedName("CustomerNumber")
    private String customerNumber;

    /**
     * Dates as "yyyy-MM-dd".
     */
    @SerializedName("StartDate")
    private String startDate;

    @SerializedName("EndDate")
    private String endDate;

    public TransactionRequest(String customerNumber, String startDate, String endDate) {
        this.customerNumber = customerNumber;
        this.startDate = startDate;
        this.endDate = endDate;
    }
}
