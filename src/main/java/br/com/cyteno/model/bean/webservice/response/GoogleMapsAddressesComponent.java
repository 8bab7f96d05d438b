package br.com.cyteno.model.bean.webservice.response;

/**
 * One entry of a Google Maps geocoding result's "address_components".
 */
public class GoogleMapsAddressesComponent {

	/**
	 * With no annotation, Gson reads the key named like the field, short_name.
	 */
	private String short_name;

	public String getShort_name() {
		return short_name;
	}
}
