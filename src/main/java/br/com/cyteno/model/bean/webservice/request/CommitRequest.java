/*
 * Setter-only request carrying a session id, a passenger index and the saveComment flag; left
 * unset, the index is 0 and the flag false.
 */
package br.com.cyteno.model.bean.webservice.request;

public class CommitRequest {

    private int passengerIndex;
    private String sessionId;
    private boolean saveComment;

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSaveComment(boolean saveComment) {
        this.saveComment = saveComment;
    }
}
