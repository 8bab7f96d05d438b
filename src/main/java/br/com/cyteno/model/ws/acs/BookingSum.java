/*
 * Gson model of two booking amounts. BigDecimal keeps each decimal value exactly as sent, with no
 * rounding through double.
 */
package br.com.cyteno.model.ws.acs;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * The booking amounts ("PNRAmount") returned by SaveSeatBalance.
 */
public class BookingSum {

	@SerializedName("BalanceDue")
	private BigDecimal balanceDue;

	@SerializedName("TotalCost")
	private BigDecimal totalCost;

	public BigDecimal getBalanceDue() {
		return balanceDue;
	}

	public BigDecimal getTotalCost() {
		return totalCost;
	}
}
