/*
 * Adds no fields; it carries only what TAMResponse defines.
 */
package br.com.cyteno.model.ws.tam.response.farehunter;

import br.com.cyteno.model.ws.tam.response.TAMResponse;

public class CancelSearchMinimumPriceResponse extends TAMResponse {
}
