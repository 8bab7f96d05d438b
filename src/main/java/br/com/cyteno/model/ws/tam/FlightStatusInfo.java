/*
 * Describes one flight leg as Gson reads it: the flight number; origin and destination ports, each
 * with info text and coordinates; scheduled, estimated and actual departure and arrival times;
 * three status strings; and two integer differences. FlightStatus uses one instance for the
 * departure and a list of them for connections. Every member is a plain field with accessors and
 * nothing is computed here, so any link between the times and the differences comes from the
 * sender.
 */
package br.com.cyteno.model.ws.tam;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class FlightStatusInfo {

	@SerializedName("FlightNumber")
	private String flightNumber;

	@SerializedName("PortFrom")
	private String portFrom;

	@SerializedName("PortTo")
	private String portTo;

	/**
	 * How the JSON text becomes a Date depends on the date format or adapter set on the Gson
	 * instance that parses it.
	 */
	@SerializedName("ScheduledDeparture")
	private Date scheduledDeparture;

	@SerializedName("ScheduledArrival")
	private Date scheduledArrival;

	@SerializedName("EstimatedDeparture")
	private Date estimatedDeparture;

	@SerializedName("EstimatedArrival")
	private Date estimatedArrival;

	/**
	 * Each Date stays null when its key is absent or null, so callers must check before formatting
	 * or comparing.
	 */
	@SerializedName("ActualDeparture")
	private Date actualDeparture;

	@SerializedName("ActualArrival")
	private Date actualArrival;

	/**
	 * Status, DescriptiveStatus and StatusString are three separate JSON keys, and this class
	 * never derives one from another.
	 */
	@SerializedName("Status")
	private String status;

	@SerializedName("PortFromInfo")
	private String portFromInfo;

	@SerializedName("PortToInfo")
	private String portToInfo;

	/**
	 * This boolean and the numeric fields below default to false or 0 when their keys are missing,
	 * so an absent coordinate looks the same as a real 0.
	 */
	@SerializedName("IsConnection")
	private boolean isConnection;

	/**
	 * A float keeps 24 significant bits: at 180 degrees the step between values is 2^-16, about
	 * 0.000015 degrees or roughly 1.7 m at the equator.
	 */
	@SerializedName("PortFromLatitude")
	private float portFromLatitude;

	@SerializedName("PortFromLongitude")
	private float portFromLongitude;

	@SerializedName("PortToLatitude")
	private float portToLatitude;

	@SerializedName("PortToLongitude")
	private float portToLongitude;

	/**
	 * Whole-number values taken as sent; nothing in this class computes them from the time fields.
	 */
	@SerializedName("DifferenceArrival")
	private int differenceArrival;

	@SerializedName("DifferenceDeparture")
	private int differenceDeparture;

	@SerializedName("DescriptiveStatus")
	private String descriptiveStatus;

	@SerializedName("StatusString")
	private String statusString;

	public Date getActualArrival() {
		return actualArrival;
	}

	public void setActualArrival(Date actualArrival) {
		this.actualArrival = actualArrival;
	}

	public Date getActualDeparture() {
		return actualDeparture;
	}

	public void setActualDeparture(Date actualDeparture) {
		this.actualDeparture = actualDeparture;
	}

	public String getDescriptiveStatus() {
		return descriptiveStatus;
	}

	public void setDescriptiveStatus(String descriptiveStatus) {
		this.descriptiveStatus = descriptiveStatus;
	}

	public Date getEstimatedArrival() {
		return estimatedArrival;
	}

	public void setEstimatedArrival(Date estimatedArrival) {
		this.estimatedArrival = estimatedArrival;
	}

	public Date getEstimatedDeparture() {
		return estimatedDeparture;
	}

	public void setEstimatedDeparture(Date estimatedDeparture) {
		this.estimatedDeparture = estimatedDeparture;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public boolean isConnection() {
		return isConnection;
	}

	public void setIsConnection(boolean isConnection) {
		this.isConnection = isConnection;
	}

	public String getPortFrom() {
		return portFrom;
	}

	public void setPortFrom(String portFrom) {
		this.portFrom = portFrom;
	}

	public String getPortFromInfo() {
		return portFromInfo;
	}

	public void setPortFromInfo(String portFromInfo) {
		this.portFromInfo = portFromInfo;
	}

	public float getPortFromLatitude() {
		return portFromLatitude;
	}

	public void setPortFromLatitude(float portFromLatitude) {
		this.portFromLatitude = portFromLatitude;
	}

	public float getPortFromLongitude() {
		return portFromLongitude;
	}

	public void setPortFromLongitude(float portFromLongitude) {
		this.portFromLongitude = portFromLongitude;
	}

	public String getPortTo() {
		return portTo;
	}

	public void setPortTo(String portTo) {
		this.portTo = portTo;
	}

	public String getPortToInfo() {
		return portToInfo;
	}

	public void setPortToInfo(String portToInfo) {
		this.portToInfo = portToInfo;
	}

	public float getPortToLatitude() {
		return portToLatitude;
	}

	public void setPortToLatitude(float portToLatitude) {
		this.portToLatitude = portToLatitude;
	}

	public float getPortToLongitude() {
		return portToLongitude;
	}

	public void setPortToLongitude(float portToLongitude) {
		this.portToLongitude = portToLongitude;
	}

	public Date getScheduledArrival() {
		return scheduledArrival;
	}

	public void setScheduledArrival(Date scheduledArrival) {
		this.scheduledArrival = scheduledArrival;
	}

	public Date getScheduledDeparture() {
		return scheduledDeparture;
	}

	public void setScheduledDeparture(Date scheduledDeparture) {
		this.scheduledDeparture = scheduledDeparture;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getDifferenceArrival() {
		return differenceArrival;
	}

	public void setDifferenceArrival(int differenceArrival) {
		this.differenceArrival = differenceArrival;
	}

	public int getDifferenceDeparture() {
		return differenceDeparture;
	}

	public void setDifferenceDeparture(int differenceDeparture) {
		this.differenceDeparture = differenceDeparture;
	}

	public String getStatusString() {
		return statusString;
	}

	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}
}
