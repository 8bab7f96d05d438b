/*
 * Gson target pairing a "Result" status object with the "TransactionData" array, which Gson builds
 * as an ArrayList of TransacaoBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.TransacaoBean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TransactionsResponse {
	
	@SerializedName(value = "Result")
	private ResultadoTudoAzulBean resultado;
	
	/**
	 * If TransactionData is absent, the field stays null rather than becoming an empty list, so
	 * callers that iterate it need a null check first.
	 */
	@SerializedName(value = "TransactionData")
	private ArrayList<TransacaoBean> transactions;

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}

	public ArrayList<TransacaoBean> getTransactions() {
		return transactions;
	}

	public void setTransactions(ArrayList<TransacaoBean> transactions) {
		this.transactions = transactions;
	}
	
}
