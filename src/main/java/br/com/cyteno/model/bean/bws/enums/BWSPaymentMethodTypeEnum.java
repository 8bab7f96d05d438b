/*
 * Payment method type read and written by Gson as "0" to "5"; unknown codes deserialize to null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSPaymentMethodTypeEnum {

	@SerializedName("0")
	PRE_PAID,
	
	@SerializedName("1")
	EXTERNAL_ACCOUNT,
	
	@SerializedName("2")
	AGENCY_ACCOUNT,
	
	@SerializedName("3")
	CUSTOMER_ACCOUNT,
	
	@SerializedName("4")
	VOUCHER,
	
	@SerializedName("5")
	LOYALTY;
	
}
