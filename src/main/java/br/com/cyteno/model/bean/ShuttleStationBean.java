/*
 * Read-only station record that Gson fills by reflection from the Name, Iata and StateProvinceCode
 * keys; any absent key leaves its field null.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Departure or arrival station of a shuttle route.
 */
public class ShuttleStationBean {

	@SerializedName("Name")
	private String name;

	@SerializedName("Iata")
	private String iata;

	@SerializedName("StateProvinceCode")
	private String stateProvinceCode;

	public String getName() {
		return name;
	}

	public String getIata() {
		return iata;
	}

	public String getStateProvinceCode() {
		return stateProvinceCode;
	}
}
