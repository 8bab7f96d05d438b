/*
 * Models a whole booking as Gson reads it: a contact, lists of journeys, passengers and payments,
 * the record locator, a check-in status code with its message, a BookingInfo, and two flags. Every
 * field carries an explicit capitalized JSON key, so renaming a Java field leaves the wire format
 * unchanged but editing an annotation does not. Besides the empty no-argument constructor, a
 * ten-argument constructor sets all fields at once.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingBean {

    @SerializedName("BookingContact")
    private BookingContactBean bookingContact;

    /**
     * The lists are kept by reference as given to the constructor or setter; a key missing from
     * the JSON leaves them null rather than empty, so code iterating them must check for null.
     */
    @SerializedName("Journeys")
    private List<JourneyBean> journeys;

    @SerializedName("Passengers")
    private List<PassengerBean> passengers;

    @SerializedName("Payments")
    private List<PaymentBean> payments;

    @SerializedName("RecordLocator")
    private String recordLocator;
    /**
     * checkinStatus is a primitive int, so an absent key reads as 0.
     */
    @SerializedName("CheckinStatus")
    private int checkinStatus;
    @SerializedName("CheckinStatusMessage")
    private String checkinStatusMessage;
    @SerializedName("BookingInfo")
    private BookingInfo bookingInfo;
    /**
     * Both flags are primitive booleans and default to false when their keys are absent.
     */
    @SerializedName("SearchByDocumentHistory")
    private boolean searchByDocumentHistory;
    /**
     * The getter is isInternational() but the setter is setIsInternational(); Gson ignores both
     * and writes the field directly.
     */
    @SerializedName("IsInternational")
    private boolean isInternational;

    /**
     * Arguments are assigned in declaration order: contact, journeys, passengers, payments,
     * locator, status, message, info, then the two flags. The two adjacent booleans mean that
     * swapping searchByDocumentHistory and isInternational still compiles and silently stores each
     * value in the other field.
     */
    public BookingBean(
            BookingContactBean booking_contact,
            List<JourneyBean> journeys,
            List<PassengerBean> passengers,
            List<PaymentBean> payments,
            String record_locator,
            int checkin_status,
            String checkin_status_message,
            BookingInfo bookingInfo,
            boolean searchByDocumentHistory,
            boolean isInternational
    ) {
        this.bookingContact = booking_contact;
        this.journeys = journeys;
        this.passengers = passengers;
        this.payments = payments;
        this.recordLocator = record_locator;
        this.checkinStatus = checkin_status;
        this.checkinStatusMessage = checkin_status_message;
        this.bookingInfo = bookingInfo;
        this.searchByDocumentHistory = searchByDocumentHistory;
        this.isInternational = isInternational;
    }

    /**
     * Leaves every reference null and every primitive at 0 or false; Gson can create instances
     * through it before filling fields.
     */
    public BookingBean() {
    }

    public String getCheckinStatusMessage() {
        return checkinStatusMessage;
    }

    public void setCheckinStatusMessage(String checkinStatusMessage) {
        this.checkinStatusMessage = checkinStatusMessage;
    }

    public int getCheckinStatus() {
        return checkinStatus;
    }

    public void setCheckinStatus(int checkinStatus) {
        this.checkinStatus = checkinStatus;
    }

    public BookingContactBean getBookingContact() {
        return bookingContact;
    }

    public void setBookingContact(BookingContactBean bookingContact) {
        this.bookingContact = bookingContact;
    }

    public List<JourneyBean> getJourneys() {
        return journeys;
    }

    public void setJourneys(List<JourneyBean> journeys) {
        this.journeys = journeys;
    }

    public List<PassengerBean> getPassengers() {
        return passengers;
    }

    public void setPassengers(List<PassengerBean> passengers) {
        this.passengers = passengers;
    }

    public List<PaymentBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentBean> payments) {
        this.payments = payments;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public BookingInfo getBookingInfo() {
        return bookingInfo;
    }

    public void setBookingInfo(BookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    public boolean isSearchByDocumentHistory() {
        return searchByDocumentHistory;
    }

    public void setSearchByDocumentHistory(boolean searchByDocumentHistory) {
        this.searchByDocumentHistory = searchByDocumentHistory;
    }

    public boolean isInternational() {
        return isInternational;
    }

    public void setIsInternational(boolean isInternational) {
        this.isInternational = isInternational;
    }
}
