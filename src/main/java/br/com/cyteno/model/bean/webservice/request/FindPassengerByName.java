/*
 * Wraps a passenger-by-name lookup so that Gson nests it under the "findPassengerByNameRequest"
 * key. The inner FindPassengerByNameRequest carries the passenger array, and this class only holds
 * that object.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class FindPassengerByName {

	@SerializedName("findPassengerByNameRequest")
	public FindPassengerByNameRequest findPassengerByNameRequest;

	public FindPassengerByNameRequest getFindPassengerByNameRequest() {
		return findPassengerByNameRequest;
	}

	public void setFindPassengerByNameRequest(FindPassengerByNameRequest findPassengerByNameRequest) {
		this.findPassengerByNameRequest = findPassengerByNameRequest;
	}

}
