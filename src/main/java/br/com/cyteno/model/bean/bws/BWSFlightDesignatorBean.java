/*
 * Flight identifier mapped both ways by Gson: carrier code, flight number and an operational
 * suffix, each with a getter and setter.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Identificacao do voo.
 */
public class BWSFlightDesignatorBean {

    @SerializedName("CarrierCode")
    private String carrierCode;

    /**
     * Kept as text, so leading zeros in the flight number survive.
     */
    @SerializedName("FlightNumber")
    private String flightNumber;

    /**
     * This is a primitive char. Gson needs a one-character string when reading, and writes the
     * null character when the suffix was never set instead of leaving it out.
     */
    @SerializedName("OpSuffix")
    private char opSuffix;

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public char getOpSuffix() {
        return opSuffix;
    }

    public void setOpSuffix(char opSuffix) {
        this.opSuffix = opSuffix;
    }

}
