/*
 * Gson-mapped country array from the Countries key, with a Result status bean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.CountryBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class GetCountriesReponse {

	@SerializedName("Result")
	public ResultadoTudoAzulBean result;
	
	@SerializedName("Countries")
	public CountryBean[] countries;

	public ResultadoTudoAzulBean getResult() {
		return result;
	}

	public void setResult(ResultadoTudoAzulBean result) {
		this.result = result;
	}

	/**
	 * Returns the stored array itself, not a copy; the fields are also public, so they can be
	 * changed without going through the setters.
	 */
	public CountryBean[] getCountries() {
		return countries;
	}

	public void setCountries(CountryBean[] countries) {
		this.countries = countries;
	}
	
}
