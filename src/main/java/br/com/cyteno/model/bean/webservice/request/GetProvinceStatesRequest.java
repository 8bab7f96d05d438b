package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.util.Constantes;
import com.google.gson.annotations.SerializedName;

public class GetProvinceStatesRequest {

	//CountryCode(Optional) String Country code of the provinces and states you want to retrieve.
	//Example: "BR" for Brazil
	@SerializedName("CountryCode")
	private String countryCode;


	//Device 3
	@SerializedName("Device")
	private int device;

	//Language(optional) Provinces and states translated language.
	@SerializedName("Language")
	private String language;

    /**
     * Starts with empty strings, not null, so CountryCode and Language are always present in the
     * JSON even when never set. Device starts at 3, like the other requests.
     */
    public  GetProvinceStatesRequest() {

        this.countryCode = "";
        this.device = Constantes.DEVICE;
        this.language = "";
    }

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getDevice() {
		return device;
	}

	/**
	 * Unlike GetAppCurrentVersionRequest, here Device can be overwritten.
	 */
	public void setDevice(int device) {
		this.device = device;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}



}
