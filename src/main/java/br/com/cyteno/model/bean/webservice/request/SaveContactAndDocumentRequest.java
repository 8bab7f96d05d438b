/*
 * Groups a session id, a passenger index, and the contact and document beans to save for that
 * passenger. The setters store the references they are given without copying, so later changes to
 * a bean passed in show through the getter.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.ContactBean;
import br.com.cyteno.model.bean.DocumentBean;

public class SaveContactAndDocumentRequest {

    private int passengerIndex;
    private String sessionId;
    private ContactBean contact;
    private DocumentBean document;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public ContactBean getContact() {
        return contact;
    }

    public void setContact(ContactBean contact) {
        this.contact = contact;
    }

    public DocumentBean getDocument() {
        return document;
    }

    public void setDocument(DocumentBean document) {
        this.document = document;
    }
}
