/*
 * Commit action exchanged with Gson as "0", "1" or "2".
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSCommitActionEnum {

	@SerializedName("0")
	COMMIT_RETRIEVE,
	
	@SerializedName("1")
	COMMIT_CLEAR,
	
	@SerializedName("2")
	ONE_OFF;
	
}
