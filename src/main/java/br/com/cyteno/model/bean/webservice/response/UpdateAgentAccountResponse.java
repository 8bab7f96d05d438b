/*
 * Gson target whose only content is the "Result" status object; Gson writes the field directly, so
 * the setter name plays no part in parsing.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class UpdateAgentAccountResponse {
	
	@SerializedName(value = "Result")
	private ResultadoTudoAzulBean resultado;

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultadoBean(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}
}
