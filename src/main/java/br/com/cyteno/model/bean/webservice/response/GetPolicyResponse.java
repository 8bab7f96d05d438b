/*
 * Holds a web-service reply that Gson fills from JSON. The "Resultado" key goes into a
 * ResultadoBean status and the "Itens" key into a single PolicyBean, each reached through plain
 * accessors.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.PolicyBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class GetPolicyResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	/**
	 * "Itens" binds to one object here, not an array, so a JSON list under this key would not map
	 * onto this field.
	 */
	@SerializedName("Itens")
	private PolicyBean policyBean;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public PolicyBean getPolicyBean() {
		return policyBean;
	}

	public void setPolicyBean(PolicyBean policyBean) {
		this.policyBean = policyBean;
	}

}
