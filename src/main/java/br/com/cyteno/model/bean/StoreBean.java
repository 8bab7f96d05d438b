package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One store of GetStores ("Stores"). The loaded list is kept on the shared instance; Gson skips
 * the static instance field, but it does serialize the list field.
 */
public class StoreBean {

	private static StoreBean instance;
	private List<StoreBean> storeBeanList;

	@SerializedName("Name")
	private String name;

	@SerializedName("StateProvinceCode")
	private String stateProvinceCode;

	@SerializedName("Latitude")
	private Double latitude;

	@SerializedName("Longitude")
	private Double longitude;

	@SerializedName("OpeningHours")
	private List<String> openingHours;

	@SerializedName("PhoneNumbers")
	private List<String> phoneNumbers;

	public List<StoreBean> getStoreBeanList() {
		return storeBeanList;
	}

	public void setStoreBeanList(List<StoreBean> storeBeanList) {
		this.storeBeanList = storeBeanList;
	}

	/**
	 * Lazily creates one shared instance. The check takes no lock, so call it from one thread.
	 */
	public static StoreBean getInstance() {
		if (instance == null) {
			instance = new StoreBean();
		}
		return instance;
	}

	public String getName() {
		return name;
	}

	public String getStateProvinceCode() {
		return stateProvinceCode;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public List<String> getOpeningHours() {
		return openingHours;
	}

	public List<String> getPhoneNumbers() {
		return phoneNumbers;
	}
}
