/*
 * One passenger record sent and received through Gson under the @SerializedName keys. First name,
 * last name and person count have setters only, so they are filled before sending. Index and
 * customer number can also be read back from the reply.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One passenger of FindPassengerByName, in the request and in the reply ("Passengers").
 */
public class PassengerData {

    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    /**
     * This is an Integer rather than an int, so a missing PassengerIndex stays null and callers
     * must check before unboxing.
     */
    @SerializedName("PassengerIndex")
    private Integer passengerIndex;
    /**
     * This is a primitive, so an unset count is sent as 0 instead of being left out.
     */
    @SerializedName("PersonCount")
    private int personCount;
    @SerializedName("CustomerNumber")
    private String customerNumber;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(Integer passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }
}
