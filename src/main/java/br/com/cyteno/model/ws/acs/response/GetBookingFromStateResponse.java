/*
 * Gson fills this response from capitalised JSON keys such as "Journeys" and "RecordLocator",
 * alongside whatever ACSResponse declares. The accessors expose each field, and parseToBooking
 * passes all ten of these fields to a new BookingBean, which carries the booking past the
 * web-service layer. The fields are only as complete as the JSON or the setters made them before
 * that call.
 */
package br.com.cyteno.model.ws.acs.response;

import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.BookingContactBean;
import br.com.cyteno.model.bean.BookingInfo;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.PaymentBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetBookingFromStateResponse extends ACSResponse {

    @SerializedName("BookingContact")
    private BookingContactBean bookingContact;

    @SerializedName("Journeys")
    private List<JourneyBean> journeys;

    @SerializedName("Passengers")
    private List<PassengerBean> passengers;

    @SerializedName("Payments")
    private List<PaymentBean> payments;

    @SerializedName("RecordLocator")
    private String recordLocator;

    @SerializedName("CheckinStatusMessage")
    private String checkinStatusMessage;

    /**
     * A primitive int, so a response without "CheckinStatus" reads as 0 and can't be told apart
     * from an explicit 0.
     */
    @SerializedName("CheckinStatus")
    private int checkinStatus;

    @SerializedName("BookingInfo")
    private BookingInfo bookingInfo;

    /**
     * Booleans default to false when their keys are missing from the JSON.
     */
    @SerializedName("SearchByDocumentHistory")
    private boolean searchByDocumentHistory;

    @SerializedName("IsInternational")
    private boolean isInternational;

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

    public void setInternational(boolean international) {
        isInternational = international;
    }

    /**
     * Builds the bean from the current field values, so call it only after deserialization or the
     * setters have filled them. The constructor takes checkinStatus before checkinStatusMessage,
     * which differs from the field order, so any change to these arguments must follow that
     * constructor's parameter order.
     */
    public BookingBean parseToBooking() {
        return new BookingBean(this.bookingContact, this.journeys, this.passengers, this.payments, this.recordLocator, this.checkinStatus,
                this.checkinStatusMessage, this.bookingInfo, this.searchByDocumentHistory, this.isInternational);
    }
}
