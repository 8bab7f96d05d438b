/*
 * Gson target that holds only the "Result" status of a logout call, as a ResultadoTudoAzulBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class LogoutResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultado;

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}
	
}
