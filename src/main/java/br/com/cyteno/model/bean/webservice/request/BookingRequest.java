/*
 * Describes a booking to be committed: passengers, contacts and comments as lists of BWS beans,
 * currency, receiver, resident country and record locator as strings, commit action and
 * distribution option as enums, and four boolean switches. Every field has an explicit capitalised
 * @SerializedName, so the JSON keys stay fixed whatever the Java names are. The class only stores
 * values, and the caller must fill in a consistent request.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.bws.BWSBookingCommentBean;
import br.com.cyteno.model.bean.bws.BWSBookingContactBean;
import br.com.cyteno.model.bean.bws.BWSBookingPassengerBean;
import br.com.cyteno.model.bean.bws.enums.BWSCommitActionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDistributionOptionEnum;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingRequest {

    @SerializedName("BookingPassengers")
    private List<BWSBookingPassengerBean> bookingPassengers;

    @SerializedName("BookingContacts")
    private List<BWSBookingContactBean> bookingContacts;

    /**
     * Currency, receiver and resident country are free strings, and nothing here checks their
     * format or length.
     */
    @SerializedName("CurrencyCode")
    private String currencyCode;

    @SerializedName("ReceivedBy")
    private String receivedBy;

    @SerializedName("PaxResidentCountry")
    private String paxResidentCountry;

    /**
     * The enum fields are null until set. The booleans cannot be null and always hold true or
     * false, so an unset switch reads as false rather than absent.
     */
    @SerializedName("CommitAction")
    private BWSCommitActionEnum commitAction;

    @SerializedName("RestrictionOverride")
    private boolean restrictionOverride;

    @SerializedName("DistributionOption")
    private BWSDistributionOptionEnum distributionOption;

    @SerializedName("DistributeToContacts")
    private boolean distributeToContacts;

    /**
     * Comments form a third list alongside passengers and contacts, and like them may be null,
     * empty or shared with the caller.
     */
    @SerializedName("BookingComments")
    private List<BWSBookingCommentBean> bookingComments;

    @SerializedName("WaiveNameChangeFee")
    private boolean waiveNameChangeFee;

    @SerializedName("RecordLocator")
    private String recordLocator;

    @SerializedName("ChangeHoldDateTime")
    private boolean changeHoldDateTime;

    /**
     * Leaves every reference field null and every boolean false, so the caller fills the request
     * through the setters.
     */
    public BookingRequest() {
    }

    public List<BWSBookingPassengerBean> getBookingPassengers() {
        return bookingPassengers;
    }

    public void setBookingPassengers(List<BWSBookingPassengerBean> bookingPassengers) {
        this.bookingPassengers = bookingPassengers;
    }

    public List<BWSBookingContactBean> getBookingContacts() {
        return bookingContacts;
    }

    public void setBookingContacts(List<BWSBookingContactBean> bookingContacts) {
        this.bookingContacts = bookingContacts;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(String receivedBy) {
        this.receivedBy = receivedBy;
    }

    public String getPaxResidentCountry() {
        return paxResidentCountry;
    }

    public void setPaxResidentCountry(String paxResidentCountry) {
        this.paxResidentCountry = paxResidentCountry;
    }

    public BWSCommitActionEnum getCommitAction() {
        return commitAction;
    }

    public void setCommitAction(BWSCommitActionEnum commitAction) {
        this.commitAction = commitAction;
    }

    public boolean isRestrictionOverride() {
        return restrictionOverride;
    }

    public void setRestrictionOverride(boolean restrictionOverride) {
        this.restrictionOverride = restrictionOverride;
    }

    public BWSDistributionOptionEnum getDistributionOption() {
        return distributionOption;
    }

    public void setDistributionOption(BWSDistributionOptionEnum distributionOption) {
        this.distributionOption = distributionOption;
    }

    public boolean isDistributeToContacts() {
        return distributeToContacts;
    }

    public void setDistributeToContacts(boolean distributeToContacts) {
        this.distributeToContacts = distributeToContacts;
    }

    public List<BWSBookingCommentBean> getBookingComments() {
        return bookingComments;
    }

    public void setBookingComments(List<BWSBookingCommentBean> bookingComments) {
        this.bookingComments = bookingComments;
    }

    public boolean isWaiveNameChangeFee() {
        return waiveNameChangeFee;
    }

    public void setWaiveNameChangeFee(boolean waiveNameChangeFee) {
        this.waiveNameChangeFee = waiveNameChangeFee;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public boolean isChangeHoldDateTime() {
        return changeHoldDateTime;
    }

    public void setChangeHoldDateTime(boolean changeHoldDateTime) {
        this.changeHoldDateTime = changeHoldDateTime;
    }
}
