/*
 * Gson-mapped status of points claims: the ClaimPointsTransaction array becomes a list of
 * ClaimStatusBean, and the Result key fills a ResultadoTudoAzulBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ClaimStatusBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetClaimPointsStatusResponse {

	/**
	 * Null, not an empty list, when the response has no ClaimPointsTransaction key, so check for
	 * null before iterating.
	 */
	@SerializedName("ClaimPointsTransaction")
	private List<ClaimStatusBean> listClaimStatusBean;

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultado;

	public List<ClaimStatusBean> getListClaimStatusBean() {
		return listClaimStatusBean;
	}

	public void setListClaimStatusBean(List<ClaimStatusBean> listClaimStatusBean) {
		this.listClaimStatusBean = listClaimStatusBean;
	}

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}

}
