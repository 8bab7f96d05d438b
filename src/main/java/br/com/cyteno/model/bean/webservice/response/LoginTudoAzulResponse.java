/*
 * Gson target for a combined login reply that nests two sub-replies next to its own "Result"
 * status. "LogonResponse" binds to LoginTudoAzulResponseSimple, which carries the session and
 * customer number with its own status, and "GetBalanceResponse" binds to SaldoTudoAzulBean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.SaldoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class LoginTudoAzulResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultado;

	/**
	 * This nested object has its own "Result", so the outer and inner statuses are separate values
	 * that can differ.
	 */
	@SerializedName("LogonResponse")
	private LoginTudoAzulResponseSimple loginResponseSimple;

	/**
	 * Null when the reply has no balance section.
	 */
	@SerializedName("GetBalanceResponse")
	private SaldoTudoAzulBean saldoTudoAzulBean;

	public LoginTudoAzulResponseSimple getLoginResponseSimple() {
		return loginResponseSimple;
	}

	public void setLoginResponseSimple(
			LoginTudoAzulResponseSimple loginResponseSimple) {
		this.loginResponseSimple = loginResponseSimple;
	}

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}

	public SaldoTudoAzulBean getSaldoTudoAzulBean() {
		return saldoTudoAzulBean;
	}

	public void setSaldoTudoAzulBean(SaldoTudoAzulBean saldoTudoAzulBean) {
		this.saldoTudoAzulBean = saldoTudoAzulBean;
	}

}
