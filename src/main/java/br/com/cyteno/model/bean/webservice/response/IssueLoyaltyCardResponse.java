/*
 * Gson target for a loyalty-card issue reply. "Result" gives the status, while "PasskitLink" and
 * "TransactionID" arrive as plain strings.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class IssueLoyaltyCardResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean result;

	/**
	 * Kept as a String exactly as sent; nothing here parses or checks it.
	 */
	@SerializedName("PasskitLink")
	private String passkitLink;

	/**
	 * Null when the reply omits the key.
	 */
	@SerializedName("TransactionID")
	private String transactionID;

	public String getPasskitLink() {
		return passkitLink;
	}

	public void setPasskitLink(String passkitLink) {
		this.passkitLink = passkitLink;
	}

	public ResultadoTudoAzulBean getResult() {
		return result;
	}

	public void setResult(ResultadoTudoAzulBean result) {
		this.result = result;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

}
