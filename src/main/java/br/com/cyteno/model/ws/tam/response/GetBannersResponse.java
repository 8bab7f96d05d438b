/*
 * Reply that adds the banner list and a modification date, kept as text, to the inherited
 * "Result".
 */
package br.com.cyteno.model.ws.tam.response;

import br.com.cyteno.model.ws.tam.Banner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBannersResponse extends TAMResponse {

    /**
     * The "Banner" key holds an array; the field is null when the key is absent.
     */
    @SerializedName("Banner")
    private List<Banner> banner;

    @SerializedName("ModifiedDateString")
    private String modifiedDateString;

    public List<Banner> getBanner() {
        return banner;
    }

    public String getModifiedDateString() {
        return modifiedDateString;
    }
}
