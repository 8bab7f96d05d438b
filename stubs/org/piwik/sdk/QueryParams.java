/*
 * Stand-in for the Piwik SDK's QueryParams, not the real library: the parameter names the app sets.
 */
package org.piwik.sdk;

public enum QueryParams {
	GOAL_ID("idgoal"),
	REVENUE("revenue"),
	ECOMMERCE_ITEMS("ec_items"),
	ORDER_ID("ec_id"),
	SUBTOTAL("ec_st"),
	TAX("ec_tx");

	private final String value;

	QueryParams(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
