/*
 * Gson model for one row of a points price, for one passenger-type string: an amount of money, a
 * passenger count and a points value.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class PaxPointPaxType {
	/**
	 * BigDecimal lets Gson keep the JSON number's decimal digits exactly instead of rounding them
	 * through a double.
	 */
	@SerializedName("Amount")
	private BigDecimal amount;
	@SerializedName("PaxCount")
	private Integer paxCount;
	@SerializedName("PaxType")
	private String paxType;
	@SerializedName("Points")
	private Integer points;

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Integer getPaxCount() {
		return paxCount;
	}

	public void setPaxCount(Integer paxCount) {
		this.paxCount = paxCount;
	}

	public String getPaxType() {
		return paxType;
	}

	public void setPaxType(String paxType) {
		this.paxType = paxType;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}
}
