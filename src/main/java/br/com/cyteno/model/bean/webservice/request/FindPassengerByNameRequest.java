/*
 * Holds the array of passengers to look up by name, which Gson writes under the "Passengers" key.
 * FindPassengerByName nests this object one level down.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.PassengerData;

import com.google.gson.annotations.SerializedName;

public class FindPassengerByNameRequest {

	@SerializedName("Passengers")
	public PassengerData[] passengers;

	public PassengerData[] getPassengers() {
		return passengers;
	}

	public void setPassengers(PassengerData[] passengers) {
		this.passengers = passengers;
	}

}
