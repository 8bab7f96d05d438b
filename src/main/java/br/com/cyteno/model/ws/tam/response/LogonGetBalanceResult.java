/*
 * Without annotations, these fields map to the JSON keys logonResponse and getBalanceResponse.
 */
package br.com.cyteno.model.ws.tam.response;

public class LogonGetBalanceResult extends TAMResponse{

	private LogonResponse logonResponse;
	private GetBalanceResponse getBalanceResponse;
	
}
