/*
 * Mileage program entry as a Code string and a Number string; only number has a getter, so code
 * can be written but not read back.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class MileageProgramRequest {

    @SerializedName("Code")
    private String code;

    @SerializedName("Number")
    private String number;

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
