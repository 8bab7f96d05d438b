/*
 * Request body for a booking lookup by record locator. The session context is kept as JSON text
 * and converted to and from SessionContext with Gson.
 */
package br.com.cyteno.model.ws.tam.request.bws;

import br.com.cyteno.model.ws.tam.bws.SessionContext;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GetBookingRequest {
    @SerializedName("sessionContext")
    private String sessionContext;

    @SerializedName("recordLocator")
    private String recordLocator;

    /**
     * The text is stored unchecked, so invalid JSON only fails later, when getSessionContext
     * parses it.
     */
    public void setSessionContext(String sessionContext) { this.sessionContext = sessionContext; }

    /**
     * Stores a JSON snapshot, so later changes to the passed object are not seen.
     */
    public void setSessionContext(SessionContext sessionContext) { this.sessionContext = new Gson().toJson(sessionContext); }

    public SessionContext getSessionContext() {
        // Each call parses a new copy, and edits to that copy are not stored back.
        return this.sessionContext != null  ? new Gson().fromJson(this.sessionContext, SessionContext.class) : null;
    }

    public String getRecordLocator() { return recordLocator; }

    public void setRecordLocator(String recordLocator) { this.recordLocator = recordLocator; }

}
