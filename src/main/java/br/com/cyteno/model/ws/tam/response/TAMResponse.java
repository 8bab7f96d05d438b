package br.com.cyteno.model.ws.tam.response;

import br.com.cyteno.model.ws.tam.Result;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the TAM replies: the "Result" envelope.
 */
public class TAMResponse {

	@SerializedName("Result")
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
