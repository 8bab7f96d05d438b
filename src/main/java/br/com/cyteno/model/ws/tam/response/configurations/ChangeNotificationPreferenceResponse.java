package br.com.cyteno.model.ws.tam.response.configurations;

import br.com.cyteno.model.ws.tam.response.TAMResponse;

/** Sem retorno */
public class ChangeNotificationPreferenceResponse extends TAMResponse {

}
