/*
 * Gson target that holds only the "Result" status of a password reset, as a ResultadoTudoAzulBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultadoBean;

	public ResultadoTudoAzulBean getResultadoBean() {
		return resultadoBean;
	}

	public void setResultadoBean(ResultadoTudoAzulBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

}
