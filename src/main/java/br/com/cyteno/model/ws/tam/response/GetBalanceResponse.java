/*
 * Maps the balance part of a response: voucher count, birth date as both Date and string, tier,
 * names and point totals, added to what TAMResponse holds.
 */
package br.com.cyteno.model.ws.tam.response;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GetBalanceResponse extends TAMResponse{

	/**
	 * Gson fills these private fields by reflection; the int fields stay 0 when their key is
	 * absent.
	 */
	@SerializedName("AvailableVouchers")
	private int availableVouchers;
	@SerializedName("DOB")
	private Date DOB;
	@SerializedName("DOBString")
	private String DOBString;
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
	
}
