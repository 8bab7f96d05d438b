/*
 * Gson-mapped answer to a version check, holding the call status, an update flag and the latest
 * version string.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class GetAppCurrentVersionResponse {

	@SerializedName("Result")
	private ResultadoTudoAzulBean resultadoBean;
	
	/**
	 * This is a boxed Boolean, so it is null when the Update key is absent, and unboxing it to
	 * boolean in that case throws NullPointerException.
	 */
	@SerializedName("Update")
	private Boolean update;
	
	@SerializedName("LatestVersion")
	private String latestVersion;

	public ResultadoTudoAzulBean getResultadoBean() {
		return resultadoBean;
	}

	public void setResultadoBean(ResultadoTudoAzulBean resultadoBean) {
		this.resultadoBean = resultadoBean;
	}

	public Boolean getUpdate() {
		return update;
	}

	public void setUpdate(Boolean update) {
		this.update = update;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}
}
