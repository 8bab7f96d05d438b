/*
 * Receives a full booking reply as JSON and turns it into the app's BookingBean. Gson fills the
 * fields from their keys, and parseToBookingBean then hands every field except the result status
 * to the BookingBean constructor. The result status stays here so callers can check whether the
 * call succeeded before converting. The remaining accessors only read and write fields.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.BookingContactBean;
import br.com.cyteno.model.bean.BookingInfo;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.PaymentBean;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompleteBookingResponse {

    /**
     * This is a primitive int, so a reply without "CheckinStatus" leaves it at 0 rather than null.
     * The same holds for the two booleans below, which default to false.
     */
    @SerializedName("CheckinStatus")
    private int checkinStatus;
    @SerializedName("CheckinStatusMessage")
    private String checkinStatusMessage;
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
    @SerializedName("BookingInfo")
    private BookingInfo bookingInfo;
    @SerializedName("Resultado")
    private ResultadoBean resultado;
    @SerializedName("SearchByDocumentHistory")
    private boolean searchByDocumentHistory;
    /**
     * Gson matches the key to this field directly, so the differently named accessors
     * isInternational and setIsInternational have no effect on parsing.
     */
    @SerializedName("IsInternational")
    private boolean isInternational;

    /**
     * Gson can use this empty constructor. The result status must be read with getResultado,
     * because parseToBookingBean leaves it out.
     */
    public CompleteBookingResponse() {
    }

    public String getCheckinStatusMessage() {
        return this.checkinStatusMessage;
    }

    public void setCheckinStatusMessage(String checkinStatusMessage) {
        this.checkinStatusMessage = checkinStatusMessage;
    }

    public int getCheckinStatus() {
        return this.checkinStatus;
    }

    public void setCheckinStatus(int checkinStatus) {
        this.checkinStatus = checkinStatus;
    }

    /**
     * The arguments go in the exact order the BookingBean constructor declares. The two booleans
     * sit side by side at the end, so swapping searchByDocumentHistory and isInternational would
     * still compile but would mix up the flags. Call this after parsing: any field not yet set is
     * passed on as null, 0 or false.
     */
    public BookingBean parseToBookingBean() {
        return new BookingBean(this.bookingContact, this.journeys, this.passengers, this.payments, this.recordLocator, this.checkinStatus, this.checkinStatusMessage, this.bookingInfo, this.searchByDocumentHistory, this.isInternational);
    }

    public ResultadoBean getResultado() {
        return this.resultado;
    }

    public void setResultado(ResultadoBean resultado) {
        this.resultado = resultado;
    }

    public BookingContactBean getBookingContact() {
        return this.bookingContact;
    }

    public void setBookingContact(BookingContactBean bookingContact) {
        this.bookingContact = bookingContact;
    }

    public List<JourneyBean> getJourneys() {
        return this.journeys;
    }

    public void setJourneys(List<JourneyBean> journeys) {
        this.journeys = journeys;
    }

    public List<PassengerBean> getPassengers() {
        return this.passengers;
    }

    public void setPassengers(List<PassengerBean> passengers) {
        this.passengers = passengers;
    }

    public List<PaymentBean> getPayments() {
        return this.payments;
    }

    public void setPayments(List<PaymentBean> payments) {
        this.payments = payments;
    }

    public String getRecordLocator() {
        return this.recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public BookingInfo getBookingInfo() {
        return this.bookingInfo;
    }

    public void setBookingInfo(BookingInfo bookingInfo) {
        this.bookingInfo = bookingInfo;
    }

    public boolean isSearchByDocumentHistory() {
        return this.searchByDocumentHistory;
    }

    public void setSearchByDocumentHistory(boolean searchByDocumentHistory) {
        this.searchByDocumentHistory = searchByDocumentHistory;
    }

    public boolean isInternational() {
        return isInternational;
    }

    public void setIsInternational(boolean international) {
        isInternational = international;
    }
}
