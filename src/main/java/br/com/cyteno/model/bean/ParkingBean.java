package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One parking lot of GetParkingLots ("ParkingLots"). The loaded list is kept on the shared
 * instance; Gson skips the static instance field, but it does serialize the list field.
 */
public class ParkingBean {

	private static ParkingBean instance;
	private List<ParkingBean> parkingBeanList;

	@SerializedName("Name")
	private String name;

	@SerializedName("Latitude")
	private String latitude;

	@SerializedName("Longitude")
	private String longitude;

	@SerializedName("Descriptions")
	private String[] descriptions;

	public List<ParkingBean> getParkingBeanList() {
		return parkingBeanList;
	}

	public void setParkingBeanList(List<ParkingBean> parkingBeanList) {
		this.parkingBeanList = parkingBeanList;
	}

	/**
	 * Lazily creates one shared instance. The check takes no lock, so call it from one thread.
	 */
	public static ParkingBean getInstance() {
		if (instance == null) {
			instance = new ParkingBean();
		}
		return instance;
	}

	public String getName() {
		return name;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String[] getDescriptions() {
		return descriptions;
	}
}
