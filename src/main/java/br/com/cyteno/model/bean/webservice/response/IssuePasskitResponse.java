/*
 * Gson target with the same three keys as the loyalty-card reply: a "Result" status plus the
 * "PasskitLink" and "TransactionID" strings.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class IssuePasskitResponse {

	/**
	 * The fields are capitalised, so the lower-case setter parameters do not shadow them and each
	 * setter assigns without this.
	 */
	@SerializedName("Result")
	private ResultadoTudoAzulBean Result;

	@SerializedName("PasskitLink")
	private String PasskitLink;

	@SerializedName("TransactionID")
	private String TransactionID;

	public String getPasskitLink() {
		return PasskitLink;
	}

	public void setPasskitLink(String passkitLink) {
		PasskitLink = passkitLink;
	}

	public ResultadoTudoAzulBean getResult() {
		return Result;
	}

	public void setResult(ResultadoTudoAzulBean result) {
		Result = result;
	}

	public String getTransactionID() {
		return TransactionID;
	}

	public void setTransactionID(String transactionID) {
		TransactionID = transactionID;
	}

}
