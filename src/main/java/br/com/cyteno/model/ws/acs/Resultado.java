/*
 * Mutable status envelope shared by the ACS replies, with a getter and a setter for each of its
 * three values.
 */
package br.com.cyteno.model.ws.acs;

import com.google.gson.annotations.SerializedName;

/**
 * Result envelope of the ACS replies: {"Sucesso","ErrorCode","ErrorMessage"}.
 */
public class Resultado {

	@SerializedName("ErrorCode")
	private String errorCode;
	@SerializedName("ErrorMessage")
	private String errorMessage;
	/**
	 * This is a Boolean object, so an absent "Sucesso" key reads as null rather than false.
	 * Unboxing it to a boolean without a null check throws a NullPointerException.
	 */
	@SerializedName("Sucesso")
	private Boolean sucesso;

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

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
