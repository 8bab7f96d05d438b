/*
 * Constructor-only request with name, customer number, email, elite tier and source, all strings
 * written under capitalized keys; the constructor takes five strings in that order, so swapping
 * two arguments still compiles.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetPhysicalCardRequest {

	@SerializedName("Name")
	private String name;

	@SerializedName("CustomerNumber")
	private String customerNumber;

	@SerializedName("Email")
	private String email;

	@SerializedName("EliteTier")
	private String eliteTier;

	@SerializedName("Source")
	private String source;

	public GetPhysicalCardRequest(String name, String customerNumber, String email, String eliteTier, String source) {
		this.name = name;
		this.customerNumber = customerNumber;
		this.email = email;
		this.eliteTier = eliteTier;
		this.source = source;
	}
}
