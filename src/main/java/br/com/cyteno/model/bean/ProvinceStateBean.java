package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One state of GetProvinceStates ("ProvinceStates"). The loaded list is kept on the shared
 * instance; Gson skips the static instance field, but it does serialize the list field.
 */
public class ProvinceStateBean {

	private static ProvinceStateBean instance;
	private List<ProvinceStateBean> provinceStateBeanList;

	@SerializedName("Code")
	private String code;

	@SerializedName("Name")
	private String name;

	public List<ProvinceStateBean> getProvinceStateBeanList() {
		return provinceStateBeanList;
	}

	public void setProvinceStateBeanList(List<ProvinceStateBean> provinceStateBeanList) {
		this.provinceStateBeanList = provinceStateBeanList;
	}

	/**
	 * Lazily creates one shared instance. The check takes no lock, so call it from one thread.
	 */
	public static ProvinceStateBean getInstance() {
		if (instance == null) {
			instance = new ProvinceStateBean();
		}
		return instance;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
