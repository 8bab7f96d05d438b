/*
 * A request whose only content is the device code, preset from Constantes.DEVICE, so a new
 * instance can be sent without any setter calls.
 */
package br.com.cyteno.model.ws.tam.request.tudoazulclub;

import br.com.cyteno.util.Constantes;
import com.google.gson.annotations.SerializedName;

public class GetTudoAzulClubPlansRequest {

    @SerializedName("Device")
    private Integer device = Constantes.DEVICE;

    public Integer getDevice() {
        return device;
    }

    public void setDevice(Integer device) {
        this.device = device;
    }
}
