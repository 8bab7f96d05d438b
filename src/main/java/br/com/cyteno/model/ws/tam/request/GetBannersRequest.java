/*
 * Request body holding one modification date as preformatted text under the JSON key
 * ModifiedDateString. Nothing here parses or checks it.
 */
package br.com.cyteno.model.ws.tam.request;

import com.google.gson.annotations.SerializedName;

public class GetBannersRequest {
    @SerializedName("ModifiedDateString")
    private String modifiedDateString;

    public String getModifiedDateString() {
        return modifiedDateString;
    }

    public void setModifiedDateString(String modifiedDateString) {
        this.modifiedDateString = modifiedDateString;
    }
}
