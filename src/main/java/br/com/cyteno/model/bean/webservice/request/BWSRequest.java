/*
 * Package-private base that gives its subclasses a sessionContext string. Gson writes it under the
 * key sessionContext alongside each subclass's own fields.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

class BWSRequest {

    @SerializedName("sessionContext")
    protected String sessionContext;

    public String getSessionContext() {
        return sessionContext;
    }

    public void setSessionContext(String sessionContext) {
        this.sessionContext = sessionContext;
    }
}
