/*
 * Gson target for a province/state reply. The "Result" key fills a ResultadoTudoAzulBean status
 * and "ProvinceStates" fills a list of ProvinceStateBean. Gson reads and writes the fields by
 * reflection, so the accessors serve only callers.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetProvinceStatesResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultado;

	/**
	 * Stays null when the JSON omits the key, so callers must check it before iterating.
	 */
	@SerializedName("ProvinceStates")
	private List<ProvinceStateBean> provinceStates;

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}

	public List<ProvinceStateBean> getProvinceStates() {
		return provinceStates;
	}

	public void setProvinceStates(List<ProvinceStateBean> provinceStates) {
		this.provinceStates = provinceStates;
	}

}
