/*
 * Gson target with the same three keys as LoginTudoAzulResponseSimple ("Result", "SessionID" and
 * "CustomerNumber"), mapping a logon reply received on its own.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class LogonResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultado;

	/**
	 * Stays null when the JSON omits it, so callers must check it before use.
	 */
	@SerializedName("SessionID")
	private String sessionID;

	@SerializedName("CustomerNumber")
	private String customerNumber;

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

}
