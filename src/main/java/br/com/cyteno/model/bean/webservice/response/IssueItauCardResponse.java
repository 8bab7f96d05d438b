/*
 * Gson target that carries only the "Result" status of a card-issue call, as a
 * ResultadoTudoAzulBean. No payload fields are mapped, so any other JSON keys are dropped.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class IssueItauCardResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultadoTudoAzulBean;

	public ResultadoTudoAzulBean getResultadoTudoAzulBean() {
		return resultadoTudoAzulBean;
	}

	public void setResultadoTudoAzulBean(
			ResultadoTudoAzulBean resultadoTudoAzulBean) {
		this.resultadoTudoAzulBean = resultadoTudoAzulBean;
	}
	
	
	
}
