package br.com.cyteno.model.ws.tam;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of GetBanners. BannerImage is the picture in base64; JsonAndroid is JSON text whose
 * first key names the action run on a tap.
 */
public class Banner {

	/**
	 * The key keeps the service's spelling "BanerId".
	 */
	@SerializedName("BanerId")
	private int banerId;

	@SerializedName("BannerName")
	private String bannerName;

	@SerializedName("BannerImage")
	private String bannerImage;

	@SerializedName("JsonAndroid")
	private String jsonAndroid;

	public int getBanerId() {
		return banerId;
	}

	public String getBannerName() {
		return bannerName;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getJsonAndroid() {
		return jsonAndroid;
	}
}
