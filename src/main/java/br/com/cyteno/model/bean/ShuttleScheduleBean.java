package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One departure of a shuttle timetable day list. Times are "HH:mm" text.
 */
public class ShuttleScheduleBean {

	@SerializedName("DepartureTime")
	private String departureTime;

	@SerializedName("ArrivalTime")
	private String arrivalTime;

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
}
