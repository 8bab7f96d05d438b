/*
 * Gson-mapped version number for the passenger configuration, with a ResultadoBean status.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class GetPassengerConfigVersionResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	/**
	 * Primitive int, so a missing Version key leaves it at 0, which cannot be told apart from an
	 * explicit version 0.
	 */
	@SerializedName("Version")
	private int version;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
