/*
 * Nested payload of PayPointsResponse; adds no fields to TAMResponse.
 */
package br.com.cyteno.model.ws.tam.response.taws;

import br.com.cyteno.model.ws.tam.response.TAMResponse;

public class PayPointsResult extends TAMResponse {

}
