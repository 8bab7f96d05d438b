/*
 * Write-only Gson model of a card. It has setters and no getters, so its values leave the object
 * only when Gson writes it to JSON.
 */
package br.com.cyteno.model.ws.tam.tudoazulclub;

import com.google.gson.annotations.SerializedName;

/**
 * The card sent by ConfirmTudoAzulClubSubscription ("Payment").
 */
public class Payment {

    /**
     * No setter validates or trims its input; every value goes out as given.
     */
    @SerializedName("AccountName")
    private String accountName;

    @SerializedName("AccountNumber")
    private String accountNumber;

    /**
     * Month and year are strings, so text such as "05" keeps its leading zero in the JSON.
     */
    @SerializedName("ExpirationMonth")
    private String expirationMonth;

    @SerializedName("ExpirationYear")
    private String expirationYear;

    @SerializedName("PaymentMethod")
    private String paymentMethod;

    @SerializedName("SecurityCode")
    private String securityCode;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
