/*
 * Gson target for a flight-status reply. "Resultado" fills the status bean and "Itens" fills a
 * list of FlightStatusBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.FlightStatusBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStatusResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	/**
	 * Null when "Itens" is absent, and empty when the JSON array is empty.
	 */
	@SerializedName("Itens")
	private List<FlightStatusBean> itens;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public List<FlightStatusBean> getItens() {
		return itens;
	}

	public void setItens(List<FlightStatusBean> itens) {
		this.itens = itens;
	}

}
