/*
 * Models one passenger as Gson reads it from JSON: name parts, type, per-journey check-in data,
 * address, document, mileage program and SSR lists, plus a CheckinItemStatus field that has no
 * @SerializedName. The copy constructor builds a second instance that shares most of these values,
 * and getListJourneySSR never returns null.
 */
package br.com.cyteno.model.bean;

import br.com.cyteno.model.enums.CheckinItemStatus;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PassengerBean {

    @SerializedName("Number")
    private Integer number;
    @SerializedName("Commited")
    private Boolean commited;
    @SerializedName("PassgengerType")
    private String passgengerType;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("MiddleName")
    private String middleName;
    @SerializedName("LastName")
    private String lastName;
    /**
     * null when "JourneyDatas" is absent; unlike getListJourneySSR, its getter returns null as is.
     */
    @SerializedName("JourneyDatas")
    private List<JourneyData> journeyDatas = null;
    @SerializedName("Address")
    private PassengerAddressBean address;
    @SerializedName("Document")
    private DocumentBean document;
    @SerializedName("MileageProgram")
    private MileageProgram mileageProgram;
    @SerializedName("JourneySSRs")
    private List<JourneySSRBean> listJourneySSR;

    private CheckinItemStatus checkinItemStatus;

    public PassengerBean() {
    }

    /**
     * Makes a shallow copy: journeyDatas, listJourneySSR and the status are the same references as
     * in the source, so changing a list through either object shows in both. address, document and
     * mileageProgram are not copied and stay null. A null argument throws NullPointerException.
     */
    public PassengerBean(PassengerBean passengerBean) {
        this.commited = passengerBean.getCommited();
        this.firstName = passengerBean.getFirstName();
        this.journeyDatas = passengerBean.getJourneyDatas();
        this.lastName = passengerBean.getLastName();
        this.middleName = passengerBean.getMiddleName();
        this.number = passengerBean.getNumber();
        this.passgengerType = passengerBean.getPassgengerType();
        // Copies through the getter, so a source with a null list gives the copy a new empty
        // ArrayList of its own instead of null.
        this.listJourneySSR = passengerBean.getListJourneySSR();
        this.checkinItemStatus = passengerBean.getCheckinItemStatus();
    }

    public CheckinItemStatus getCheckinItemStatus() {
        return this.checkinItemStatus;
    }

    public void setCheckinItemStatus(CheckinItemStatus checkinItemStatus) {
        this.checkinItemStatus = checkinItemStatus;
    }

    public List<JourneySSRBean> getListJourneySSR() {
        // A null field yields a new empty list on every call. Items added to it are not stored, so
        // use setListJourneySSR to attach a list.
        return this.listJourneySSR != null ? this.listJourneySSR : new ArrayList<>();
    }

    public void setListJourneySSR(List<JourneySSRBean> listJourneySSR) {
        this.listJourneySSR = listJourneySSR;
    }

    public Boolean getCommited() {
        return commited;
    }

    public void setCommited(Boolean commited) {
        this.commited = commited;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public List<JourneyData> getJourneyDatas() {
        return journeyDatas;
    }

    public void setJourneyDatas(List<JourneyData> journeyDatas) {
        this.journeyDatas = journeyDatas;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getPassgengerType() {
        return passgengerType;
    }

    public void setPassgengerType(String passgengerType) {
        this.passgengerType = passgengerType;
    }

    public DocumentBean getDocument() {
        return document;
    }

    public void setDocument(DocumentBean document) {
        this.document = document;
    }

    public PassengerAddressBean getAddress() {
        return address;
    }

    public void setAddress(PassengerAddressBean address) {
        this.address = address;
    }

    public MileageProgram getMileageProgram() {
        return mileageProgram;
    }

    public void setMileageProgram(MileageProgram mileageProgram) {
        this.mileageProgram = mileageProgram;
    }
}
