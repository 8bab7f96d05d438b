/*
 * Holds one passenger's flight record as Gson reads it from JSON, with each field mapped to its
 * key through @SerializedName. Every accessor is a plain read or write except setSeat, which
 * replaces placeholder seat values with "--".
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class FlightInformationBean {

	@SerializedName("RecordLocator")
	private String recordLocator;
	@SerializedName("PassengerName")
	private String passengerName;
	@SerializedName("Seat")
	private String seat;
	@SerializedName("ArrivalStation")
	private String arrivalStation;
	@SerializedName("DepartureStation")
	private String departureStation;
	@SerializedName("EliteTier")
	private String eliteTier;
	@SerializedName("FlightNumber")
	private String flightNumber;
	@SerializedName("SequenceNumber")
	private String sequenceNumber;
	/**
	 * Kept as an array, so a JSON array under "SSR" maps to it. The getter and setter pass the
	 * same array reference in and out without copying.
	 */
	@SerializedName("SSR")
	private String[] ssr;
	private Integer passengerNumber;
	@SerializedName("BoardingZone")
	private String boardingZone;
	@SerializedName("BarCode")
	private String barCode;
	/**
	 * sTD and sTDString come from separate keys and are stored independently; nothing here derives
	 * one from the other.
	 */
	@SerializedName("STD")
	private String sTD;
	@SerializedName("STDString")
	private String sTDString;

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getsTD() {
		return sTD;
	}

	public void setsTD(String sTD) {
		this.sTD = sTD;
	}

	public String getsTDString() {
		return sTDString;
	}

	public void setsTDString(String sTDString) {
		this.sTDString = sTDString;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getEliteTier() {
		return eliteTier;
	}

	public void setEliteTier(String eliteTier) {
		this.eliteTier = eliteTier;
	}


    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getSeat() {
        return seat;
    }

    /**
     * Normalizes a missing seat: null, an empty string, "0" or "0null" in any letter case are all
     * stored as "--". For example, setSeat("0NULL") stores "--" while setSeat("12A") keeps "12A".
     * Gson writes fields by reflection rather than through setters, so a seat read straight from
     * JSON keeps its raw value.
     */
    public void setSeat(String seat) {
    	// The null test must come first, because isEmpty or equalsIgnoreCase on a null seat would
    	// throw NullPointerException.
    	if (seat == null || seat.isEmpty() || seat.equalsIgnoreCase("0null") || seat.equalsIgnoreCase("0")) {
			this.seat = "--";
		} else {
    		this.seat = seat;
		}
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getBoardingZone() {
        return boardingZone;
    }

    public void setBoardingZone(String boardingZone) {
        this.boardingZone = boardingZone;
    }

    public Integer getPassengerNumber() {
        return passengerNumber;
    }

    public void setPassengerNumber(Integer passengerNumber) {
        this.passengerNumber = passengerNumber;
    }

    public String[] getSsr() {
        return ssr;
    }

    public void setSsr(String[] ssr) {
        this.ssr = ssr;
    }
}
