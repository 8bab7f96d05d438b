/*
 * Wraps a GetTudoAzulClubPlansRequest under a lowerCamel key to form the outer JSON object of the
 * plans call.
 */
package br.com.cyteno.model.ws.tam.request.tudoazulclub;

import com.google.gson.annotations.SerializedName;

public class GetTudoAzulClubPlansRequestBody {

    /**
     * When null, the wrapper serializes to an empty object by default.
     */
    @SerializedName("getTudoAzulClubPlansRequest")
    private GetTudoAzulClubPlansRequest getTudoAzulClubPlansRequest;

    public GetTudoAzulClubPlansRequest getGetTudoAzulClubPlansRequest() {
        return getTudoAzulClubPlansRequest;
    }

    public void setGetTudoAzulClubPlansRequest(GetTudoAzulClubPlansRequest getTudoAzulClubPlansRequest) {
        this.getTudoAzulClubPlansRequest = getTudoAzulClubPlansRequest;
    }
}
