/*
 * Carries a customer's preference update: customer number, home airport code, two favorite airport
 * codes, seat and aircraft preferences, and an emergency contact bean. Each is mapped to a Gson
 * key by @SerializedName. The accessors only copy values, so nothing here checks that airport
 * codes or preferences are valid.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.EmergencyContactBean;

import com.google.gson.annotations.SerializedName;

public class UpdatePreferencesRequest {

    @SerializedName("AircraftPreference")
    private String aircraftPreference;
    /**
     * Each field is set on its own, so a caller that updates only some preferences leaves the rest
     * null, and Gson drops null fields from output unless it is set to serialize nulls.
     */
    @SerializedName("CustomerNumber")
    private String customerNumber;
    @SerializedName("EmergencyContact")
    private EmergencyContactBean emergencyContact;
    /**
     * FavoriteAirportCode1 and FavoriteAirportCode2 are separate slots with no ordering or
     * uniqueness rule here, so the same code can be set in both.
     */
    @SerializedName("FavoriteAirportCode1")
    private String favoriteAirportCode1;
    @SerializedName("FavoriteAirportCode2")
    private String favoriteAirportCode2;
    @SerializedName("HomeAirportCode")
    private String homeAirportCode;
    @SerializedName("SeatPreference")
    private String seatPreference;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getHomeAirportCode() {
        return homeAirportCode;
    }

    public void setHomeAirportCode(String homeAirportCode) {
        this.homeAirportCode = homeAirportCode;
    }

    public String getFavoriteAirportCode1() {
        return favoriteAirportCode1;
    }

    public void setFavoriteAirportCode1(String favoriteAirportCode1) {
        this.favoriteAirportCode1 = favoriteAirportCode1;
    }

    public String getFavoriteAirportCode2() {
        return favoriteAirportCode2;
    }

    public void setFavoriteAirportCode2(String favoriteAirportCode2) {
        this.favoriteAirportCode2 = favoriteAirportCode2;
    }

    public String getSeatPreference() {
        return seatPreference;
    }

    public void setSeatPreference(String seatPreference) {
        this.seatPreference = seatPreference;
    }

    public String getAircraftPreference() {
        return aircraftPreference;
    }

    public void setAircraftPreference(String aircraftPreference) {
        this.aircraftPreference = aircraftPreference;
    }

    public EmergencyContactBean getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(EmergencyContactBean emergencyContact) {
        this.emergencyContact = emergencyContact;
    }
}
