/*
 * Adds booking-level data for one passenger to the shared passenger fields: date of birth,
 * nationality, residency, gender and weight category enums, an attached infant record, and cost
 * and balance amounts as BigDecimal. Gson fills each field from its capitalised JSON key, along
 * with inherited keys such as Name. toString builds a readable label from that inherited name.
 */
package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSGenderEnum;
import br.com.cyteno.model.bean.bws.enums.BWSWeightCategoryEnum;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;

public class BWSBookingPassengerBean extends BWSPassengerBean {

    @SerializedName("DOB")
    private Date DOB;

    /**
     * BigDecimal keeps decimal amounts such as 10.10 exact, with no binary floating-point
     * rounding.
     */
    @SerializedName("BalanceDue")
    private BigDecimal balanceDue;

    @SerializedName("FamilyNumber")
    private Integer familyNumber;

    /**
     * If the JSON holds a text that matches no BWSGenderEnum constant, Gson leaves this field null
     * and does not fail.
     */
    @SerializedName("Gender")
    private BWSGenderEnum gender;

    /**
     * Boxed Boolean, so it stays null when the Infant key is absent and unboxing it, as in if
     * (getInfant()), throws NullPointerException; Boolean.TRUE.equals treats null as false.
     */
    @SerializedName("Infant")
    private Boolean infant;

    @SerializedName("Nationality")
    private String nationality;

    @SerializedName("PassengerID")
    private Integer passengerID;

    @SerializedName("PassengerInfant")
    private BWSPassengerInfantBean passengerInfant;

    @SerializedName("ResidentCountry")
    private String residentCountry;

    @SerializedName("TotalCost")
    private BigDecimal totalCost;

    @SerializedName("WeightCategory")
    private BWSWeightCategoryEnum weightCategory;

    public Integer getPassengerID() {
        return passengerID;
    }

    public void setPassengerID(Integer passengerID) {
        this.passengerID = passengerID;
    }

    public Integer getFamilyNumber() {
        return familyNumber;
    }

    public void setFamilyNumber(Integer familyNumber) {
        this.familyNumber = familyNumber;
    }

    public Date getDOB() {
        return DOB;
    }

    public void setDOB(Date DOB) {
        this.DOB = DOB;
    }

    public BWSGenderEnum getGender() {
        return gender;
    }

    public void setGender(BWSGenderEnum gender) {
        this.gender = gender;
    }

    public BWSWeightCategoryEnum getWeightCategory() {
        return weightCategory;
    }

    public void setWeightCategory(BWSWeightCategoryEnum weightCategory) {
        this.weightCategory = weightCategory;
    }

    public Boolean getInfant() {
        return infant;
    }

    public void setInfant(Boolean infant) {
        this.infant = infant;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getResidentCountry() {
        return residentCountry;
    }

    public void setResidentCountry(String residentCountry) {
        this.residentCountry = residentCountry;
    }

    public BigDecimal getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(BigDecimal totalCost) {
        this.totalCost = totalCost;
    }

    public BigDecimal getBalanceDue() {
        return balanceDue;
    }

    public void setBalanceDue(BigDecimal balanceDue) {
        this.balanceDue = balanceDue;
    }

    public BWSPassengerInfantBean getPassengerInfant() {
        return passengerInfant;
    }

    public void setPassengerInfant(BWSPassengerInfantBean passengerInfant) {
        this.passengerInfant = passengerInfant;
    }

    @Override
    public String toString() {
        // Gives "first last" from the inherited name, so first Ana and last Lima yield "Ana Lima".
        // A null part prints as the text null through String.format, and with no name at all it
        // uses the inherited toString.
        return null != getName() ? String.format("%s %s", getName().getFirstName(), getName().getLastName()) : super
                .toString();
    }

}
