/*
 * Describes one journey of a booking as it is exchanged in JSON through Gson. It carries the
 * flight and journey numbers, the departure and arrival stations with their codes, the departure
 * date in two forms, check-in flags and a list of FindBookingSegment entries. Instances travel in
 * lists such as the Bookings list of GetFlightStatusByBookingRequest. The accessors only read and
 * write fields and never validate or derive anything.
 */
package br.com.cyteno.model.ws.tam.bws;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class FindBooking {
    @SerializedName("CheckedIn")
    private String CheckedIn;

    @SerializedName("CanCheckIn")
    private String CanCheckIn;

    @SerializedName("JourneySellKey")
    private String JourneySellKey;

    /**
     * The segment list is stored and returned by reference, so changes to a list passed in or
     * handed back show up in this object.
     */
    @SerializedName("Segments")
    private List<FindBookingSegment> Segments;

    @SerializedName("ArrivalStationCode")
    private String ArrivalStationCode;

    /**
     * DepartureDate and DepartureDateString are independent fields. Setting one does not update
     * the other.
     */
    @SerializedName("DepartureDate")
    private Date DepartureDate;

    @SerializedName("DepartureStation")
    private String DepartureStation;

    @SerializedName("RecordLocator")
    private String RecordLocator;

    @SerializedName("ArrivalStation")
    private String ArrivalStation;

    /**
     * This is a primitive int, so a payload without JourneyNumber leaves 0 here, which cannot be
     * told apart from a real 0.
     */
    @SerializedName("JourneyNumber")
    private int JourneyNumber;

    @SerializedName("FlightNumber")
    private String FlightNumber;

    @SerializedName("DepartureStationCode")
    private String DepartureStationCode;

    @SerializedName("DepartureDateString")
    private String DepartureDateString;

    /**
     * This is a boxed Boolean, so an absent value stays null rather than false. Unboxing a null
     * from getNonCustomerBooking throws NullPointerException.
     */
    @SerializedName("NonCustomerBooking")
    private Boolean nonCustomerBooking;

    public String getCheckedIn() { return CheckedIn; }

    public void setCheckedIn(String checkedIn) { CheckedIn = checkedIn; }

    public String getCanCheckIn() { return CanCheckIn; }

    public void setCanCheckIn(String canCheckIn) { CanCheckIn = canCheckIn; }

    public String getJourneySellKey() { return JourneySellKey; }

    public void setJourneySellKey(String journeySellKey) { JourneySellKey = journeySellKey; }

    public List<FindBookingSegment> getSegments() { return Segments; }

    public void setSegments(List<FindBookingSegment> segments) { Segments = segments; }

    public String getArrivalStationCode() { return ArrivalStationCode; }

    public void setArrivalStationCode(String arrivalStationCode) { ArrivalStationCode = arrivalStationCode; }

    public Date getDepartureDate() { return DepartureDate; }

    public void setDepartureDate(Date departureDate) { DepartureDate = departureDate; }

    public String getDepartureStation() { return DepartureStation; }

    public void setDepartureStation(String departureStation) { DepartureStation = departureStation; }

    public String getRecordLocator() { return RecordLocator; }

    public void setRecordLocator(String recordLocator) { RecordLocator = recordLocator; }

    public String getArrivalStation() { return ArrivalStation; }

    public void setArrivalStation(String arrivalStation) { ArrivalStation = arrivalStation; }

    public int getJourneyNumber() { return JourneyNumber; }

    public void setJourneyNumber(int journeyNumber) { JourneyNumber = journeyNumber; }

    public String getFlightNumber() { return FlightNumber; }

    public void setFlightNumber(String flightNumber) { FlightNumber = flightNumber; }

    public String getDepartureStationCode() { return DepartureStationCode; }

    public void setDepartureStationCode(String departureStationCode) { DepartureStationCode = departureStationCode; }

    public String getDepartureDateString() { return DepartureDateString; }

    public void setDepartureDateString(String departureDateString) { DepartureDateString = departureDateString; }

    public Boolean getNonCustomerBooking() { return nonCustomerBooking; }

    public void setNonCustomerBooking(Boolean nonCustomerBooking) { this.nonCustomerBooking = nonCustomerBooking; }
}
