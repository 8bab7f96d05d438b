/*
 * Request body with a list of passenger numbers and four options. Unlike the BWSRequest
 * subclasses, it has no sessionContext.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class DivideRequest {

    @SerializedName("addComments")
    private boolean addComments;

    /**
     * The array is stored and returned by reference, so changing an element of an array a caller
     * passed in or got back also changes this request. Both null and an empty array are accepted.
     */
    @SerializedName("passengerNumbers")
    private short[] passengerNumbers;

    @SerializedName("recievedBy")
    private String recievedBy;

    @SerializedName("overrideRestrictions")
    private boolean overrideRestrictions;

    @SerializedName("autoDividePayments")
    private boolean autoDividePayments;

    /**
     * This boolean getter is named getAddComments, while the other boolean getters here use the is
     * prefix.
     */
    public boolean getAddComments() {
        return addComments;
    }

    public void setAddComments(boolean addComments) {
        this.addComments = addComments;
    }

    public short[] getPassengerNumbers() {
        return passengerNumbers;
    }

    public void setPassengerNumbers(short[] passengerNumbers) {
        this.passengerNumbers = passengerNumbers;
    }

    public String getRecievedBy() {
        return recievedBy;
    }

    public void setRecievedBy(String recievedBy) {
        this.recievedBy = recievedBy;
    }

    public boolean isOverrideRestrictions() {
        return overrideRestrictions;
    }

    public void setOverrideRestrictions(boolean overrideRestrictions) {
        this.overrideRestrictions = overrideRestrictions;
    }

    public boolean isAutoDividePayments() {
        return autoDividePayments;
    }

    public void setAutoDividePayments(boolean autoDividePayments) {
        this.autoDividePayments = autoDividePayments;
    }
}
