/*
 * Gson model for the list of club offers. It lists the accepted credit cards, the available
 * Package entries and the allowed recurring days, each stored under a Java name different from its
 * JSON key.
 */
package br.com.cyteno.model.ws.tam.tudoazulclub;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Plans {

	/**
	 * Card entries and recurring days arrive as plain strings and are not parsed or validated
	 * here.
	 */
	@SerializedName("AvailableCreditCards")
	private List<String> listAvailableCreditCards;

	/**
	 * The elements are this package's Package class, not java.lang.Package. Each one renders its
	 * plan text through Package.toString.
	 */
	@SerializedName("AvailablePackages")
	private List<Package> listAvailablePackages;

	@SerializedName("RecurringDays")
	private List<String> listRecurringDays;

	public List<String> getAvailableCreditCards() {
		return listAvailableCreditCards;
	}

	public void setAvailableCreditCards(List<String> listAvailableCreditCards) {
		this.listAvailableCreditCards = listAvailableCreditCards;
	}

	public List<Package> getAvailablePackages() {
		return listAvailablePackages;
	}

	public void setAvailablePackages(List<Package> listAvailablePackages) {
		this.listAvailablePackages = listAvailablePackages;
	}

	public List<String> getRecurringDays() {
		return listRecurringDays;
	}

	public void setRecurringDays(List<String> listRecurringDays) {
		this.listRecurringDays = listRecurringDays;
	}
}
