/*
 * Gson target for a station-list reply. The "Result" key gives a ResultadoTudoAzulBean status and
 * "Stations" fills a list of StationBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.StationBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStationsResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultado;

	@SerializedName("Stations")
	private List<StationBean> listDepartureBean;

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}

	public List<StationBean> getListDepartureBean() {
		return listDepartureBean;
	}

	/**
	 * Writes listDepartureBean. Gson fills the field directly by reflection, so this setter
	 * matters only to code that builds the object by hand.
	 */
	public void setListStoreBean(List<StationBean> listStoreBean) {
		this.listDepartureBean = listStoreBean;
	}

}
