/*
 * Request body carrying an agent name, a password and a device code, serialized under the keys
 * AgentName, Password and Device.
 */
package br.com.cyteno.model.ws.tam.request;

import br.com.cyteno.util.Constantes;
import com.google.gson.annotations.SerializedName;

public class LogonGetBalanceRequest {

    @SerializedName("AgentName")
    private String agentName;

    /**
     * The device code starts as Constantes.DEVICE for each new instance. Callers only need
     * setDevice to send a different code for that instance.
     */
    @SerializedName("Device")
    private int device = Constantes.DEVICE;

    @SerializedName("Password")
    private String password;

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
