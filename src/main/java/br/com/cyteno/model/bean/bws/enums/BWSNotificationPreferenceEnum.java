/*
 * Notification preference serialized by Gson as "0" or "1".
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSNotificationPreferenceEnum {

	@SerializedName("0")
	NONE,
	
	@SerializedName("1")
	PROMOTIONAL;
	
}
