/*
 * Booking payment status exchanged with Gson as the strings "0" to "6"; unmatched codes
 * deserialize to null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSBookingPaymentStatusEnum {

	@SerializedName("0")
	NEW,
	
	@SerializedName("1")
	RECEIVED,
	
	@SerializedName("2")
	PENDING,
	
	@SerializedName("3")
	APPROVED,
	
	@SerializedName("4")
	DECLINED,
	
	@SerializedName("5")
	UNKNOWN,
	
	@SerializedName("6")
	PENDING_CUSTOMER_ACTION;
	
}
