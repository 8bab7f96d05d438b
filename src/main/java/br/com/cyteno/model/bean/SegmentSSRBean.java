/*
 * Wraps the list of charge type strings read from the JSON key ChargeType.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SegmentSSRBean {

	@SerializedName("ChargeType")
	private List<String> listChargeType;

	public List<String> getListChargeType() {
		// When the list is missing, each call returns a new empty list. Adding to that list does
		// not change the bean.
		return listChargeType != null ? listChargeType : new ArrayList<>();
	}

	public void setListChargeType(List<String> listChargeType) {
		this.listChargeType = listChargeType;
	}

}
