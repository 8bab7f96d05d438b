/*
 * Gson-mapped flight leg with schedule dates, stations, a FlightDesignator, an inventory id and a
 * nested LegInfo, exposed through accessors only.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Leg {

    /**
     * Field names match the JSON keys; Gson converts the value to a Date using whatever date
     * settings its instance has, none of which are set here, so a format it doesn't accept makes
     * parsing fail.
     */
    @SerializedName("STA")
    private Date STA;

    @SerializedName("STD")
    private Date STD;

    @SerializedName("ArrivalStation")
    private String arrivalStation;

    @SerializedName("DepartureStation")
    private String departureStation;

    @SerializedName("FlightDesignator")
    private FlightDesignator flightDesignator;

    /**
     * Boxed Long, so null when absent; unboxing it to long would throw.
     */
    @SerializedName("InventoryLegID")
    private Long inventoryLegID;

    /**
     * LegInfo holds PaxSTA and PaxSTD as raw strings, unlike the Date fields here.
     */
    @SerializedName("LegInfo")
    private LegInfo legInfo;

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public FlightDesignator getFlightDesignator() {
        return flightDesignator;
    }

    public void setFlightDesignator(FlightDesignator flightDesignator) {
        this.flightDesignator = flightDesignator;
    }

    public Long getInventoryLegID() {
        return inventoryLegID;
    }

    public void setInventoryLegID(Long inventoryLegID) {
        this.inventoryLegID = inventoryLegID;
    }

    public LegInfo getLegInfo() {
        return legInfo;
    }

    public void setLegInfo(LegInfo legInfo) {
        this.legInfo = legInfo;
    }

    /**
     * Returns the stored Date itself; Date is mutable, so changing it changes this Leg.
     */
    public Date getSTA() {
        return STA;
    }

    public void setSTA(Date STA) {
        this.STA = STA;
    }

    public Date getSTD() {
        return STD;
    }

    public void setSTD(Date STD) {
        this.STD = STD;
    }
}
