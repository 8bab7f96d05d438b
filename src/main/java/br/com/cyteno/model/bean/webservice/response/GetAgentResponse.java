/*
 * Holds a person's profile returned by a web service call as a flat bean that Gson fills from
 * JSON: each field is bound to one JSON key through @SerializedName, and the nested address,
 * emergency contact and result objects are deserialized into their own bean types. Callers read
 * the values back through the getters. Most accessors pass values through unchanged. The two
 * date-string getters are the exception: they route the stored text through
 * UtilDate.getDateBRFormat, so the value read can differ from the value set. Every field is a
 * reference type, so any key missing from the JSON leaves its field null.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.AddressBean;
import br.com.cyteno.model.bean.EmergencyContactBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.util.UtilDate;

import com.google.gson.annotations.SerializedName;

/**
 * Resposta de GetAgent.
 *
 */
@SuppressWarnings("unused")
public class GetAgentResponse {

    /**
     * Nested object mapped from the Address key; it stays null when the response omits that key,
     * so check it before reading its members.
     */
    @SerializedName("Address")
    private AddressBean address;

    @SerializedName("AircraftPreference")
    private String aircraftPreference;

    @SerializedName("CustomerServiceOtherPhone")
    private String customerServiceOtherPhone;

    @SerializedName("CustomerServicePhone")
    private String customerServicePhone;

    /**
     * Raw DOB value as received; unlike dobString, its getter returns it without any conversion.
     */
    @SerializedName("DOB")
    private String dob;

    /**
     * Second date-of-birth field, from the DOBString key; it is stored raw and converted only when
     * read through getDobString.
     */
    @SerializedName("DOBString")
    private String dobString;

    @SerializedName("Email")
    private String email;

    @SerializedName("FavoriteAirportCode1")
    private String favoriteAirportCode1;

    @SerializedName("FavoriteAirportCode2")
    private String favoriteAirportCode2;

    /**
     * FirstName, MiddleName and LastName arrive as three separate strings, and no getter here
     * joins them.
     */
    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("Gender")
    private String gender;

    @SerializedName("GovernmentId")
    private String governmentId;

    @SerializedName("HomeAirportCode")
    private String homeAirportCode;

    @SerializedName("Language")
    private String language;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("MaritalStatus")
    private String maritalStatus;

    @SerializedName("MiddleName")
    private String middleName;

    /**
     * Status object for the call, from the Result key, typed as ResultadoTudoAzulBean.
     */
    @SerializedName("Result")
    private ResultadoTudoAzulBean resultado;

    @SerializedName("SeatPreference")
    private String seatPreference;

    @SerializedName("Tier")
    private String tier;

    /**
     * Raw tier expiration value; getTierExpirationDate returns it untouched, unlike the converted
     * string field below.
     */
    @SerializedName("TierExpirationDate")
    private String tierExpirationDate;

    @SerializedName("TierExpirationDateString")
    private String tierExpirationDateToString;

    @SerializedName("TierIcon")
    private String tierIcon;

    @SerializedName("Title")
    private String title;

    @SerializedName("TravelDocumentId")
    private String travelDocumentId;

    @SerializedName("TravelDocumentType")
    private String travelDocumentType;

    /**
     * Nested emergency contact object from the EmergencyContact key; it is null when that key is
     * absent.
     */
    @SerializedName("EmergencyContact")
    private EmergencyContactBean emergencyContact;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getAircraftPreference() {
        return aircraftPreference;
    }

    public void setAircraftPreference(String aircraftPreference) {
        this.aircraftPreference = aircraftPreference;
    }

    public String getCustomerServiceOtherPhone() {
        return customerServiceOtherPhone;
    }

    public void setCustomerServiceOtherPhone(String customerServiceOtherPhone) {
        this.customerServiceOtherPhone = customerServiceOtherPhone;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Returns the stored DOBString text after passing it through UtilDate.getDateBRFormat, so
     * reading back a value just given to setDobString may yield a different string; use getDob for
     * the unconverted value.
     */
    public String getDobString() {
        return UtilDate.getDateBRFormat(dobString);
    }

    /**
     * Stores the text as given; the conversion happens on each read, not here.
     */
    public void setDobString(String dobString) {
        this.dobString = dobString;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    public void setGovernmentId(String governmentId) {
        this.governmentId = governmentId;
    }

    public String getHomeAirportCode() {
        return homeAirportCode;
    }

    public void setHomeAirportCode(String homeAirportCode) {
        this.homeAirportCode = homeAirportCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public void setResultado(ResultadoTudoAzulBean resultado) {
        this.resultado = resultado;
    }

    public String getSeatPreference() {
        return seatPreference;
    }

    public void setSeatPreference(String seatPreference) {
        this.seatPreference = seatPreference;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getTierExpirationDate() {
        return tierExpirationDate;
    }

    public void setTierExpirationDate(String tierExpirationDate) {
        this.tierExpirationDate = tierExpirationDate;
    }

    /**
     * Applies the same read-time conversion as getDobString to the TierExpirationDateString value,
     * while the setter below stores raw text.
     */
    public String getTierExpirationDateToString() {
        return UtilDate.getDateBRFormat(tierExpirationDateToString);
    }

    public void setTierExpirationDateToString(String tierExpirationDateToString) {
        this.tierExpirationDateToString = tierExpirationDateToString;
    }

    public String getTierIcon() {
        return tierIcon;
    }

    public void setTierIcon(String tierIcon) {
        this.tierIcon = tierIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTravelDocumentId() {
        return travelDocumentId;
    }

    public void setTravelDocumentId(String travelDocumentId) {
        this.travelDocumentId = travelDocumentId;
    }

    public String getTravelDocumentType() {
        return travelDocumentType;
    }

    public void setTravelDocumentType(String travelDocumentType) {
        this.travelDocumentType = travelDocumentType;
    }

    public EmergencyContactBean getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(EmergencyContactBean emergencyContact) {
        this.emergencyContact = emergencyContact;
    }
}
