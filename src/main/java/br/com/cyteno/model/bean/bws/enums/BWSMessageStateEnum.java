/*
 * Message state exchanged with Gson as the codes "0" to "4", one per constant.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSMessageStateEnum {
	
	@SerializedName("0")
	CLEAN,
	
	@SerializedName("1")
	NEW,
	
	@SerializedName("2")
	MODIFIED,
	
	@SerializedName("3")
	DELETED,
	
	@SerializedName("4")
	CONFIRMED;

}
