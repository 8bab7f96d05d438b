/*
 * Gson target that holds only the "Resultado" status bean of a put-queue call.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class PutQueueResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultadoBean;

	public ResultadoBean getResultadoBean() {
		return resultadoBean;
	}

	public void setResultadoBean(ResultadoBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

}
