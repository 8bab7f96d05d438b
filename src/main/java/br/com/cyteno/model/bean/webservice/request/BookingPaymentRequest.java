/*
 * Adds a payment string and a waiveFee flag to the inherited sessionContext.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class BookingPaymentRequest extends BWSRequest {

    @SerializedName("payment")
    private String mPayment;

    /**
     * A primitive boolean is never null, so waiveFee is written as false unless setWaiveFee(true)
     * is called.
     */
    @SerializedName("waiveFee")
    private boolean mWaiveFee;

    public String getPayment() {
        return mPayment;
    }

    public void setPayment(String payment) {
        mPayment = payment;
    }

    public boolean isWaiveFee() {
        return mWaiveFee;
    }

    public void setWaiveFee(boolean waiveFee) {
        mWaiveFee = waiveFee;
    }
}
