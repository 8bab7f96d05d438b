/*
 * Weight category exchanged with Gson as "0", "1" or "2".
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSWeightCategoryEnum {

	@SerializedName("0")
	MALE,
	
	@SerializedName("1")
	FEMALE,
	
	@SerializedName("2")
	CHILD;
	
}
