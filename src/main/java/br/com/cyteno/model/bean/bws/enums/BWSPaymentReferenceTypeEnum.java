/*
 * Payment reference type mapped by Gson to "0", "1" or "2".
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSPaymentReferenceTypeEnum {

	@SerializedName("0")
	DEFAULT,
	
	@SerializedName("1")
	BOOKING,
	
	@SerializedName("2")
	SESSION;
	
}
