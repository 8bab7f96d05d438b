/*
 * Reply that adds the "MinimumPrices" list to the inherited "Result", so Gson reads the status and
 * the data from one JSON object.
 */
package br.com.cyteno.model.ws.tam.response.farehunter;

import br.com.cyteno.model.ws.tam.MinimumPrice;
import br.com.cyteno.model.ws.tam.response.TAMResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDeviceMinimumPricesResponse extends TAMResponse {

    @SerializedName("MinimumPrices")
    private List<MinimumPrice> minimumPrices;

    public List<MinimumPrice> getMinimumPrices() {
        return minimumPrices;
    }
}
