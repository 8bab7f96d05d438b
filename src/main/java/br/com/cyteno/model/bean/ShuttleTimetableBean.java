/*
 * Groups shuttle schedules into Saturday, Sunday and weekday lists read from JSON. Gson fills the
 * fields directly by reflection, so parsed lists reach the getters without passing through the
 * setters. A list is null when its key is absent.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShuttleTimetableBean {

	@SerializedName("Saturday")
	private List<ShuttleScheduleBean> saturday;

	@SerializedName("Sunday")
	private List<ShuttleScheduleBean> sunday;

	@SerializedName("Weekdays")
	private List<ShuttleScheduleBean> weekdays;

	public List<ShuttleScheduleBean> getSaturday() {
		return saturday;
	}

	public void setSaturday(List<ShuttleScheduleBean> saturday) {
	}

	public List<ShuttleScheduleBean> getSunday() {
		return sunday;
	}

	public void setSunday(List<ShuttleScheduleBean> sunday) {
	}

	public List<ShuttleScheduleBean> getWeekdays() {
		return weekdays;
	}

	public void setWeekdays(List<ShuttleScheduleBean> weekdays) {
	}
}
