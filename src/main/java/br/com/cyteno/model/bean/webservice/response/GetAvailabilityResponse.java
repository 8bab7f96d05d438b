/*
 * Gson-mapped availability result that pairs a list of journeys from the Itens key with a
 * ResultadoBean status from the Resultado key.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAvailabilityResponse {
	/**
	 * The field is named Journey but its JSON key is Itens, and only the annotation links them.
	 */
	@SerializedName("Itens")
	private List<JourneyBean> Journey;

	@SerializedName("Resultado")
	private ResultadoBean Resultado;

	public ResultadoBean getResultado() {
		return Resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		Resultado = resultado;
	}

	public List<JourneyBean> getJourney() {
		return Journey;
	}

	public void setJourney(List<JourneyBean> journey) {
		this.Journey = journey;
	}
}
