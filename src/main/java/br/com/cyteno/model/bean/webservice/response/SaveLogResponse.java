/*
 * Gson target that holds only the "Result" status, as a ResultadoTudoAzulBean, returned after
 * saving a log.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class SaveLogResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean result;

	public ResultadoTudoAzulBean getResult() {
		return result;
	}

	public void setResult(ResultadoTudoAzulBean result) {
		this.result = result;
	}

}
