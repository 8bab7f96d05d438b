/*
 * Describes one seat assignment: which passenger, which segment and which seat group it belongs
 * to, and the unit designator string for the seat.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class SeatInformationBean {
	
	/**
	 * The three indexes are primitive ints, so any key missing from the JSON reads as 0, the same
	 * as an explicit zero index.
	 */
	@SerializedName("PassengerNumber")
	private int passengerNumber;
	@SerializedName("SeatGroup")
	private int seatGroup;
	@SerializedName("SegmentIndex")
	private int segmentIndex;
	@SerializedName("UnitDesignator")
	private String unitDesignator;
	
	public int getPassengerNumber() {
		return passengerNumber;
	}
	public void setPassengerNumber(int passengerNumber) {
		this.passengerNumber = passengerNumber;
	}
	public int getSeatGroup() {
		return seatGroup;
	}
	public void setSeatGroup(int seatGroup) {
		this.seatGroup = seatGroup;
	}
	public int getSegmentIndex() {
		return segmentIndex;
	}
	public void setSegmentIndex(int segmentIndex) {
		this.segmentIndex = segmentIndex;
	}
	public String getUnitDesignator() {
		return unitDesignator;
	}
	public void setUnitDesignator(String unitDesignator) {
		this.unitDesignator = unitDesignator;
	}

}
