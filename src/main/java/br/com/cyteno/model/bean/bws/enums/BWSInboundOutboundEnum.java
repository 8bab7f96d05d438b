/*
 * Inbound/outbound values carried by Gson as "0" to "5" rather than by constant name.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

public enum BWSInboundOutboundEnum {

	@SerializedName("0")
	NONE,
	
	@SerializedName("1")
	INBOUND,
	
	@SerializedName("2")
	OUTBOUND,
	
	@SerializedName("3")
	BOTH,
	
	@SerializedName("4")
	ROUND_FROM,
	
	@SerializedName("5")
	ROUND_TO;
	
}
