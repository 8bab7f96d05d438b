/*
 * Holds one shuttle route, with its departure and arrival stations and timetable, and can also
 * carry a list of further routes of the same type. getInstance creates one shared instance on its
 * first call and returns that same object on every later call. Data set on it is therefore seen by
 * every caller of getInstance.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShuttleAvailabilityBean {

	/**
	 * Static, so Gson skips it by default when reading or writing JSON.
	 */
	private static ShuttleAvailabilityBean instance;
	/**
	 * Has no SerializedName, so Gson matches it by the field name itself.
	 */
	private List<ShuttleAvailabilityBean> shuttleAvailabilityBeanList;

	@SerializedName("ArrivalStation")
	private ShuttleStationBean arrivalStation;

	@SerializedName("DepartureStation")
	private ShuttleStationBean departureStation;

	@SerializedName("Timetable")
	private ShuttleTimetableBean timetable;
	
	public List<ShuttleAvailabilityBean> getShuttleAvailabilityBeanList() {
		return shuttleAvailabilityBeanList;
	}

	public void setShuttleAvailabilityBeanList(List<ShuttleAvailabilityBean> shuttleAvailabilityBeanList) {
		this.shuttleAvailabilityBeanList = shuttleAvailabilityBeanList;
	}
	
	public static ShuttleAvailabilityBean getInstance() {
		if (instance == null) {
			instance = new ShuttleAvailabilityBean();
		}
		return instance;
	}
	
	public ShuttleStationBean getArrivalStation() {
		return arrivalStation;
	}

	public void setArrivalStation(ShuttleStationBean arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public ShuttleStationBean getDepartureStation() {
		return departureStation;
	}

	public void setDepartureStation(ShuttleStationBean departureStation) {
		this.departureStation = departureStation;
	}

	public ShuttleTimetableBean getTimetable() {
		return timetable;
	}

	public void setTimetable(ShuttleTimetableBean timetable) {
		this.timetable = timetable;
	}
}
