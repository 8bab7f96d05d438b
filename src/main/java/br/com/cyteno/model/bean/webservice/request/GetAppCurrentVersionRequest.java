/*
 * Builds the body of an app version check. The device code is set from Constantes.DEVICE when the
 * object is created and has no setter, so callers can set only the client version.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.util.Constantes;
import com.google.gson.annotations.SerializedName;

public class GetAppCurrentVersionRequest {

	//Device(Required) int Identifies the client platform.
	//(Android=3)
	@SerializedName("Device")
	private int device = Constantes.DEVICE;

	//CurrentVersion(Optional) String Client current version.
	@SerializedName("CurrentVersion")
	private String currentVersion;

	public int getDevice() {
		return device;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	/**
	 * The version may be left null, because nothing here requires it.
	 */
	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}


}
