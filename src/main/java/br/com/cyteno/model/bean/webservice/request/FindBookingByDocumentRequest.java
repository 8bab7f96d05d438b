/*
 * Wraps a single ObjectDocument under the JSON key document, which is also the name the getter and
 * setter use.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class FindBookingByDocumentRequest {

    @SerializedName("document")
    private ObjectDocument objectDocument;

    public ObjectDocument getDocument() {
        return objectDocument;
    }

    public void setDocument(ObjectDocument objectDocument) {
        this.objectDocument = objectDocument;
    }
}
