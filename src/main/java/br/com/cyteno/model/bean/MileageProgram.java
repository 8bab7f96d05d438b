package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A passenger's "MileageProgram" in the ACS booking (the TudoAzul number).
 */
public class MileageProgram {

    @SerializedName("Number")
    private String number;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getNumber() {
        return number;
    }
}
