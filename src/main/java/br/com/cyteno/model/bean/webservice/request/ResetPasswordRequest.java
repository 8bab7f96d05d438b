/*
 * Constructor-only request with an agent name and an email, written under AgentName and Email,
 * with no setter to change them afterwards.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {

	@SerializedName("AgentName")
	private String agentName;

	@SerializedName("Email")
	private String email;

	public ResetPasswordRequest(String agentName, String email) {
		this.agentName = agentName;
		this.email = email;
	}
}
