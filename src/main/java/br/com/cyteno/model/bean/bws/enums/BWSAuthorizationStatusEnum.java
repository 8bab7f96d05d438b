/*
 * Gson codes for an authorization status: each constant is written and read as the quoted number
 * in its SerializedName, "0" through "15" in declaration order, and a code that matches no
 * constant is read as null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSAuthorizationStatusEnum {
	
	@SerializedName("0")
	UNKNOWN,
	
	@SerializedName("1")
	ACKNOW_LEDGED,
	
	@SerializedName("2")
	PENDING,
	
	@SerializedName("3")
	IN_PROCESS,
	
	@SerializedName("4")
	APPROVED,
	
	@SerializedName("5")
	DECLINED,
	
	@SerializedName("6")
	REFERRAL,
	
	@SerializedName("7")
	PICK_UP_CARD,
	
	@SerializedName("8")
	HOT_CARD,
	
	@SerializedName("9")
	VOIDED,
	
	@SerializedName("10")
	RETRIEVAL,
	
	@SerializedName("11")
	CHARGED_BACK,
	
	@SerializedName("12")
	ERROR,
	
	@SerializedName("13")
	VALIDATION_FAILED,
	
	@SerializedName("14")
	ADDRESS,
	
	@SerializedName("15")
	VERIFICATION_CODE;
	
}
