/*
 * Gson model for one sales channel of a club package. It holds the active flag, description,
 * details, the monthly and subscription fees as Doubles, and the recurring and subscription point
 * amounts. Package.toString reads the first instance's recurringPoints and monthlyFee to fill its
 * template.
 */
package br.com.cyteno.model.ws.tam.tudoazulclub;

import com.google.gson.annotations.SerializedName;

public class PackagesChannels {

	@SerializedName("Active")
	private Boolean active;
	@SerializedName("Description")
	private String description;

	@SerializedName("Details")
	private String details;

	/**
	 * Package.toString prints this value with two decimals. It is a binary Double, unlike the
	 * BigDecimal amounts in the taws models.
	 */
	@SerializedName("MonthlyFee")
	private Double monthlyFee;

	@SerializedName("PackagesChannelID")
	private Long packagesChannelID;

	@SerializedName("RecurringPoints")
	private Integer recurringPoints;

	@SerializedName("SubscriptionFee")
	private Double subscriptionFee;

	/**
	 * This is a Long, while RecurringPoints is an Integer, so the two point counts are not the
	 * same type.
	 */
	@SerializedName("SubscriptionPoints")
	private Long subscriptionPoints;

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Long getSubscriptionPoints() {
		return subscriptionPoints;
	}

	public void setSubscriptionPoints(Long subscriptionPoints) {
		this.subscriptionPoints = subscriptionPoints;
	}

	public Integer getRecurringPoints() {
		return recurringPoints;
	}

	public void setRecurringPoints(Integer recurringPoints) {
		this.recurringPoints = recurringPoints;
	}

	public Double getSubscriptionFee() {
		return subscriptionFee;
	}

	public void setSubscriptionFee(Double subscriptionFee) {
		this.subscriptionFee = subscriptionFee;
	}

	public Double getMonthlyFee() {
		return monthlyFee;
	}

	public void setMonthlyFee(Double monthlyFee) {
		this.monthlyFee = monthlyFee;
	}

	public Long getPackagesChannelID() {
		return packagesChannelID;
	}

	public void setPackagesChannelID(Long packagesChannelID) {
		this.packagesChannelID = packagesChannelID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * details has no setter, so only Gson, which writes fields by reflection, or code inside this
	 * class fills it.
	 */
	public String getDetails() {
		return details;
	}

}
