/*
 * Gson target holding the "Result" status object and the "Protocol" string of a customer-email
 * response; fields left out of the JSON stay null.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class SendCustomerEmailResponse {

	@SerializedName(value = "Result")
	private ResultadoTudoAzulBean resultadoBean;

	/**
	 * Kept as raw text; nothing here parses or checks it.
	 */
	@SerializedName(value = "Protocol")
	private String protocol;

	public ResultadoTudoAzulBean getResultadoBean() {
		return resultadoBean;
	}

	public void setResultadoBean(ResultadoTudoAzulBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
}
