/*
 * Gson target for a passkit comment-save reply. "Result" fills the status and "PassKits" fills a
 * list of PasskitBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IssuePasskitSaveCommentResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean result;

	/**
	 * The JSON key is spelled "PassKits" with a capital K, and Gson matches it case-sensitively.
	 */
	@SerializedName("PassKits")
	private List<PasskitBean> passkitBeans;

	public ResultadoTudoAzulBean getResult() {
		return result;
	}

	public void setResult(ResultadoTudoAzulBean result) {
		this.result = result;
	}

	public List<PasskitBean> getPasskitBeans() {
		return passkitBeans;
	}

	public void setPasskitBeans(List<PasskitBean> passkitBeans) {
		this.passkitBeans = passkitBeans;
	}

}
