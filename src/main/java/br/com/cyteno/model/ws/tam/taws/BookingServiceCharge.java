package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * One charge of a fare. ChargeType is the charge name as text ("FarePrice", "ServiceCharge",
 * "Discount", ...).
 */
public class BookingServiceCharge {

	@SerializedName("ChargeType")
	private String chargeType;

	@SerializedName("Amount")
	private BigDecimal amount;

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
