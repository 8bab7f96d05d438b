/*
 * Gender mapped by Gson to "0" or "1"; anything else reads as null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSGenderEnum {

	@SerializedName("0")
	MALE,
	
	@SerializedName("1")
	FEMALE;
	
}
