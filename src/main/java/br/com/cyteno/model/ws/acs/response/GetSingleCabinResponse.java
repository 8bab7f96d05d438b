/*
 * Adds no fields, so it deserializes only what ACSResponse declares.
 */
package br.com.cyteno.model.ws.acs.response;

public class GetSingleCabinResponse extends ACSResponse {
}
