/*
 * Comment type mapped by Gson to the strings "0" to "4"; other codes read as null.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSCommentTypeEnum {

	@SerializedName("0")
	DEFAULT,
	
	@SerializedName("1")
	ITINERARY,
	
	@SerializedName("2")
	MANIFEST,
	
	@SerializedName("3")
	ALERT,
	
	@SerializedName("4")
	ARCHIVE;
	
}
