/*
 * Charge type codes for Gson: each of the sixteen constants serializes as its SerializedName
 * string, "0" to "15" in declaration order. Gson goes by the annotation, not ordinal(), so a new
 * constant needs its own annotation with an unused code.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSChargeTypeEnum {
	
	@SerializedName("0")
	FARE_PRICE,
	
	@SerializedName("1")
	DISCOUNT,

	@SerializedName("2")
	INCLUDED_TRAVEL_FEE,
	
	@SerializedName("3")
	INCLUDED_TAX,
	
	@SerializedName("4")
	TRAVEL_FEE,
	
	@SerializedName("5")
	TAX,
	
	@SerializedName("6")
	SERVICE_CHARGE,
	
	@SerializedName("7")
	PROMOTION_DISCOUNT,
	
	@SerializedName("8")
	CONNECTION_ADJUSTMENT_AMOUNT,
	
	@SerializedName("9")
	ADD_ON_SERVICE_PRICE,
	
	@SerializedName("10")
	POINTS,
	
	@SerializedName("11")
	INCLUDED_ADD_ON_SERVICE_FEE,
	
	@SerializedName("12")
	ADD_ON_SERVICE_FEE,
	
	@SerializedName("13")
	ADD_ON_SERVICE_MARKUP,
	
	@SerializedName("14")
	CALCULATED,
	
	@SerializedName("15")
	NOTE;

}
