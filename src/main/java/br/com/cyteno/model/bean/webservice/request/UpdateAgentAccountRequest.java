/*
 * Setter-only account update with address, customer number, names, email, gender, language,
 * marital status, title and travel-document data, each under a capitalized JSON key. Most fields
 * are strings; the address is an AddressBean nested as a JSON object, and the date of birth is
 * held twice.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.AddressBean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UpdateAgentAccountRequest {

    /**
     * Nested AddressBean written as a JSON object; left null, it is omitted under Gson's default
     * settings.
     */
    @SerializedName("Address")
    private AddressBean address;
    @SerializedName("CustomerNumber")
    private String customerNumber;
    /**
     * Birth date as a Date under DOB; Gson writes it in the date format its instance is configured
     * with, which need not match the DOBString text.
     */
    @SerializedName("DOB")
    private Date dob;
    /**
     * Text form of the same birth date, set through its own setter; nothing keeps it in step with
     * dob, so the caller sets both.
     */
    @SerializedName("DOBString")
    private String dobToString;
    @SerializedName("Email")
    private String email;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("GovernmentId")
    private String governmentId;
    @SerializedName("Language")
    private String language;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("MaritalStatus")
    private String maritalStatus;
    @SerializedName("MiddleName")
    private String middleName;
    @SerializedName("Title")
    private String title;
    /**
     * Document id and document type are separate strings; the type is stored as given and not
     * checked against the id.
     */
    @SerializedName("TravelDocumentId")
    private String travelDocumentId;
    @SerializedName("TravelDocumentType")
    private String travelDocumentType;

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public void setDobToString(String dobToString) {
        this.dobToString = dobToString;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGovernmentId(String governmentId) {
        this.governmentId = governmentId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTravelDocumentId(String travelDocumentId) {
        this.travelDocumentId = travelDocumentId;
    }

    public void setTravelDocumentType(String travelDocumentType) {
        this.travelDocumentType = travelDocumentType;
    }
}
