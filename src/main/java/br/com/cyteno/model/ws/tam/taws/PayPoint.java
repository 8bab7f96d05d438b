/*
 * Gson model for a points payment on one journey. It carries the departure and arrival station
 * codes, two sell keys, a transaction id and one PaxPointPaxType row per passenger type. Every
 * field is a direct key-to-field binding, and nothing here checks or derives values. Each field
 * stays null when its key is missing from the JSON.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayPoint {

	@SerializedName("ArrivalStation")
	private String arrivalStation;
	@SerializedName("DepartureStation")
	private String departureStation;
	/**
	 * Both sell keys are kept as opaque strings and are never split or parsed here.
	 */
	@SerializedName("FareSellKey")
	private String fareSellKey;
	@SerializedName("JourneySellKey")
	private String journeySellKey;
	/**
	 * Holds one entry per passenger type. It is null, not an empty list, when the JSON leaves the
	 * key out.
	 */
	@SerializedName("PaxPointsPaxesTypes")
	private List<PaxPointPaxType> paxPointsPaxesTypes;
	@SerializedName("TransactionId")
	private String transactionId;

	public String getArrivalStation() {
		return arrivalStation;
	}

	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public String getDepartureStation() {
		return departureStation;
	}

	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}

	public String getFareSellKey() {
		return fareSellKey;
	}

	public void setFareSellKey(String fareSellKey) {
		this.fareSellKey = fareSellKey;
	}

	public String getJourneySellKey() {
		return journeySellKey;
	}

	public void setJourneySellKey(String journeySellKey) {
		this.journeySellKey = journeySellKey;
	}

	public List<PaxPointPaxType> getPaxPointsPaxesTypes() {
		return paxPointsPaxesTypes;
	}

	public void setPaxPointsPaxesTypes(List<PaxPointPaxType> paxPointsPaxesTypes) {
		this.paxPointsPaxesTypes = paxPointsPaxesTypes;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
