/*
 * Groups the installment plans for one currency with that currency's formatting data: code,
 * symbol, decimal digit count, decimal and thousands marks, and an order value. Gson fills every
 * field from its annotated key.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BWSInstallmentsInfoBean {

	@SerializedName("CurrencyCode")
	private String currencyCode;

	/**
	 * Every field here is a wrapper or object type, so each one stays null when its key is missing
	 * from the JSON.
	 */
	@SerializedName("DecimalDigits")
	private Integer decimalDigits;

	@SerializedName("DecimalMark")
	private String decimalMark;

	@SerializedName("Order")
	private Integer order;

	/**
	 * Null rather than empty when Plans is absent. The getter hands back this same list, so
	 * callers see changes to it and can make them.
	 */
	@SerializedName("Plans")
	private List<BWSPlanBean> plans;

	@SerializedName("Symbol")
	private String symbol;

	@SerializedName("ThousandsMark")
	private String thousandsMark;

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Integer getDecimalDigits() {
		return decimalDigits;
	}

	public void setDecimalDigits(Integer decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	public String getDecimalMark() {
		return decimalMark;
	}

	public void setDecimalMark(String decimalMark) {
		this.decimalMark = decimalMark;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public List<BWSPlanBean> getPlans() {
		return plans;
	}

	public void setPlans(List<BWSPlanBean> plans) {
		this.plans = plans;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getThousandsMark() {
		return thousandsMark;
	}

	public void setThousandsMark(String thousandsMark) {
		this.thousandsMark = thousandsMark;
	}
}
