/*
 * Gson-mapped cabin lookup result holding three things: class-of-service strings from
 * SegmentsClassOfService, cabin beans from Itens and a ResultadoBean status from Resultado.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ListCabinBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCabinResponse {
	@SerializedName("SegmentsClassOfService")
	private List<String> segmentsClassOfService;

	/**
	 * The field name listCabin differs from its JSON key Itens; each list here stays null when its
	 * key is missing.
	 */
	@SerializedName("Itens")
	private List<ListCabinBean> listCabin;

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	public List<ListCabinBean> getListCabin() {
		return listCabin;
	}

	public void setListCabin(List<ListCabinBean> listCabin) {
		this.listCabin = listCabin;
	}

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public List<String> getSegmentsClassOfService() {
		return segmentsClassOfService;
	}

	public void setSegmentsClassOfService(List<String> segmentsClassOfService) {
		this.segmentsClassOfService = segmentsClassOfService;
	}

}
