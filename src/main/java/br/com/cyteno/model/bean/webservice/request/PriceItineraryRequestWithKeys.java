/*
 * Extends BWSRequest with one string holding an itinerary pricing request, written under the key
 * "priceItineraryRequestWithKeys", which is the class name in camel case.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class PriceItineraryRequestWithKeys extends BWSRequest {

	@SerializedName("priceItineraryRequestWithKeys")
	private String priceItineraryRequestWithKeys;

	public String getPriceItineraryRequestWithKeys() {
		return priceItineraryRequestWithKeys;
	}

	public void setPriceItineraryRequestWithKeys(
			String priceItineraryRequestWithKeys) {
		this.priceItineraryRequestWithKeys = priceItineraryRequestWithKeys;
	}



}
