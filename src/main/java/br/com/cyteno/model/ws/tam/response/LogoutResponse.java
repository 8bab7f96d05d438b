/*
 * A logout response that adds no fields to what it inherits from TAMResponse.
 */
package br.com.cyteno.model.ws.tam.response;

public class LogoutResponse extends TAMResponse{

}
