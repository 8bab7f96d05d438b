/*
 * Constructor-only request that Gson writes as CountryCode and ZipCode; both are strings, so a zip
 * code keeps any leading zeros.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetAddressByZipCodeRequest {

	@SerializedName("CountryCode")
	private String countryCode;

	@SerializedName("ZipCode")
	private String zipCode;

	public GetAddressByZipCodeRequest(String countryCode, String zipCode) {
		this.countryCode = countryCode;
		this.zipCode = zipCode;
	}
}
