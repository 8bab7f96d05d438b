/*
 * Gson target for a boarding-pass reprint reply. "Resultado" fills the status bean and
 * "ReprintBoardingPassBeans" fills a list of ReprintBoardingPassBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ReprintBoardingPassBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReprintBoardingPassBeansResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	/**
	 * Null when the key is missing, and empty when the JSON array is empty.
	 */
	@SerializedName("ReprintBoardingPassBeans")
	private List<ReprintBoardingPassBean> listReprintBoardingPassBean;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public List<ReprintBoardingPassBean> getListReprintBoardingPassBean() {
		return listReprintBoardingPassBean;
	}

	public void setListReprintBoardingPassBean(
			List<ReprintBoardingPassBean> listReprintBoardingPassBean) {
		this.listReprintBoardingPassBean = listReprintBoardingPassBean;
	}

}
