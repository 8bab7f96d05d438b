/*
 * Holds a loyalty balance reply as mapped by Gson. The nested ResultadoTudoAzulBean carries the
 * success flag and error details. Beside it sit the member's name, birth date and tier, the point
 * totals, a voucher count and a tier upgrade text.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class SaldoTudoAzulBean{

	@SerializedName("Result")
	private ResultadoTudoAzulBean result;
	/**
	 * This field, qualifyingPoints and regularPoints are primitive ints. They stay 0 when their
	 * key is absent, so a missing count reads the same as an explicit zero.
	 */
	@SerializedName("AvailableVouchers")
	private int availableVouchers;
	/**
	 * The field keeps its upper-case name. setDOB assigns it without "this" because its parameter
	 * is named dOB, so the two names do not clash.
	 */
	@SerializedName("DOB")
	private String DOB;
	@SerializedName("EliteTier")
	private String eliteTier;
	@SerializedName("FirstName")
	private String firstName;
	@SerializedName("LastName")
	private String lastName;
	@SerializedName("QualifyingPoints")
	private int qualifyingPoints;
	@SerializedName("RegularPoints")
	private int regularPoints;
	@SerializedName("TierUpgradeDescription")
	private String tierUpgradeDescription;
	
	public String getTierUpgradeDescription() {
		return tierUpgradeDescription;
	}

	public void setTierUpgradeDescription(String tierUpgradeDescription) {
		this.tierUpgradeDescription = tierUpgradeDescription;
	}

	public int getAvailableVouchers() {
		return availableVouchers;
	}

	public void setAvailableVouchers(int availableVouchers) {
		this.availableVouchers = availableVouchers;
	}

	public String getDOB() {
		return DOB;
	}

	public void setDOB(String dOB) {
		DOB = dOB;
	}
	
	public String getEliteTier() {
		return eliteTier;
	}

	public void setEliteTier(String eliteTier) {
		this.eliteTier = eliteTier;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getQualifyingPoints() {
		return qualifyingPoints;
	}

	public void setQualifyingPoints(int qualifyingPoints) {
		this.qualifyingPoints = qualifyingPoints;
	}

	public int getRegularPoints() {
		return regularPoints;
	}

	public void setRegularPoints(int regularPoints) {
		this.regularPoints = regularPoints;
	}

	public ResultadoTudoAzulBean getResult() {
		return result;
	}

	public void setResult(ResultadoTudoAzulBean result) {
		this.result = result;
	}
	
}
