/*
 * Holds availability data for one class of service in a journey: cabin and class codes, several
 * short-valued counts such as class and minimum leg availability, a route value, a management
 * flag, and a status typed with the inbound/outbound enum. Gson fills all of it from the annotated
 * JSON keys, and the accessors only store and return.
 */
package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSInboundOutboundEnum;

import com.google.gson.annotations.SerializedName;

public class BWSInventoryJourneyClassBean {

    @SerializedName("ClassOfService")
    private String classOfService;

    /**
     * Because this is a char, Gson expects CabinOfService as a one-character string and throws on
     * any other length. A missing key leaves character code 0.
     */
    @SerializedName("CabinOfService")
    private char cabinOfService;

    /**
     * Primitive shorts hold -32768 to 32767 and read as 0 when their key is absent, so a missing
     * count and a real zero look the same.
     */
    @SerializedName("ClassCabin")
    private short classCabin;

    @SerializedName("ClassAvailable")
    private short classAvailable;

    @SerializedName("MinNestLid")
    private short minNestLid;

    @SerializedName("MinNestAvailable")
    private short minNestAvailable;

    @SerializedName("ClassLegCount")
    private short classLegCount;

    @SerializedName("MinLegAvailable")
    private short minLegAvailable;

    @SerializedName("RouteAU")
    private short routeAU;

    /**
     * False when ManageAU is absent.
     */
    @SerializedName("ManageAU")
    private boolean manageAU;

    /**
     * Typed with the same enum as BWSFareBean's InboundOutbound, and a StatusField text that
     * matches no constant becomes null under Gson.
     */
    @SerializedName("StatusField")
    private BWSInboundOutboundEnum statusField;


    public String getClassOfService() {
        return classOfService;
    }

    public void setClassOfService(String classOfService) {
        this.classOfService = classOfService;
    }

    public char getCabinOfService() {
        return cabinOfService;
    }

    public void setCabinOfService(char cabinOfService) {
        this.cabinOfService = cabinOfService;
    }

    public short getClassCabin() {
        return classCabin;
    }

    public void setClassCabin(short classCabin) {
        this.classCabin = classCabin;
    }

    public short getClassAvailable() {
        return classAvailable;
    }

    public void setClassAvailable(short classAvailable) {
        this.classAvailable = classAvailable;
    }

    public short getMinNestLid() {
        return minNestLid;
    }

    public void setMinNestLid(short minNestLid) {
        this.minNestLid = minNestLid;
    }

    public short getMinNestAvailable() {
        return minNestAvailable;
    }

    public void setMinNestAvailable(short minNestAvailable) {
        this.minNestAvailable = minNestAvailable;
    }

    public short getClassLegCount() {
        return classLegCount;
    }

    public void setClassLegCount(short classLegCount) {
        this.classLegCount = classLegCount;
    }

    public short getMinLegAvailable() {
        return minLegAvailable;
    }

    public void setMinLegAvailable(short minLegAvailable) {
        this.minLegAvailable = minLegAvailable;
    }

    public short getRouteAU() {
        return routeAU;
    }

    public void setRouteAU(short routeAU) {
        this.routeAU = routeAU;
    }

    public boolean isManageAU() {
        return manageAU;
    }

    public void setManageAU(boolean manageAU) {
        this.manageAU = manageAU;
    }

    public BWSInboundOutboundEnum getStatusField() {
        return statusField;
    }

    public void setStatusField(BWSInboundOutboundEnum statusField) {
        this.statusField = statusField;
    }
}
