/*
 * Setter-only request with a customer's number, device, name, government ID, date of birth, phone
 * number and email, each under a capitalized JSON key. Unlike the requests that take Device from
 * Constantes.DEVICE, device here starts at 0 and stays so unless setDevice is called. DOB is a
 * Date, so Gson writes it in whatever date format its instance is configured with.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class IssueItauCardRequest {

    @SerializedName("CustomerNumber")
    private String customerNumber;

    @SerializedName("Device")
    private int device;

    @SerializedName("Name")
    private String name;

    @SerializedName("GovernmentID")
    private String governmentID;

    @SerializedName("DOB")
    private Date DOB;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("Email")
    private String email;

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGovernmentID(String governmentID) {
        this.governmentID = governmentID;
    }

    public void setDOB(Date DOB) {
        this.DOB = DOB;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
