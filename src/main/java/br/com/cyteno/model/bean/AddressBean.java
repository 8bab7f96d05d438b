/*
 * Gson data holder for an address: each field maps to the PascalCase JSON key named in its
 * @SerializedName, and the accessors only read or write the fields.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Agent address, sent by RegisterAgent / UpdateAgentAccount and read from GetAgent ("Address").
 */
public class AddressBean {

    /**
     * Gson reads and writes these fields by reflection, so the JSON keys come from the
     * annotations, not the field names; renaming a field leaves the JSON unchanged, while editing
     * an annotation changes the key sent and read.
     */
    @SerializedName("AddressLine1")
    private String addressLine1;
    @SerializedName("AddressLine2")
    private String addressLine2;
    @SerializedName("AddressLine3")
    private String addressLine3;
    @SerializedName("AddressType")
    private String addressType;
    @SerializedName("City")
    private String city;
    @SerializedName("Country")
    private String country;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("PhoneType")
    private String phoneType;
    @SerializedName("State")
    private String state;
    @SerializedName("ZipCode")
    private String zipCode;

    /** ######################## GETTER'S & SETTER'S ###########################  */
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

    /**
     * AddressType, Country and PhoneType have setters but no getters here; Gson still serializes
     * and fills them, but other code can only set them.
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * There is no format check: the ZIP code and the phone number are stored as the strings given.
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
