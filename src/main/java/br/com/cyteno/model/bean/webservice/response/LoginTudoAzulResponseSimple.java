/*
 * Gson target for the logon part of a login reply: the "SessionID" and "CustomerNumber" strings
 * plus a "Result" status.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class LoginTudoAzulResponseSimple {

	@SerializedName("SessionID")
	private String sessionID;

	@SerializedName("CustomerNumber")
	private String customerNumber;

	/**
	 * Reached through getResultado and setResultado even though the field is named result. The
	 * JSON key stays "Result".
	 */
	@SerializedName("Result")
	private ResultadoTudoAzulBean result;

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public ResultadoTudoAzulBean getResultado() {
		return result;
	}

	public void setResultado(ResultadoTudoAzulBean result) {
		this.result = result;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

}
