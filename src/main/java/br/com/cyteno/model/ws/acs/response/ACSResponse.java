package br.com.cyteno.model.ws.acs.response;

import br.com.cyteno.model.ws.acs.Resultado;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the ACS replies: the "Resultado" envelope.
 */
public class ACSResponse {

	@SerializedName("Resultado")
	private Resultado resultado;

	public Resultado getResultado() {
		return resultado;
	}

	public void setResultado(Resultado resultado) {
		this.resultado = resultado;
	}
}
