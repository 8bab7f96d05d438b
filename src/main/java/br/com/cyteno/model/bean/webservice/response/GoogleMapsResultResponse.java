package br.com.cyteno.model.bean.webservice.response;

import java.util.List;

/**
 * One entry of the geocoding "results" list; the field is named like the JSON key.
 */
public class GoogleMapsResultResponse {

	private List<GoogleMapsAddressesComponent> address_components;

	public List<GoogleMapsAddressesComponent> getAddress_components() {
		return address_components;
	}
}
