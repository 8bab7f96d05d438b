/*
 * Holds a subscription confirmation: the chosen package id, a Payment object, a recurring day kept
 * as a string and a device code. It is sent wrapped in ConfirmTudoAzulClubSubscriptionRequestBody.
 */
package br.com.cyteno.model.ws.tam.request.tudoazulclub;

import br.com.cyteno.util.Constantes;
import br.com.cyteno.model.ws.tam.tudoazulclub.Payment;

import com.google.gson.annotations.SerializedName;

public class ConfirmTudoAzulClubSubscriptionRequest {

    /**
     * A boxed Long, so an unset id stays null and is left out of the JSON by default rather than
     * sent as 0.
     */
    @SerializedName("PackageID")
    private Long packageID;

    @SerializedName("Payment")
    private Payment payment;

    @SerializedName("RecurringDay")
    private String recurringDay;

    /**
     * Preset from Constantes.DEVICE on construction.
     */
    @SerializedName("Device")
    private Integer device = Constantes.DEVICE;

    public Integer getDevice() {
        return device;
    }

    public void setDevice(Integer device) {
        this.device = device;
    }

    public Long getPackageID() {
        return packageID;
    }

    public void setPackageID(Long packageID) {
        this.packageID = packageID;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public String getRecurringDay() {
        return recurringDay;
    }

    public void setRecurringDay(String recurringDay) {
        this.recurringDay = recurringDay;
    }
}
