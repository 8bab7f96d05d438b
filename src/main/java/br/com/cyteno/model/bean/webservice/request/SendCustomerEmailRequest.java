/*
 * Setter-only email request with recipient address, message, subject and the customer's first and
 * last name, all strings written under capitalized keys. Any field left unset stays null, and Gson
 * with default settings leaves null fields out of the JSON instead of sending them empty.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class SendCustomerEmailRequest {

    @SerializedName("Email")
    private String email;

    @SerializedName("Message")
    private String message;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
