/*
 * Gathers the request for a pass for one flight: a device token and device code, the customer
 * number, the flight details as a FlightInformationBean, an email address, a phone number, a
 * message, and expiry days. Gson maps each field to a capitalized key. Unlike
 * GetAppCurrentVersionRequest, device gets no default here, so it stays 0 until setDevice is
 * called.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.FlightInformationBean;

import com.google.gson.annotations.SerializedName;

public class IssuePasskitRequest {
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * The field is declared after its accessors; Gson reads fields and not their order in the
     * source, so the output is the same.
     */
    @SerializedName("DeviceToken")
    private String deviceToken;

    @SerializedName("CustomerNumber")
    private String customerNumber;

    @SerializedName("Device")
    private int device;

    @SerializedName("FlightInformation")
    private FlightInformationBean flightInformation;

    @SerializedName("Email")
    private String email;

    /**
     * ExpireDays is a String here but an int in IssuePasskitSaveCommentRequest, so a number must
     * be turned into text before it is set.
     */
    @SerializedName("ExpireDays")
    private String expireDays;

    @SerializedName("Message")
    private String message;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public FlightInformationBean getFlightInformation() {
        return flightInformation;
    }

    public void setFlightInformation(FlightInformationBean flightInformation) {
        this.flightInformation = flightInformation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
