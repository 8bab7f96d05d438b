package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One airport of GetStations ("Stations"). The loaded list is kept on the shared instance; Gson
 * skips the static instance field, but it does serialize the list field.
 */
public class StationBean {

	private static StationBean instance;
	private List<StationBean> stations;

	@SerializedName("IATA")
	private String IATA;

	@SerializedName("Name")
	private String name;

	public List<StationBean> getStations() {
		return stations;
	}

	public void setStations(List<StationBean> stations) {
		this.stations = stations;
	}

	/**
	 * Lazily creates one shared instance. The check takes no lock, so call it from one thread.
	 */
	public static StationBean getInstance() {
		if (instance == null) {
			instance = new StationBean();
		}
		return instance;
	}

	public String getIATA() {
		return IATA;
	}

	public void setIATA(String IATA) {
		this.IATA = IATA;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
