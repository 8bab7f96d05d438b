/*
 * Holds a pass request tied to one passenger on one journey of a booking, identified by record
 * locator, journey number and passenger number. It also carries the customer number, email, phone,
 * message, expiry days and a reprint flag. The commented sample lists the same nine keys that the
 * annotations produce. The numeric and boolean fields are primitives, so unset ones are sent as 0
 * or false instead of being left out.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class IssuePasskitSaveCommentRequest {
    //    "CustomerNumber": "string",
    //        "Email": "string",
    //        "ExpireDays": 0,
    //        "JourneyNumber": 0,
    //        "Message": "string",
    //        "PassengerNumber": 0,
    //        "PhoneNumber": "string",
    //        "RecordLocator": "string",
    //        "Reprint": true

    @SerializedName("JourneyNumber")
    private int journeyNumber;

    /**
     * passengerNumber is a short, so an int needs a cast, as in setPassengerNumber((short) 2),
     * while journeyNumber takes an int directly.
     */
    @SerializedName("PassengerNumber")
    private short passengerNumber;

    @SerializedName("CustomerNumber")
    private String customerNumber;

    @SerializedName("Email")
    private String email;

    /**
     * ExpireDays is an int here, matching the 0 in the sample above, whereas IssuePasskitRequest
     * holds it as a String.
     */
    @SerializedName("ExpireDays")
    private int expireDays;

    @SerializedName("Message")
    private String message;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("RecordLocator")
    private String recordLocator;

    /**
     * Reprint is a primitive boolean, so it is always written, as false when setReprint was never
     * called.
     */
    @SerializedName("Reprint")
    private boolean reprint;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getJourneyNumber() {
        return journeyNumber;
    }

    public void setJourneyNumber(int journeyNumber) {
        this.journeyNumber = journeyNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public short getPassengerNumber() {
        return passengerNumber;
    }

    public void setPassengerNumber(short passengerNumber) {
        this.passengerNumber = passengerNumber;
    }

    public boolean isReprint() {
        return reprint;
    }

    public void setReprint(boolean reprint) {
        this.reprint = reprint;
    }
}
