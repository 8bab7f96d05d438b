/*
 * Gson codes "0", "1" and "5"; "2" to "4" read as null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSFareApplicationTypeEnum {

	@SerializedName("0")
	ROUTE,
	
	@SerializedName("1")
	SECTOR,
	
	@SerializedName("5")
	GOVERNING;
	
}
