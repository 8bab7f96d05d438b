/*
 * Gson target for a station lookup. "Resultado" fills the status bean and the "Arrival" JSON array
 * fills listDepartureBean with StationBean entries.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;
import br.com.cyteno.model.bean.StationBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStationsByCodeResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	/**
	 * The JSON key, not the field name, decides what lands here.
	 */
	@SerializedName("Arrival")
	private List<StationBean> listDepartureBean;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public List<StationBean> getListDepartureBean() {
		return listDepartureBean;
	}

	/**
	 * Writes listDepartureBean, the same field getListDepartureBean reads.
	 */
	public void setListStoreBean(List<StationBean> listStoreBean) {
		this.listDepartureBean = listStoreBean;
	}

}
