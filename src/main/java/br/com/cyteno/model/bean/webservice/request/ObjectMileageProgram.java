package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 * The "mileageProgram" of findBookingByCustomerNumber: the TudoAzul number.
 */
public class ObjectMileageProgram {

    @SerializedName("Number")
    private String number;

    public void setNumber(String number) {
        this.number = number;
    }
}
