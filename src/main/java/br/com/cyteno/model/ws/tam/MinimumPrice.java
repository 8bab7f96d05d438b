/*
 * Holds a minimum-price search as Gson reads it: an id, two numbered sets of departure station,
 * arrival station and departure date, and upper limits in money and in points. Nothing is
 * validated or derived, so a set that the JSON leaves out simply keeps null fields.
 */
package br.com.cyteno.model.ws.tam;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

public class MinimumPrice {

	@SerializedName("ArrivalStation1")
	private String arrivalStation1;

	@SerializedName("ArrivalStation2")
	private String arrivalStation2;

	/**
	 * Date parsing depends on the format or adapter configured on the Gson instance in use.
	 */
	@SerializedName("DepartureDate1")
	private Date departureDate1;

	@SerializedName("DepartureDate2")
	private Date departureDate2;

	@SerializedName("DepartureStation1")
	private String departureStation1;

	@SerializedName("DepartureStation2")
	private String departureStation2;

	/**
	 * A primitive int, so a missing id reads as 0.
	 */
	@SerializedName("IdSearchMinimumPrice")
	private int idSearchMinimumPrice;

	/**
	 * BigDecimal keeps the decimal amount exact and avoids binary rounding; with a double, 0.1 has
	 * no exact value and sums like 0.1 + 0.2 give 0.30000000000000004.
	 */
	@SerializedName("MaximumPrice")
	private BigDecimal maximumPrice;

	/**
	 * A boxed Double rather than a primitive double, so an absent or null "MaximumPoints" stays
	 * null and can be told apart from 0.
	 */
	@SerializedName("MaximumPoints")
	private Double maximumPoints;

	public String getArrivalStation1() {
		return arrivalStation1;
	}

	public void setArrivalStation1(String arrivalStation1) {
		this.arrivalStation1 = arrivalStation1;
	}

	public String getArrivalStation2() {
		return arrivalStation2;
	}

	public void setArrivalStation2(String arrivalStation2) {
		this.arrivalStation2 = arrivalStation2;
	}

	public Date getDepartureDate1() {
		return departureDate1;
	}

	public void setDepartureDate1(Date departureDate1) {
		this.departureDate1 = departureDate1;
	}

	public Date getDepartureDate2() {
		return departureDate2;
	}

	public void setDepartureDate2(Date departureDate2) {
		this.departureDate2 = departureDate2;
	}

	public String getDepartureStation1() {
		return departureStation1;
	}

	public void setDepartureStation1(String departureStation1) {
		this.departureStation1 = departureStation1;
	}

	public String getDepartureStation2() {
		return departureStation2;
	}

	public void setDepartureStation2(String departureStation2) {
		this.departureStation2 = departureStation2;
	}

	public int getIdSearchMinimumPrice() {
		return idSearchMinimumPrice;
	}

	public void setIdSearchMinimumPrice(int idSearchMinimumPrice) {
		this.idSearchMinimumPrice = idSearchMinimumPrice;
	}

	public BigDecimal getMaximumPrice() {
		return maximumPrice;
	}

	public void setMaximumPrice(BigDecimal maximumPrice) {
		this.maximumPrice = maximumPrice;
	}

	public Double getMaximumPoints() {
		return maximumPoints;
	}

	public void setMaximumPoints(Double maximumPoints) {
		this.maximumPoints = maximumPoints;
	}
}
