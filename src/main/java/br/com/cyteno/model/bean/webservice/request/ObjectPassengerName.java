/*
 * Setter-only pair of first and last name, nested inside FindBookingByNameRequest and written by
 * Gson under FirstName and LastName.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 * The "passengerName" of findBookingByName.
 */
public class ObjectPassengerName {

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
