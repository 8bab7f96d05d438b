/*
 * Collect type serialized by Gson as "0" or "1".
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSCollectTypeEnum {

	@SerializedName("0")
	IMMEDIATE,
	
	@SerializedName("1")
	DEFERRED;
	
}
