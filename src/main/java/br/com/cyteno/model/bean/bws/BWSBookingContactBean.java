/*
 * Booking contact mapped both ways by Gson under the @SerializedName keys, with a getter and
 * setter for every field. Gson also walks superclass fields, so the fields inherited from
 * BWSStateMessageBean go into and out of the same JSON object. Name is a nested object, and the
 * two enum fields are matched on constant name. Text fields are stored as given, with no format
 * checks.
 */
package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSDistributionOptionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSNameBean;
import br.com.cyteno.model.bean.bws.enums.BWSNotificationPreferenceEnum;

import com.google.gson.annotations.SerializedName;

/**
 * Contato da reserva. State comes from BWSStateMessageBean.
 */
public class BWSBookingContactBean extends BWSStateMessageBean {

    /**
     * This is a primitive char. Gson reads it only from a one-character string and rejects a
     * longer one. An unset value is the null character, which is still written out rather than
     * omitted.
     */
    @SerializedName("TypeCode")
    private char typeCode;

    /**
     * A nested object. When it is null, the whole Name key is dropped under Gson's default of not
     * writing nulls.
     */
    @SerializedName("Name")
    private BWSNameBean name;

    /**
     * Country and culture codes are plain text, and nothing here checks their form or that they
     * agree.
     */
    @SerializedName("CountryCode")
    private String countryCode;

    @SerializedName("CultureCode")
    private String cultureCode;

    /**
     * An unknown name from the service deserializes to null here rather than failing the parse, so
     * callers must handle null.
     */
    @SerializedName("DistributionOption")
    private BWSDistributionOptionEnum distributionOption;

    /**
     * Follows the same enum rule as distributionOption, so an unmatched value reads as null.
     */
    @SerializedName("NotificationPreference")
    private BWSNotificationPreferenceEnum notificationPreference;

    @SerializedName("CustomerNumber")
    private String customerNumber;

    /**
     * The email and phone are stored exactly as given, and no format check happens in this class.
     */
    @SerializedName("EmailAddress")
    private String emailAddress;

    @SerializedName("HomePhone")
    private String homePhone;

    /**
     * The address parts use the same keys as PassengerAddressBean, but nothing here copies values
     * between the two.
     */
    @SerializedName("PostalCode")
    private String postalCode;

    @SerializedName("AddressLine1")
    private String addressLine1;

    @SerializedName("AddressLine2")
    private String addressLine2;

    @SerializedName("AddressLine3")
    private String addressLine3;

    @SerializedName("City")
    private String city;

    @SerializedName("ProvinceState")
    private String provinceState;

    public char getTypeCode() {
        return typeCode;
    }

    /**
     * Accepts any char, so no allowed set of type codes is enforced in this class.
     */
    public void setTypeCode(char typeCode) {
        this.typeCode = typeCode;
    }

    public BWSNameBean getName() {
        return name;
    }

    public void setName(BWSNameBean name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    public void setCultureCode(String cultureCode) {
        this.cultureCode = cultureCode;
    }

    public BWSDistributionOptionEnum getDistributionOption() {
        return distributionOption;
    }

    public void setDistributionOption(BWSDistributionOptionEnum distributionOption) {
        this.distributionOption = distributionOption;
    }

    public BWSNotificationPreferenceEnum getNotificationPreference() {
        return notificationPreference;
    }

    public void setNotificationPreference(BWSNotificationPreferenceEnum notificationPreference) {
        this.notificationPreference = notificationPreference;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvinceState() {
        return provinceState;
    }

    public void setProvinceState(String provinceState) {
        this.provinceState = provinceState;
    }

}
