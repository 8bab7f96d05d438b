/*
 * Gson model for a member's subscription state. It holds the package id, recurrence counters, a
 * reference, a status string, a cancelled flag and the subscription date as raw text.
 */
package br.com.cyteno.model.ws.tam.tudoazulclub;

import com.google.gson.annotations.SerializedName;

public class CustomerInformation {

	/**
	 * Boxed types leave each field null when its key is absent, which keeps a missing value apart
	 * from zero or false.
	 */
	@SerializedName("PackageID")
	private Long packageID;

	@SerializedName("Recurred")
	private Integer recurred;

	@SerializedName("RecurringDay")
	private Integer recurringDay;

	@SerializedName("Reference")
	private String reference;

	@SerializedName("Status")
	private String status;

	@SerializedName("SubscriptionCanceled")
	private Boolean subscriptionCanceled;

	/**
	 * Kept as text, so Gson never parses it as a date. Any format the service sends is accepted,
	 * and code that needs a date must parse it.
	 */
	@SerializedName("SubscriptionDateString")
	private String subscriptionDateString;

	public Boolean getSubscriptionCanceled() {
		return subscriptionCanceled;
	}

	public void setSubscriptionCanceled(Boolean subscriptionCanceled) {
		this.subscriptionCanceled = subscriptionCanceled;
	}

	public String getSubscriptionDateString() {
		return subscriptionDateString;
	}

	public void setSubscriptionDateString(String subscriptionDateString) {
		this.subscriptionDateString = subscriptionDateString;
	}

	public Long getPackageID() {
		return packageID;
	}

	public void setPackageID(Long packageID) {
		this.packageID = packageID;
	}

	public Integer getRecurringDay() {
		return recurringDay;
	}

	public void setRecurringDay(Integer recurringDay) {
		this.recurringDay = recurringDay;
	}

	public Integer getRecurred() {
		return recurred;
	}

	public void setRecurred(Integer recurred) {
		this.recurred = recurred;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
