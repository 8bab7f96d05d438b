/*
 * Gson target for an agent registration reply. "Result" gives a ResultadoTudoAzulBean status and
 * "CustomerNumber" gives the number as a string.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class RegisterAgentResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultadoBean;

	@SerializedName("CustomerNumber")
	private String customerNumber;

	/**
	 * Named getResultado although the field is resultadoBean.
	 */
	public ResultadoTudoAzulBean getResultado() {
		return resultadoBean;
	}

	public void setResultado(ResultadoTudoAzulBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

}
