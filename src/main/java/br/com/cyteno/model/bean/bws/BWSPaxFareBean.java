package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSFareStatusEnum;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Classe BeanPaxFare.
 *
 */
public class BWSPaxFareBean {
    
    /**
     * Every field is boxed or an object, and no constructor sets defaults, so any key missing from
     * the JSON leaves that field null.
     */
    @SerializedName("CarrierCode")
    private String carrierCode;
    @SerializedName("DiscountCode")
    private String discountCode;
    @SerializedName("FareDiscountCode")
    private String fareDiscountCode;
    @SerializedName("ProductClass")
    private String productClass;
    /**
     * Plain String rather than an enum, so any pax type code is accepted without validation.
     */
    @SerializedName("PaxType")
    private String paxType;
    @SerializedName("RuleTariff")
    private String ruleTariff;
    /**
     * Held as text. A JSON number here is also accepted and read as its string form.
     */
    @SerializedName("RuleNumber")
    private String ruleNumber;
    @SerializedName("FareBasis")
    private String fareBasis;
    /**
     * Unlike serviceCharges in BWSPassengerFeeBean, this list starts null, so callers must check
     * for null before iterating.
     */
    @SerializedName("InternalServiceCharges")
    private List<BWSServiceChargeBean> internalServiceCharges;
    @SerializedName("ActionStatusCode")
    private String actionStatusCode;
    /**
     * A "FareStatus" value that matches no BWSFareStatusEnum constant reads as null, the same as a
     * missing key.
     */
    @SerializedName("FareStatus")
    private BWSFareStatusEnum fareStatus;
    /**
     * Parsed with the date format configured on the Gson instance.
     */
    @SerializedName("LastModified")
    private Date lastModified;

    /**
     * Retorna o Atributo paxType.
     *
     * @return paxType
     */
    public String getPaxType() {
        return paxType;
    }

    /**
     * Seta o Atributo paxType.
     *
     * @param paxType atributo passageiro
     */
    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    /**
     * Retorna o Atributo discountCode.
     *
     * @return discountCode
     */
    public String getDiscountCode() {
        return discountCode;
    }

    /**
     * Seta o Atributo discountCode.
     *
     * @param discountCode codigo de desconto
     */
    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    /**
     * Retorna o Atributo ruleTariff.
     *
     * @return ruleTariff
     */
    public String getRuleTariff() {
        return ruleTariff;
    }

    /**
     * Seta o Atributo ruleTariff.
     *
     * @param ruleTariff tarifa
     */
    public void setRuleTariff(String ruleTariff) {
        this.ruleTariff = ruleTariff;
    }

    /**
     * Retorna o Atributo carrierCode.
     *
     * @return carrierCode
     */
    public String getCarrierCode() {
        return carrierCode;
    }

    /**
     * Seta o Atributo carrierCode.
     *
     * @param carrierCode codigo da operadora
     */
    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    /**
     * Retorna o Atributo ruleNumber.
     *
     * @return ruleNumber
     */
    public String getRuleNumber() {
        return ruleNumber;
    }

    /**
     * Seta o Atributo ruleNumber.
     *
     * @param ruleNumber numero da tarifa
     */
    public void setRuleNumber(String ruleNumber) {
        this.ruleNumber = ruleNumber;
    }

    /**
     * Retorna o Atributo fareBasis.
     *
     * @return fareBasis
     */
    public String getFareBasis() {
        return fareBasis;
    }

    /**
     * Seta o Atributo fareBasis.
     *
     * @param fareBasis codigo da tarifa
     */
    public void setFareBasis(String fareBasis) {
        this.fareBasis = fareBasis;
    }

    /**
     * Retorna o Atributo fareDiscountCode.
     *
     * @return fareDiscountCode
     */
    public String getFareDiscountCode() {
        return fareDiscountCode;
    }

    /**
     * Seta o Atributo fareDiscountCode.
     *
     * @param fareDiscountCode codigo de desconto para tarifa
     */
    public void setFareDiscountCode(String fareDiscountCode) {
        this.fareDiscountCode = fareDiscountCode;
    }

    /**
     * Retorna o Atributo actionStatusCode.
     *
     * @return actionStatusCode
     */
    public String getActionStatusCode() {
        return actionStatusCode;
    }

    /**
     * Seta o Atributo actionStatusCode.
     *
     * @param actionStatusCode codigo de status da action
     */
    public void setActionStatusCode(String actionStatusCode) {
        this.actionStatusCode = actionStatusCode;
    }

    /**
     * Retorna o Atributo productClass.
     *
     * @return productClass
     */
    public String getProductClass() {
        return productClass;
    }

    /**
     * Seta o Atributo productClass.
     *
     * @param productClass classe do produto
     */
    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    /**
     * Retorna o Atributo fareStatus.
     *
     * @return the fareStatus
     */
    public BWSFareStatusEnum getFareStatus() {
        return fareStatus;
    }

    /**
     * Seta o Atributo fareStatus.
     *
     * @param fareStatus status da tarifa
     */
    public void setFareStatus(BWSFareStatusEnum fareStatus) {
        this.fareStatus = fareStatus;
    }

    /**
     * Retorna o Atributo internalServiceCharges.
     *
     * @return internalServiceCharges
     */
    public List<BWSServiceChargeBean> getInternalServiceCharges() {
        // Returns the stored list itself, so changes made through it affect this bean.
        return internalServiceCharges;
    }

    /**
     * Seta o Atributo internalServiceCharges.
     *
     * @param internalServiceCharges lista de cobrancas do serviço interno
     */
    public void setInternalServiceCharges(List<BWSServiceChargeBean> internalServiceCharges) {
        // Stores the reference as given; a null argument leaves the field null.
        this.internalServiceCharges = internalServiceCharges;
    }

    /**
     * Retorna o Atributo lastModified.
     *
     * @return lastModified
     */
    public Date getLastModified() {
        // Returns the same Date instance, not a copy.
        return lastModified;
    }

    /**
     * Seta o Atributo lastModified.
     *
     * @param lastModified data da ultima alteracao
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

}
