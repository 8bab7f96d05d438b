/*
 * Plain holder for a flight's designator: carrier code, flight number and operational suffix, all
 * kept as strings, which keeps any leading zeros of the flight number and lets an absent suffix
 * stay null.
 */
package br.com.cyteno.model.bean.dto;

public class FlightDesignatorDTO {

    private String carrierCode;
    private String flightNumber;
    /**
     * Kept as text; the sale turns its first character into the BWS char.
     */
    private String opSuffix;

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

    public String getOpSuffix() {
        return opSuffix;
    }

    public void setOpSuffix(String opSuffix) {
        this.opSuffix = opSuffix;
    }
}
