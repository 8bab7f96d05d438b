/*
 * Adds no fields; everything it carries comes from TAMResponse.
 */
package br.com.cyteno.model.ws.tam.response.configurations;

import br.com.cyteno.model.ws.tam.response.TAMResponse;

public class ChangeNotificationInfoResponse extends TAMResponse {
}
