/*
 * Setter-only request naming a session, a passenger by index and the insertPNRIntoBlackListPNR
 * flag; with no @SerializedName, a serialiser writes them under their Java field names, and unset
 * the index is 0 and the flag false.
 */
package br.com.cyteno.model.bean.webservice.request;

public class CancelCheckinRequest {

    private String sessionId;
    private int passengerIndex;
    private boolean insertPNRIntoBlackListPNR;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public void setInsertPNRIntoBlackListPNR(boolean insertPNRIntoBlackListPNR) {
        this.insertPNRIntoBlackListPNR = insertPNRIntoBlackListPNR;
    }
}
