/*
 * Describes one fare offered for a journey: carrier and class of service, fare basis and rule
 * identifiers, an application type and inbound/outbound direction as enums, the sell key, and a
 * list of per-passenger-type fares. Gson fills it from the capitalised JSON keys. The getters and
 * setters only store and return values, with no checks and no defaults apart from the primitive
 * allotment flag.
 */
package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSFareApplicationTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSInboundOutboundEnum;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BWSFareBean {

    @SerializedName("CarrierCode")
    private String carrierCode;

    @SerializedName("ClassOfService")
    private String classOfService;

    /**
     * A FareApplicationType or InboundOutbound text with no matching enum constant becomes null
     * under Gson and raises no error.
     */
    @SerializedName("FareApplicationType")
    private BWSFareApplicationTypeEnum fareApplicationType;

    @SerializedName("FareBasis")
    private String fareBasis;

    @SerializedName("InboundOutbound")
    private BWSInboundOutboundEnum inboundOutbound;

    /**
     * Primitive boolean, so it reads as false when IsAllotmentMarketFare is absent. Gson binds by
     * field and annotation, so the isAllotmentMarketFare/setAllotmentMarketFare accessor names do
     * not affect the JSON key.
     */
    @SerializedName("IsAllotmentMarketFare")
    private boolean isAllotmentMarketFare;

    /**
     * Null, not an empty list, when PaxFares is missing. The getter returns this same list object,
     * so edits made through it change the bean.
     */
    @SerializedName("PaxFares")
    private List<BWSPaxFareBean> paxFares;

    @SerializedName("RuleNumber")
    private String ruleNumber;

    @SerializedName("RuleTariff")
    private String ruleTariff;

    @SerializedName("SellKey")
    private String sellKey;

    @SerializedName("TripTypeRule")
    private String tripTypeRule;




    public String getClassOfService() {
        return classOfService;
    }

    public void setClassOfService(String classOfService) {
        this.classOfService = classOfService;
    }

    public String getRuleTariff() {
        return ruleTariff;
    }

    public void setRuleTariff(String ruleTariff) {
        this.ruleTariff = ruleTariff;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public String getRuleNumber() {
        return ruleNumber;
    }

    public void setRuleNumber(String ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    public String getFareBasis() {
        return fareBasis;
    }

    public void setFareBasis(String fareBasis) {
        this.fareBasis = fareBasis;
    }

    public List<BWSPaxFareBean> getPaxFares() {
        return paxFares;
    }

    public void setPaxFares(List<BWSPaxFareBean> paxFares) {
        this.paxFares = paxFares;
    }

    public BWSFareApplicationTypeEnum getFareApplicationType() {
        return fareApplicationType;
    }

    public void setFareApplicationType(BWSFareApplicationTypeEnum fareApplicationType) {
        this.fareApplicationType = fareApplicationType;
    }

    public BWSInboundOutboundEnum getInboundOutbound() {
        return inboundOutbound;
    }

    public void setInboundOutbound(BWSInboundOutboundEnum inboundOutbound) {
        this.inboundOutbound = inboundOutbound;
    }

    public boolean isAllotmentMarketFare() {
        return isAllotmentMarketFare;
    }

    public void setAllotmentMarketFare(boolean isAllotmentMarketFare) {
        this.isAllotmentMarketFare = isAllotmentMarketFare;
    }

    public String getSellKey() {
        return sellKey;
    }

    public void setSellKey(String sellKey) {
        this.sellKey = sellKey;
    }

    public String getTripTypeRule() {
        return tripTypeRule;
    }

    public void setTripTypeRule(String tripTypeRule) {
        this.tripTypeRule = tripTypeRule;
    }

}
