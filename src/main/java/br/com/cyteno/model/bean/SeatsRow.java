/*
 * Groups the SeatBean entries of one row in a list; it declares no Gson key names.
 */
package br.com.cyteno.model.bean;

import java.util.List;

public class SeatsRow {

	private List<SeatBean> listSeatBean;
	
	public List<SeatBean> getListSeatBean() {
		return listSeatBean;
	}
	public void setListSeatBean(List<SeatBean> listSeatBean) {
		this.listSeatBean = listSeatBean;
	}
	
}
