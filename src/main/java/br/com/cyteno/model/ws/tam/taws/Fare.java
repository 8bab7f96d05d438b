/*
 * Gson-mapped fare record: scalar codes and keys, a list of LoyaltyAmount entries and a nested
 * PaxFares object, each bound to its JSON key by SerializedName. It has no logic: values are set
 * only by Gson or the setters and read back through the getters, and nothing checks how they
 * combine.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Fare {

    /**
     * Primitive long, so a missing or null AvailableCount leaves 0 instead of null; unlike every
     * other field here, absence can't be told apart from a real zero.
     */
    @SerializedName("AvailableCount")
    private long availableCount;

    @SerializedName("CarrierCode")
    private String carrierCode;

    @SerializedName("ClassOfService")
    private String classOfService;

    @SerializedName("FareApplicationType")
    private String fareApplicationType;

    @SerializedName("FareBasisCode")
    private String fareBasisCode;

    @SerializedName("FareClassOfService")
    private String fareClassOfService;

    /**
     * The same JSON key name appears in FareType and LoyaltyAmount; nothing here links those
     * objects, so callers match them by value if needed.
     */
    @SerializedName("FareSellKey")
    private String fareSellKey;

    /**
     * Boxed Integer: null when absent, so unboxing it into an int throws NullPointerException.
     */
    @SerializedName("FareSequence")
    private Integer fareSequence;

    @SerializedName("FareStatus")
    private String fareStatus;

    @SerializedName("InboundOutbound")
    private String inboundOutbound;

    /**
     * The Java field keeps the Is prefix while the accessors drop it; the annotation, not the
     * field name, binds the JSON key.
     */
    @SerializedName("IsAllotmentMarketFare")
    private Boolean isAllotmentMarketFare;

    /**
     * Null when absent; each element is a LoyaltyAmount parsed from the array under
     * LoyaltyAmounts.
     */
    @SerializedName("LoyaltyAmounts")
    private List<LoyaltyAmount> loyaltyAmounts;

    @SerializedName("OriginalClassOfService")
    private String originalClassOfService;

    /**
     * A single object rather than a list like LoyaltyAmounts; its shape is defined by PaxFares.
     */
    @SerializedName("PaxFares")
    private PaxFares paxFares;

    @SerializedName("ProductClass")
    private String productClass;

    @SerializedName("RuleNumber")
    private String ruleNumber;

    @SerializedName("TravelClassCode")
    private String travelClassCode;

    /**
     * Returns 0 rather than null when the count was never set.
     */
    public long getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(long availableCount) {
        this.availableCount = availableCount;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getClassOfService() {
        return classOfService;
    }

    public void setClassOfService(String classOfService) {
        this.classOfService = classOfService;
    }

    public String getFareApplicationType() {
        return fareApplicationType;
    }

    public void setFareApplicationType(String fareApplicationType) {
        this.fareApplicationType = fareApplicationType;
    }

    public String getFareBasisCode() {
        return fareBasisCode;
    }

    public void setFareBasisCode(String fareBasisCode) {
        this.fareBasisCode = fareBasisCode;
    }

    public String getFareClassOfService() {
        return fareClassOfService;
    }

    public void setFareClassOfService(String fareClassOfService) {
        this.fareClassOfService = fareClassOfService;
    }

    public String getFareSellKey() {
        return fareSellKey;
    }

    public void setFareSellKey(String fareSellKey) {
        this.fareSellKey = fareSellKey;
    }

    public Integer getFareSequence() {
        return fareSequence;
    }

    public void setFareSequence(Integer fareSequence) {
        this.fareSequence = fareSequence;
    }

    public String getFareStatus() {
        return fareStatus;
    }

    public void setFareStatus(String fareStatus) {
        this.fareStatus = fareStatus;
    }

    public String getInboundOutbound() {
        return inboundOutbound;
    }

    public void setInboundOutbound(String inboundOutbound) {
        this.inboundOutbound = inboundOutbound;
    }

    /**
     * Returns the boxed value, so null is possible; Boolean.TRUE.equals gives a null-safe test.
     */
    public Boolean getAllotmentMarketFare() {
        return isAllotmentMarketFare;
    }

    public void setAllotmentMarketFare(Boolean allotmentMarketFare) {
        isAllotmentMarketFare = allotmentMarketFare;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Fare.
     */
    public List<LoyaltyAmount> getLoyaltyAmounts() {
        return loyaltyAmounts;
    }

    public void setLoyaltyAmounts(List<LoyaltyAmount> loyaltyAmounts) {
        this.loyaltyAmounts = loyaltyAmounts;
    }

    public String getOriginalClassOfService() {
        return originalClassOfService;
    }

    public void setOriginalClassOfService(String originalClassOfService) {
        this.originalClassOfService = originalClassOfService;
    }

    public PaxFares getPaxFares() {
        return paxFares;
    }

    public void setPaxFares(PaxFares paxFares) {
        this.paxFares = paxFares;
    }

    public String getProductClass() {
        return productClass;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public String getRuleNumber() {
        return ruleNumber;
    }

    public void setRuleNumber(String ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    public String getTravelClassCode() {
        return travelClassCode;
    }

    public void setTravelClassCode(String travelClassCode) {
        this.travelClassCode = travelClassCode;
    }
}
