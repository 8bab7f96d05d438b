/*
 * Holds the origin and destination bus times as strings read from JSON. The origin field keeps an
 * upper-case name, but its SerializedName still maps it to the BusTimeOrigin key.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class TimeBean {

	@SerializedName("BusTimeOrigin")
	private String BusTimeOrigin;
	@SerializedName("BusTimeDestination")
	private String busTimeDestination;

	public String getBusTimeOrigin() {
		return BusTimeOrigin;
	}

	public void setBusTimeOrigin(String busTimeOrigin) {
		BusTimeOrigin = busTimeOrigin;
	}

	public String getBusTimeDestination() {
		return busTimeDestination;
	}

	public void setBusTimeDestination(String busTimeDestination) {
		this.busTimeDestination = busTimeDestination;
	}
}
