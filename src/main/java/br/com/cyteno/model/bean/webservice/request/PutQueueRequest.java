/*
 * Setter-only request of a session id, a passenger index and a queue code, written under their
 * Java field names; an unset index reads 0.
 */
package br.com.cyteno.model.bean.webservice.request;

public class PutQueueRequest {

    private String sessionId;
    private int passengerIndex;
    private String queueCode;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public void setQueueCode(String queueCode) {
        this.queueCode = queueCode;
    }
}
