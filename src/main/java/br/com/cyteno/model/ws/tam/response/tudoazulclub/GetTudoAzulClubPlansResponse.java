/*
 * Outer wrapper holding the object read from key GetTudoAzulClubPlansResult; it does not extend
 * TAMResponse.
 */
package br.com.cyteno.model.ws.tam.response.tudoazulclub;

import com.google.gson.annotations.SerializedName;

public class GetTudoAzulClubPlansResponse {

    @SerializedName("GetTudoAzulClubPlansResult")
    private GetTudoAzulClubPlansResult getTudoAzulClubPlansResult;

    /**
     * Named without the Get prefix that the setter keeps; Gson reads and writes the field
     * directly, so accessor names don't affect parsing.
     */
    public GetTudoAzulClubPlansResult getTudoAzulClubPlansResult() {
        return getTudoAzulClubPlansResult;
    }

    public void setGetTudoAzulClubPlansResult(GetTudoAzulClubPlansResult getTudoAzulClubPlansResult) {
        this.getTudoAzulClubPlansResult = getTudoAzulClubPlansResult;
    }

}
