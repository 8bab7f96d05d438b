/*
 * Carries the fields for registering an agent as a mutable bean whose getters and setters only
 * read and write the matching field, with no validation or defaults. Each field has a
 * @SerializedName, so Gson reads and writes it under the capitalized key given there rather than
 * under the Java field name. The nested address and emergency-contact objects are serialized
 * through their own bean types. Callers fill the object with setters before it is turned into
 * JSON, and any field left unset stays null, which Gson leaves out of the output unless its
 * instance is set to serialize nulls.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.AddressBean;
import br.com.cyteno.model.bean.EmergencyContactBean;

import com.google.gson.annotations.SerializedName;

public class RegisterAgentRequest {

    @SerializedName("Address")
    private AddressBean addressBean;

    /**
     * Date of birth is plain text, so no format is checked here, and whatever string is set is
     * what goes out under "DOB".
     */
    @SerializedName("DOB")
    private String dob;
    /**
     * A second date-of-birth string, independent of dob, sent under "DOBString"; setting dob does
     * not fill this one, so a caller that needs both keys must set both.
     */
    @SerializedName("DOBString")
    private String dobToString;

    @SerializedName("Email")
    private String email;

    @SerializedName("EmergencyContact")
    private EmergencyContactBean emergencyContact;

    @SerializedName("EnrollmentChannel")
    private String enrollmentChannel;

    @SerializedName("EnrollmentCode")
    private String enrollmentCode;

    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("Gender")
    private String gender;
    /**
     * GovernmentId and OwnGovernmentId are separate keys with separate setters, and neither is
     * derived from the other.
     */
    @SerializedName("GovernmentId")
    private String governmentId;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("MarketingCommEmail")
    private String marketingCommEmail;
    @SerializedName("MiddleName")
    private String middleName;
    @SerializedName("OwnGovernmentId")
    private String ownGovernmentId;

    /**
     * The password is held as an ordinary String and serialized under "Password" exactly as set,
     * with no change made to it in this class.
     */
    @SerializedName("Password")
    private String password;

    @SerializedName("Title")
    private String title;
    @SerializedName("TravelDocumentId")
    private String travelDocumentId;
    @SerializedName("TravelDocumentType")
    private String travelDocumentType;

    public String getDobToString() {
        return dobToString;
    }

    public void setDobToString(String dobToString) {
        this.dobToString = dobToString;
    }

    public String getEnrollmentCode() {
        return enrollmentCode;
    }

    public void setEnrollmentCode(String enrollmentCode) {
        this.enrollmentCode = enrollmentCode;
    }

    /**
     * The accessor names follow the field name addressBean while the wire key is "Address", so
     * renaming one side leaves the other unchanged.
     */
    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwnGovernmentId() {
        return ownGovernmentId;
    }

    public void setOwnGovernmentId(String ownGovernmentId) {
        this.ownGovernmentId = ownGovernmentId;
    }

    public String getGovernmentId() {
        return governmentId;
    }

    public void setGovernmentId(String governmentId) {
        this.governmentId = governmentId;
    }

    public String getTravelDocumentType() {
        return travelDocumentType;
    }

    public void setTravelDocumentType(String travelDocumentType) {
        this.travelDocumentType = travelDocumentType;
    }

    public String getTravelDocumentId() {
        return travelDocumentId;
    }

    public void setTravelDocumentId(String travelDocumentId) {
        this.travelDocumentId = travelDocumentId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMarketingCommEmail() {
        return marketingCommEmail;
    }

    public void setMarketingCommEmail(String marketingCommEmail) {
        this.marketingCommEmail = marketingCommEmail;
    }

    public String getEnrollmentChannel() {
        return enrollmentChannel;
    }

    public void setEnrollmentChannel(String enrollmentChannel) {
        this.enrollmentChannel = enrollmentChannel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public EmergencyContactBean getEmergencyContact() {
        return emergencyContact;
    }

    public void setEmergencyContact(EmergencyContactBean emergencyContact) {
        this.emergencyContact = emergencyContact;
    }
}
