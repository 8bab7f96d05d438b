package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Classe com a entidade Segmento.
 */
public class BWSSegmentBean {

    /**
     * Atributo Departure Station.
     */
    @SerializedName("DepartureStation")
    private String departureStation;

    /**
     * Atributo STD.
     */
    @SerializedName("STD")
    private Date sTD;

    /**
     * Atributo arrival Station.
     */
    @SerializedName("ArrivalStation")
    private String arrivalStation;

    /**
     * Atributo STA.
     */
    @SerializedName("STA")
    private Date sTA;

    /**
     * Atributo flightDesignator.
     */
    @SerializedName("FlightDesignator")
    private BWSFlightDesignatorBean flightDesignator;

    /**
     * Atributo xRefFlightDesignator.
     */
    @SerializedName("XRefFlightDesignator")
    private BWSFlightDesignatorBean xRefFlightDesignator;

    /**
     * Atributo segmentType.
     */
    @SerializedName("SegmentType")
    private String segmentType;

    /**
     * Atributo legs.
     */
    @SerializedName("Legs")
    private List<BWSInventoryLegBean> legs;

    /**
     * Atributo sellKey.
     */
    @SerializedName("SellKey")
    private String sellKey;

    /**
     * Retorna o Atributo departureStation.
     *
     * @return departureStation
     */
    public String getDepartureStation() {
        // Station codes are plain Strings with no format check.
        return departureStation;
    }

    /**
     * Seta o Atributo departureStation.
     *
     * @param departureStation departureStation
     */
    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    /**
     * Retorna o Atributo sTD.
     *
     * @return sTD
     */
    public Date getSTD() {
        // STD and STA are separate Dates, with no check that arrival comes after departure. Both
        // are parsed with the Gson instance's date format.
        return sTD;
    }

    /**
     * Seta o Atributo sTD.
     *
     * @param sTD sTD
     */
    public void setSTD(Date sTD) {
        // Stores the caller's Date instance, so later changes to it show up here.
        this.sTD = sTD;
    }

    /**
     * Retorna o Atributo arrivalStation.
     *
     * @return arrivalStation
     */
    public String getArrivalStation() {
        return arrivalStation;
    }

    /**
     * Seta o Atributo arrivalStation.
     *
     * @param arrivalStation arrivalStation
     */
    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    /**
     * Retorna o Atributo sTA.
     *
     * @return sTA
     */
    public Date getSTA() {
        return sTA;
    }

    /**
     * Seta o Atributo sTA.
     *
     * @param sTA sTA
     */
    public void setSTA(Date sTA) {
        this.sTA = sTA;
    }

    /**
     * Retorna o Atributo flightDesignator.
     *
     * @return flightDesignator
     */
    public BWSFlightDesignatorBean getFlightDesignator() {
        return flightDesignator;
    }

    /**
     * Seta o Atributo flightDesignator.
     *
     * @param flightDesignator flightDesignator
     */
    public void setFlightDesignator(BWSFlightDesignatorBean flightDesignator) {
        this.flightDesignator = flightDesignator;
    }

    /**
     * Retorna o Atributo xRefFlightDesignator.
     *
     * @return xRefFlightDesignator
     */
    public BWSFlightDesignatorBean getXRefFlightDesignator() {
        // Same bean type as flightDesignator, but read from the separate "XRefFlightDesignator"
        // key. It is null when that key is absent.
        return xRefFlightDesignator;
    }

    /**
     * Seta o Atributo xRefFlightDesignator.
     *
     * @param xRefFlightDesignator xRefFlightDesignator
     */
    public void setXRefFlightDesignator(BWSFlightDesignatorBean xRefFlightDesignator) {
        this.xRefFlightDesignator = xRefFlightDesignator;
    }

    /**
     * Retorna o Atributo segmentType.
     *
     * @return segmentType
     */
    public String getSegmentType() {
        return segmentType;
    }

    /**
     * Seta o Atributo segmentType.
     *
     * @param segmentType segmentType
     */
    public void setSegmentType(String segmentType) {
        // String rather than an enum, so any segment type value is accepted.
        this.segmentType = segmentType;
    }

    /**
     * Retorna o Atributo legs.
     *
     * @return legs
     */
    public List<BWSInventoryLegBean> getLegs() {
        // No initializer, so legs is null when the key is missing. The returned list is the stored
        // instance.
        return legs;
    }

    /**
     * Seta o Atributo legs.
     *
     * @param legs legs
     */
    public void setLegs(List<BWSInventoryLegBean> legs) {
        // A null argument leaves legs null.
        this.legs = legs;
    }

    /**
     * Retorna o Atributo sellKey.
     *
     * @return sellKey
     */
    public String getSellKey() {
        // The sell key is kept as the exact text received, with no parsing.
        return sellKey;
    }

    /**
     * Seta o Atributo sellKey.
     *
     * @param sellKey sellKey
     */
    public void setSellKey(String sellKey) {
        this.sellKey = sellKey;
    }

}
