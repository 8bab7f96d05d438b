/*
 * Setter-only request pairing a session id with the index of the passenger to act on; an unset
 * passengerIndex reads 0.
 */
package br.com.cyteno.model.bean.webservice.request;

public class CheckinRequest {

    private int passengerIndex;
    private String sessionId;

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
