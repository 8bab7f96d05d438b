/*
 * Class status read and written by Gson as the codes "0" to "4", one per constant.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSClassStatusEnum {

	@SerializedName("0")
	ACTIVE,
	
	@SerializedName("1")
	IN_ACTIVE,
	
	@SerializedName("2")
	AVS_OPEN,
	
	@SerializedName("3")
	AVS_ON_REQUEST,
	
	@SerializedName("4")
	AVS_CLOSED;
	
}
