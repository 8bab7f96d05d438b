/*
 * Gson-mapped list of configuration entries from the Configurations key, alongside the Result
 * status bean, both with plain accessors.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ConfigurationBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetConfigurationsResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultadoTudoAzulBean;
	
	/**
	 * The getter hands back this same list instance, so any change a caller makes to it is visible
	 * to every other holder of this response.
	 */
	@SerializedName("Configurations")
	private List<ConfigurationBean> configurationBeanList;
	
	public ResultadoTudoAzulBean getResultadoTudoAzulBean() {
		return resultadoTudoAzulBean;
	}
	public void setResultadoTudoAzulBean(
			ResultadoTudoAzulBean resultadoTudoAzulBean) {
		this.resultadoTudoAzulBean = resultadoTudoAzulBean;
	}
	public List<ConfigurationBean> getConfigurationBeanList() {
		return configurationBeanList;
	}
	public void setConfigurationBeanList(
			List<ConfigurationBean> configurationBeanList) {
		this.configurationBeanList = configurationBeanList;
	}
	
	
}
