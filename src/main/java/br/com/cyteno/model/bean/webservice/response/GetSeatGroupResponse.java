/*
 * Gson target for a seat-group reply. The "Itens" key holds a JSON array of arrays, bound to a
 * nested list of SeatInformationBean, next to a "Resultado" status bean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;
import br.com.cyteno.model.bean.SeatInformationBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSeatGroupResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultadoBean;

	/**
	 * The outer list gets one inner list per nested JSON array. For [[a,b],[c]] the outer size is
	 * 2 and the inner sizes are 2 and 1.
	 */
	@SerializedName("Itens")
	private List<List<SeatInformationBean>> seatInformationBeans;

	public List<List<SeatInformationBean>> getSeatInformationBeans() {
		return seatInformationBeans;
	}

	public void setSeatInformationBeans(
			List<List<SeatInformationBean>> seatInformationBeans) {
		this.seatInformationBeans = seatInformationBeans;
	}

	public ResultadoBean getResultadoBean() {
		return resultadoBean;
	}

	public void setResultadoBean(ResultadoBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

}
