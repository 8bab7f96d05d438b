/*
 * Gson model for a club member, pairing the subscription details in CustomerInformation with the
 * subscribed Package. Each part is null when the service leaves its key out.
 */
package br.com.cyteno.model.ws.tam.tudoazulclub;

import com.google.gson.annotations.SerializedName;

public class Customer {

	@SerializedName("CustomerInformation")
	private CustomerInformation customerInformation;

	/**
	 * Here Package is the class of that name in this package, which shadows java.lang.Package. The
	 * field has a different Java name, but Gson reads the JSON key Package through the annotation.
	 */
	@SerializedName("Package")
	private Package customerPackage;

	public CustomerInformation getCustomerInformation() {
		return customerInformation;
	}

	public void setCustomerInformation(CustomerInformation customerInformation) {
		this.customerInformation = customerInformation;
	}

	public Package getPackage() {
		return customerPackage;
	}

	public void setPackage(Package customerSearch) {
		this.customerPackage = customerSearch;
	}
}
