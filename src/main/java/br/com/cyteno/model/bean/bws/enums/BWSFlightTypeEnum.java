/*
 * Flight type exchanged with Gson as the codes "0" to "5"; unmatched codes deserialize to null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSFlightTypeEnum {
	
	@SerializedName("0")
	NONE,
	
	@SerializedName("1")
	NON_STOP,
	
	@SerializedName("2")
	THROUGH,
	
	@SerializedName("3")
	DIRECT,
	
	@SerializedName("4")
	CONNECT,
	
	@SerializedName("5")
	ALL;
	
}
