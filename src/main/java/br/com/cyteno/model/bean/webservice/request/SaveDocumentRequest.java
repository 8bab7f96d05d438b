/*
 * Request tying a DocumentBean to a session and a passenger. passengerIndex is an Integer, not an
 * int, so it stays null until set, unlike the int index of CheckinRequest or PutQueueRequest.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.DocumentBean;

public class SaveDocumentRequest {

    private Integer passengerIndex;
    private String sessionId;
    private DocumentBean document;

    public Integer getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(Integer passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public DocumentBean getDocument() {
        return document;
    }

    public void setDocument(DocumentBean document) {
        this.document = document;
    }
}
