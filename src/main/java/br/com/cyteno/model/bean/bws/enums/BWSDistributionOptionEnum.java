/*
 * Distribution option carried in JSON through Gson as "0" to "7"; a code outside that range
 * deserializes to null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSDistributionOptionEnum {

	@SerializedName("0")
	NONE,
	
	@SerializedName("1")
	MAIL,
	
	@SerializedName("2")
	EMAIL,
	
	@SerializedName("3")
	FAX,
	
	@SerializedName("4")
	MAIL_FAX,
	
	@SerializedName("5")
	AIRPORT,
	
	@SerializedName("6")
	HOLD,
	
	@SerializedName("7")
	PRINT;
	
}
