/*
 * Channel type carried in JSON by Gson as "0" to "4" instead of constant names.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSChannelTypeEnum {

	@SerializedName("0")
	DEFAULT,
	
	@SerializedName("1")
	DIRECT,
	
	@SerializedName("2")
	WEB,
	
	@SerializedName("3")
	GDS,
	
	@SerializedName("4")
	API;
	
}
