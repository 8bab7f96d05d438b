/*
 * Gson binding for one fare entry per passenger type. The PaxType key becomes a plain string, and
 * ServiceCharges nests a list of booking charges. PaxFares carries a list of these.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

public class PaxFare {
	@SerializedName("PaxType")
	private String paxType;
	@SerializedName("ServiceCharges")
	private ServiceCharges serviceCharges;

	public String getPaxType() {
		return paxType;
	}

	public void setPaxType(String paxType) {
		this.paxType = paxType;
	}

	public ServiceCharges getServiceCharges() {
		return serviceCharges;
	}

	public void setServiceCharges(ServiceCharges serviceCharges) {
		this.serviceCharges = serviceCharges;
	}
}
