/*
 * Builds a login body of agent name and password. The device code is taken from Constantes.DEVICE
 * when the object is created and has neither getter nor setter, so it only ever appears in the
 * serialized output.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.util.Constantes;
import com.google.gson.annotations.SerializedName;

public class LoginTudoAzulRequest {


	/**
	 * AgentName
	 */
	@SerializedName("AgentName")
	private String agentName;


	/**
	 * Password
	 */
	@SerializedName("Password")
	private String password;

    /**
	 * Device
	 */
	@SerializedName("Device")
	private int device = Constantes.DEVICE;


    public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String username) {
		this.agentName = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}


}
