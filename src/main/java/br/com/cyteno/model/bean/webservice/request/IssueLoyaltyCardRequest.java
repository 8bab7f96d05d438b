/*
 * Collects the data shown on a loyalty card: customer name, gender, elite tier, points, a barcode
 * with its text, and expiration values. Every field is a String mapped to a capitalized JSON key,
 * and each one is declared just above its getter and setter. Points are held as text, so a caller
 * with a number formats it before calling setPoints.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class IssueLoyaltyCardRequest {

    /**
     * Two expiration fields exist, ExpirationDateString and ExpirationDate, and both are strings;
     * nothing here keeps them in step, so a caller sets each one that is needed.
     */
    @SerializedName("ExpirationDateString")
    private String expirationDateString;

    public String getExpirationDateString() {
        return expirationDateString;
    }

    public void setExpirationDateString(String expirationDateString) {
        this.expirationDateString = expirationDateString;
    }

    /**
     * Barcode and BarcodeText are separate keys, and this class never derives one from the other.
     */
    @SerializedName("Barcode")
    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    @SerializedName("EliteTier")
    private String eliteTier;

    public String getEliteTier() {
        return eliteTier;
    }

    public void setEliteTier(String eliteTier) {
        this.eliteTier = eliteTier;
    }

    @SerializedName("BarcodeText")
    private String barcodeText;

    public String getBarcodeText() {
        return barcodeText;
    }

    public void setBarcodeText(String barcodeText) {
        this.barcodeText = barcodeText;
    }

    @SerializedName("Gender")
    private String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @SerializedName("Points")
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @SerializedName("CustomerName")
    private String customerName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @SerializedName("ExpirationDate")
    private String expirationDate;

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

}
