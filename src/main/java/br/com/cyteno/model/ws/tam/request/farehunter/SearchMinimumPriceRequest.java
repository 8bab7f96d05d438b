/*
 * Request body for a minimum-price search over up to two legs. Each leg has a departure station,
 * an arrival station and a departure date in both Date and text form. The body also holds a
 * customer number, price and points ceilings, and device data. The constructor fills in the device
 * token, and field initializers set the device code and a false save flag, so a new instance only
 * needs its search values. The accessors only read and write fields: nothing links the two legs or
 * keeps a Date in step with its text.
 */
package br.com.cyteno.model.ws.tam.request.farehunter;

import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.AzulApplication;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SearchMinimumPriceRequest {
    @SerializedName("ArrivalStation1")
    private String arrivalStation1;

    @SerializedName("ArrivalStation2")
    private String arrivalStation2;

    @SerializedName("CustomerNumber")
    private String customerNumber;

    /**
     * DepartureDate1 and DepartureDate1String are set separately, and changing one leaves the
     * other as it was.
     */
    @SerializedName("DepartureDate1")
    private Date departureDate1;

    @SerializedName("DepartureDate1String")
    private String departureDate1String;

    /**
     * The second-leg date starts null, just as an uninitialized reference field would, and stays
     * empty until set.
     */
    @SerializedName("DepartureDate2")
    private Date departureDate2 = null;

    @SerializedName("DepartureDate2String")
    private String departureDate2String;

    @SerializedName("DepartureStation1")
    private String departureStation1;

    @SerializedName("DepartureStation2")
    private String departureStation2;

    /**
     * This starts as Constantes.DEVICE, the same default that LogonGetBalanceRequest uses.
     */
    @SerializedName("Device")
    private int device = Constantes.DEVICE;

    @SerializedName("DeviceToken")
    private String deviceToken;

    /**
     * The price and points ceilings are boxed Double, so null means no value was given, which is
     * distinct from 0.0.
     */
    @SerializedName("MaximumPrice")
    private Double maximumPrice;

    @SerializedName("MaximumPoints")
    private Double maximumPoints;

    /**
     * The save flag starts as false, not null, so it has a definite value even if setSaveSearch is
     * never called. Calling setSaveSearch(null) sets it back to null.
     */
    @SerializedName("SaveSearch")
    private Boolean saveSearch = false;

    public SearchMinimumPriceRequest(){
        // The device token is taken once from AzulApplication when the object is built, so a later
        // change there is not reflected here.
        this.deviceToken = AzulApplication.getDeviceToken();
    }

    public String getArrivalStation1() {
        return arrivalStation1;
    }

    public void setArrivalStation1(String arrivalStation1) {
        this.arrivalStation1 = arrivalStation1;
    }

    public String getArrivalStation2() {
        return arrivalStation2;
    }

    public void setArrivalStation2(String arrivalStation2) {
        this.arrivalStation2 = arrivalStation2;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public Date getDepartureDate1() {
        return departureDate1;
    }

    public void setDepartureDate1(Date departureDate1) {
        this.departureDate1 = departureDate1;
    }

    public String getDepartureDate1String() {
        return departureDate1String;
    }

    public void setDepartureDate1String(String departureDate1String) {
        this.departureDate1String = departureDate1String;
    }

    public Date getDepartureDate2() {
        return departureDate2;
    }

    public void setDepartureDate2(Date departureDate2) {
        this.departureDate2 = departureDate2;
    }

    public String getDepartureDate2String() {
        return departureDate2String;
    }

    public void setDepartureDate2String(String departureDate2String) {
        this.departureDate2String = departureDate2String;
    }

    public String getDepartureStation1() {
        return departureStation1;
    }

    public void setDepartureStation1(String departureStation1) {
        this.departureStation1 = departureStation1;
    }

    public String getDepartureStation2() {
        return departureStation2;
    }

    public void setDepartureStation2(String departureStation2) {
        this.departureStation2 = departureStation2;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Double getMaximumPrice() {
        return maximumPrice;
    }

    public void setMaximumPrice(Double maximumPrice) {
        this.maximumPrice = maximumPrice;
    }

    public Double getMaximumPoints() {
        return maximumPoints;
    }

    public void setMaximumPoints(Double maximumPoints) {
        this.maximumPoints = maximumPoints;
    }

    public Boolean getSaveSearch() { return saveSearch; }

    public void setSaveSearch(Boolean saveSearch) { this.saveSearch = saveSearch; }
}
