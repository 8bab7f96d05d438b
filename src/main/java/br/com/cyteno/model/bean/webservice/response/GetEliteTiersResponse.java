/*
 * Gson-mapped list of elite tiers with a Result status bean, also offered as a lazily created
 * shared instance.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.EliteTierBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEliteTiersResponse {

	private static GetEliteTiersResponse instance = null;

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultadoTudoAzulBean;

	@SerializedName("EliteTiers")
	private List<EliteTierBean> eliteTiers;

	/**
	 * Creates the object on the first call and returns it on each later call. Gson skips static
	 * fields by default, so deserialized responses are separate objects from this one.
	 */
	public static GetEliteTiersResponse getInstance() {
		if (instance == null) {
			instance = new GetEliteTiersResponse();
		}
		return instance;
	}

	public List<EliteTierBean> getEliteTiers() {
		return eliteTiers;
	}

	public void setEliteTiers(List<EliteTierBean> eliteTiers) {
		this.eliteTiers = eliteTiers;
	}

	public ResultadoTudoAzulBean getResult() {
		return resultadoTudoAzulBean;
	}

	public void setResult(ResultadoTudoAzulBean resultadoTudoAzulBean) {
		this.resultadoTudoAzulBean = resultadoTudoAzulBean;
	}
}
