/*
 * Lists, as shorts, the passenger numbers whose seat group is requested, written by Gson under
 * "passengerNumbers".
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetSeatGroupRequest {
	 @SerializedName("passengerNumbers")
	 private short[] passengerNumbers;

	public short[] getPassengerNumbers() {
		return passengerNumbers;
	}

	public void setPassengerNumbers(short[] passengerNumbers) {
		this.passengerNumbers = passengerNumbers;
	}
}
