/*
 * Maps a logon result: the customer number and session id strings, read and set through plain
 * accessors, alongside whatever TAMResponse holds.
 */
package br.com.cyteno.model.ws.tam.response;

import com.google.gson.annotations.SerializedName;

public class LogonResponse extends TAMResponse{

	@SerializedName("CustomerNumber")
	private String customerNumber;
	/**
	 * Both values stay null if their keys are absent.
	 */
	@SerializedName("SessionID")
	private String sessionID;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
