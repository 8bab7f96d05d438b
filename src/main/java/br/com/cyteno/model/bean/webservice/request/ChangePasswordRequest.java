/*
 * Password-change request with no setters: the constructor sets agent name, current password and
 * new password, which Gson writes under AgentName, Password and NewPassword.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {

	@SerializedName("AgentName")
	private String agentName;

	@SerializedName("Password")
	private String password;

	@SerializedName("NewPassword")
	private String newPassword;

	public ChangePasswordRequest(String agentName, String password, String newPassword) {
		this.agentName = agentName;
		this.password = password;
		this.newPassword = newPassword;
	}
}
