/*
 * Gson target that holds only the "Resultado" status bean of a move call.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class MoveResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}
	
}
