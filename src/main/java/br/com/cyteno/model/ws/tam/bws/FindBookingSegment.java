/*
 * Gson model of one booked flight segment: flight number, station codes, date texts, gate, baggage
 * claim and pass link. Every value stays the string that was sent, and PasskitLink is the only one
 * with a setter.
 */
package br.com.cyteno.model.ws.tam.bws;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of FindBooking's "Segments". Dates are "yyyy/MM/dd HH:mm" text; DepartureGate and
 * BaggageClaim are read without a null check. PasskitLink is also filled locally once passkits are
 * issued.
 */
public class FindBookingSegment {

    @SerializedName("FlightNumber")
    private String FlightNumber;

    @SerializedName("DepartureStationCode")
    private String DepartureStationCode;

    @SerializedName("ArrivalStationCode")
    private String ArrivalStationCode;

    /**
     * The date is kept as text and never parsed here; any comparison or arithmetic has to parse
     * this string first.
     */
    @SerializedName("DepartureDateString")
    private String DepartureDateString;

    @SerializedName("ArrivalDateString")
    private String ArrivalDateString;

    @SerializedName("DepartureGate")
    private String DepartureGate;

    @SerializedName("BaggageClaim")
    private String BaggageClaim;

    @SerializedName("PasskitLink")
    private String PasskitLink;

    public String getFlightNumber() { return FlightNumber; }

    public String getDepartureStationCode() { return DepartureStationCode; }

    public String getArrivalStationCode() { return ArrivalStationCode; }

    public String getDepartureDateString() { return DepartureDateString; }

    public String getArrivalDateString() { return ArrivalDateString; }

    public String getDepartureGate() { return DepartureGate; }

    public String getBaggageClaim() { return BaggageClaim; }

    public String getPasskitLink() { return PasskitLink; }

    /**
     * This is the only setter, so PasskitLink is the one value that can change after parsing.
     */
    public void setPasskitLink(String passkitLink) { PasskitLink = passkitLink; }
}
