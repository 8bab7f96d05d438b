/*
 * Gson target that holds only the "Resultado" status bean returned after saving contact and
 * document data.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class SaveContactAndDocumentResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultadoBean;

	public ResultadoBean getResultadoBean() {
		return resultadoBean;
	}

	public void setResultadoBean(ResultadoBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

}
