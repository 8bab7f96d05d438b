/*
 * Outer response object whose single key, LogonGetBalanceResult, Gson maps into a
 * LogonGetBalanceResult.
 */
package br.com.cyteno.model.ws.tam.response;

import com.google.gson.annotations.SerializedName;

public class LogonGetBalanceResponse {

	@SerializedName("LogonGetBalanceResult")
	private LogonGetBalanceResult logonGetBalanceResult;
	
}
