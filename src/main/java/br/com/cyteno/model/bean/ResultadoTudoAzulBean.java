/*
 * Carries a call outcome like ResultadoBean, except that the success flag comes from the JSON key
 * "Success" instead of "Sucesso". The Boolean stays null when the key is absent.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class ResultadoTudoAzulBean {
	
	@SerializedName("ErrorCode")
	private String errorCode;
	@SerializedName("ErrorMessage")
	private String errorMessage;
	@SerializedName("Success")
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
