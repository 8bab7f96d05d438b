/*
 * Holds one journey found by a booking lookup: record locator, journey number, sell key, flight
 * number, departure and arrival stations with their codes, the departure date both as a Date and
 * as text, check-in state and its segments. Each field is bound to a JSON key spelled like the
 * field itself. Because the fields start with a capital letter, each setter assigns without this.
 * No method converts or checks values.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FindBookingBean {

    /**
     * CheckedIn and CanCheckIn are strings, not booleans, so callers must compare their text. A
     * payload sending JSON true still reads into them, because Gson's string adapter turns a
     * boolean token into its text.
     */
    @SerializedName("CheckedIn")
    private String CheckedIn;
    @SerializedName("CanCheckIn")
    private String CanCheckIn;
    @SerializedName("JourneySellKey")
    private String JourneySellKey;
    /**
     * Segments is null, not empty, when the key is absent.
     */
    @SerializedName("Segments")
    private List<FindBookingSegmentBean> Segments;
    /**
     * DepartureDate is parsed by the Gson instance's Date handling while DepartureDateString keeps
     * the payload's own text. The two are read independently, and nothing here keeps them
     * consistent.
     */
    @SerializedName("DepartureDate")
    private Date DepartureDate;
    @SerializedName("DepartureDateString")
    private String DepartureDateString;
    @SerializedName("RecordLocator")
    private String RecordLocator;
    @SerializedName("DepartureStation")
    private String DepartureStation;
    @SerializedName("DepartureStationCode")
    private String DepartureStationCode;
    @SerializedName("ArrivalStationCode")
    private String ArrivalStationCode;
    @SerializedName("ArrivalStation")
    private String ArrivalStation;
    /**
     * JourneyNumber is primitive and reads as 0 when the key is absent.
     */
    @SerializedName("JourneyNumber")
    private int JourneyNumber;
    @SerializedName("FlightNumber")
    private String FlightNumber;

    /**
     * Sets nothing, so every reference stays null and JourneyNumber stays 0 until Gson or a setter
     * fills them.
     */
    public FindBookingBean() {
    }

    public String getCheckedIn() {
        return CheckedIn;
    }

    public void setCheckedIn(String checkedIn) {
        CheckedIn = checkedIn;
    }

    public String getCanCheckIn() {
        return CanCheckIn;
    }

    public void setCanCheckIn(String canCheckIn) {
        CanCheckIn = canCheckIn;
    }

    public String getJourneySellKey() {
        return JourneySellKey;
    }

    public void setJourneySellKey(String journeySellKey) {
        JourneySellKey = journeySellKey;
    }

    public List<FindBookingSegmentBean> getSegments() {
        return Segments;
    }

    public void setSegments(List<FindBookingSegmentBean> segments) {
        Segments = segments;
    }

    public String getArrivalStationCode() {
        return ArrivalStationCode;
    }

    public void setArrivalStationCode(String arrivalStationCode) {
        ArrivalStationCode = arrivalStationCode;
    }

    public Date getDepartureDate() {
        return DepartureDate;
    }

    public void setDepartureDate(Date departureDate) {
        DepartureDate = departureDate;
    }

    public String getDepartureStation() {
        return DepartureStation;
    }

    public void setDepartureStation(String departureStation) {
        DepartureStation = departureStation;
    }

    public String getRecordLocator() {
        return RecordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        RecordLocator = recordLocator;
    }

    public String getArrivalStation() {
        return ArrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        ArrivalStation = arrivalStation;
    }

    public int getJourneyNumber() {
        return JourneyNumber;
    }

    public void setJourneyNumber(int journeyNumber) {
        JourneyNumber = journeyNumber;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public String getDepartureStationCode() {
        return DepartureStationCode;
    }

    public void setDepartureStationCode(String departureStationCode) {
        DepartureStationCode = departureStationCode;
    }

    public String getDepartureDateString() {
        return DepartureDateString;
    }

    public void setDepartureDateString(String departureDateString) {
        DepartureDateString = departureDateString;
    }

}
