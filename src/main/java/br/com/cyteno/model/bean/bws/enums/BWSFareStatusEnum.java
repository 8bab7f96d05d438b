/*
 * Fare status serialized by Gson as "0" to "3", the quoted codes in each SerializedName.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSFareStatusEnum {

	@SerializedName("0")
	DEFAULT,
	
	@SerializedName("1")
	SAME_DAY_STAND_BY,
	
	@SerializedName("2")
	FARE_OVERRIDE_CONFIRMING,
	
	@SerializedName("3")
	FARE_OVERRIDE_CONFIRMED;
	
}
