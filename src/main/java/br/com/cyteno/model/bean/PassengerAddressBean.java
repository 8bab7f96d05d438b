/*
 * Passenger address used both ways with Gson: deserialization fills it from the booking JSON, and
 * callers can set every field before it is serialized. typeCode and stationCode have setters but
 * no getters, so from Java they are only written. Their values come back out only through Gson's
 * field access when the object becomes JSON. Any field left unset is null and is dropped under
 * Gson's default settings.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A passenger's "Address" in the ACS booking, also sent by savePassengerAddress.
 */
public class PassengerAddressBean {

    @SerializedName("TypeCode")
    private String typeCode;
    @SerializedName("StationCode")
    private String stationCode;
    @SerializedName("CountryCode")
    private String countryCode;
    /**
     * This is a state or province code as text, and nothing here checks it against countryCode.
     */
    @SerializedName("ProvinceState")
    private String provinceState;
    /**
     * Stored as text, so leading zeros and separators survive a round trip.
     */
    @SerializedName("PostalCode")
    private String postalCode;
    /**
     * Three free-text lines are kept in order, and no length or emptiness rule is applied to any
     * of them.
     */
    @SerializedName("AddressLine1")
    private String addressLine1;
    @SerializedName("AddressLine2")
    private String addressLine2;
    @SerializedName("AddressLine3")
    private String addressLine3;
    @SerializedName("City")
    private String city;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvinceState() {
        return provinceState;
    }

    public void setProvinceState(String provinceState) {
        this.provinceState = provinceState;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
