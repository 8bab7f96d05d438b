/*
 * Carries the outcome of a remote call as read by Gson: an error code, an error message and a
 * success flag taken from the JSON key "Sucesso". ResultadoTudoAzulBean has the same shape but
 * reads the flag from "Success".
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class ResultadoBean {
	
	@SerializedName("ErrorCode")
	private String errorCode; 
	@SerializedName("ErrorMessage")
	private String errorMessage;
	@SerializedName("Sucesso")
	private Boolean sucesso;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Boolean getSucesso() {
		return sucesso;
	}

	public void setSucesso(Boolean sucesso) {
		this.sucesso = sucesso;
	}

	public String getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

}
