/*
 * Gson-mapped passenger configuration: a PassengerConfigBean from the PassengerConfigBean key and
 * a ResultadoBean status from the Resultado key.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.PassengerConfigBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class GetPassengerConfigResponse {

	@SerializedName("Resultado")
	private ResultadoBean resultado;

	/**
	 * The JSON key here is spelled the same as the Java type name, PassengerConfigBean; the field
	 * is null when the key is absent.
	 */
	@SerializedName("PassengerConfigBean")
	private PassengerConfigBean passengerConfigBean;

	public ResultadoBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoBean resultado) {
		this.resultado = resultado;
	}

	public PassengerConfigBean getPassengerConfigBean() {
		return passengerConfigBean;
	}

	public void setPassengerConfigBean(PassengerConfigBean passengerConfigBean) {
		this.passengerConfigBean = passengerConfigBean;
	}

}
