/*
 * DCC status mapped by Gson to "0" to "3"; the JSON carries these codes, not constant names.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSDCCStatusEnum {
	
	@SerializedName("0")
	DCC_NOT_OFFERED,
	
	@SerializedName("1")
	DCC_OFFER_REJECTED,
	
	@SerializedName("2")
	DCC_OFFER_ACCEPTED,
	
	@SerializedName("3")
	DCC_INITIAL_VALUE;

}
