/*
 * Inner payload of ConfirmTudoAzulClubSubscriptionResponse, with only TAMResponse members.
 */
package br.com.cyteno.model.ws.tam.response.tudoazulclub;

import br.com.cyteno.model.ws.tam.response.TAMResponse;

public class ConfirmTudoAzulClubSubscriptionResult extends TAMResponse {
}
