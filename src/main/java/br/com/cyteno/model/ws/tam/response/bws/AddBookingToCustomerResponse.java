/*
 * Adds no fields of its own, so it carries only what TAMResponse defines.
 */
package br.com.cyteno.model.ws.tam.response.bws;

import br.com.cyteno.model.ws.tam.response.TAMResponse;

public class AddBookingToCustomerResponse extends TAMResponse {

}
