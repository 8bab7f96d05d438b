/*
 * Mutable status envelope of the TAM replies, with a getter and a setter for each of its three
 * values.
 */
package br.com.cyteno.model.ws.tam;

import com.google.gson.annotations.SerializedName;

/**
 * Result envelope of the TAM replies: {"Success","ErrorCode","ErrorMessage"}.
 */
public class Result {

	@SerializedName("ErrorCode")
	private String errorCode;
	@SerializedName("ErrorMessage")
	private String errorMessage;
	/**
	 * The JSON key is "Success", while the field and its accessors say sucesso. Because it is a
	 * primitive boolean, an absent key reads as false, the same as a reported failure.
	 */
	@SerializedName("Success")
	private boolean sucesso;

	public boolean isSucesso() {
		return sucesso;
	}

	public void setSucesso(boolean sucesso) {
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
