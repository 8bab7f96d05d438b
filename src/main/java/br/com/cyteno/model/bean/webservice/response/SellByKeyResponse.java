/*
 * Gson target for a sell response. JSON properties named by the @SerializedName annotations fill
 * the journey list, currency, totals and counts, while the resultado field carries a
 * ResultadoTudoAzulBean. Every numeric field is a boxed type, so a property missing from the JSON
 * stays null rather than zero.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSJourneyServiceBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SellByKeyResponse {

	@SerializedName(value = "JourneyServices")
	private List<BWSJourneyServiceBean> journeyServices;

	@SerializedName(value = "CurrencyCode")
	private String currencyCode;

	/**
	 * Boxed Double: unboxing a null here into a double, for example in arithmetic with balanceDue,
	 * throws NullPointerException.
	 */
	@SerializedName(value = "TotalCost")
	private Double totalCost;

	@SerializedName(value = "BalanceDue")
	private Double balanceDue;

	/**
	 * Counts are Integer, so compare them with equals or unbox after a null check; == on two
	 * Integers compares references outside the small cached range.
	 */
	@SerializedName(value = "PaxCount")
	private Integer paxCount;

	@SerializedName(value = "SegmentCount")
	private Integer segmentCount;

	@SerializedName(value = "PassiveSegmentCount")
	private Integer passiveSegmentCount;
	
	@SerializedName(value = "PriceStatus")
	private Integer priceStatus;

	private ResultadoTudoAzulBean resultado;
	
	public List<BWSJourneyServiceBean> getJourneyServices() {
		return journeyServices;
	}

	public void setJourneyServices(List<BWSJourneyServiceBean> journeyServices) {
		this.journeyServices = journeyServices;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(Double totalCost) {
		this.totalCost = totalCost;
	}

	public Double getBalanceDue() {
		return balanceDue;
	}

	public void setBalanceDue(Double balanceDue) {
		this.balanceDue = balanceDue;
	}

	public Integer getPaxCount() {
		return paxCount;
	}

	public void setPaxCount(Integer paxCount) {
		this.paxCount = paxCount;
	}

	public Integer getSegmentCount() {
		return segmentCount;
	}

	public void setSegmentCount(Integer segmentCount) {
		this.segmentCount = segmentCount;
	}

	public Integer getPassiveSegmentCount() {
		return passiveSegmentCount;
	}

	public void setPassiveSegmentCount(Integer passiveSegmentCount) {
		this.passiveSegmentCount = passiveSegmentCount;
	}

	public Integer getPriceStatus() {
		return priceStatus;
	}

	public void setPriceStatus(Integer priceStatus) {
		this.priceStatus = priceStatus;
	}

	public ResultadoTudoAzulBean getResultado() {
		return resultado;
	}

	public void setResultado(ResultadoTudoAzulBean resultado) {
		this.resultado = resultado;
	}
}
