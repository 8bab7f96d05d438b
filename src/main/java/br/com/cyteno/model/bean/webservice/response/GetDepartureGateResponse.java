/*
 * Gson-mapped gate lookup result: the gate as a string from the Gate key plus a Result status
 * bean, with plain accessors.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class GetDepartureGateResponse {
	
	/**
	 * Null when the Gate key is absent.
	 */
	@SerializedName("Gate")
	private String Gate;
	
	@SerializedName("Result")
	private ResultadoTudoAzulBean Result;

	public String getGate() {
		return Gate;
	}

	public void setGate(String gate) {
		Gate = gate;
	}

	public ResultadoTudoAzulBean getResult() {
		return Result;
	}

	public void setResult(ResultadoTudoAzulBean result) {
		Result = result;
	}

	
}
