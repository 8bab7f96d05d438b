package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSChargeTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSCollectTypeEnum;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Bean que representa as taxas de um serviço.
 *
 */
public class BWSServiceChargeBean {

    /**
     * Atributo Charge Type.
     */
    @SerializedName("ChargeType")
    private BWSChargeTypeEnum chargeType;

    /**
     * Atributo Code Collect Type.
     */
    @SerializedName("CollectType")
    private BWSCollectTypeEnum collectType;

    /**
     * Atributo Charge Code.
     */
    @SerializedName("ChargeCode")
    private String chargeCode;

    /**
     * Atributo ticket Code.
     */
    @SerializedName("TicketCode")
    private String ticketCode;

    /**
     * Atributo currency Code.
     */
    @SerializedName("CurrencyCode")
    private String currencyCode;

    /**
     * Atributo Amount.
     */
    @SerializedName("Amount")
    private BigDecimal amount;

    /**
     * Atributo charge Detail.
     */
    @SerializedName("ChargeDetail")
    private String chargeDetail;

    /**
     * Atributo foreignCurrencyCode.
     */
    @SerializedName("ForeignCurrencyCode")
    private String foreignCurrencyCode;

    /**
     * Atributo foreignAmount.
     */
    @SerializedName("ForeignAmount")
    private BigDecimal foreignAmount;

    /**
     * Retorna o Atributo chargeType.
     *
     * @return chargeType
     */
    public BWSChargeTypeEnum getChargeType() {
        // Charge and collect types are enums. A JSON name that matches no constant reads as null,
        // so callers switching on them must handle null.
        return chargeType;
    }

    /**
     * Seta o Atributo chargeType.
     *
     * @param chargeType chargeType
     */
    public void setChargeType(BWSChargeTypeEnum chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * Retorna o Atributo collectType.
     *
     * @return collectType
     */
    public BWSCollectTypeEnum getCollectType() {
        return collectType;
    }

    /**
     * Seta o Atributo collectType.
     *
     * @param collectType collectType
     */
    public void setCollectType(BWSCollectTypeEnum collectType) {
        this.collectType = collectType;
    }

    /**
     * Retorna o Atributo chargeCode.
     *
     * @return chargeCode
     */
    public String getChargeCode() {
        return chargeCode;
    }

    /**
     * Seta o Atributo chargeCode.
     *
     * @param chargeCode chargeCode
     */
    public void setChargeCode(String chargeCode) {
        this.chargeCode = chargeCode;
    }

    /**
     * Retorna o Atributo ticketCode.
     *
     * @return ticketCode
     */
    public String getTicketCode() {
        // ticketCode and chargeCode are independent Strings, and either can be null.
        return ticketCode;
    }

    /**
     * Seta o Atributo ticketCode.
     *
     * @param ticketCode ticketCode
     */
    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    /**
     * Retorna o Atributo currencyCode.
     *
     * @return currencyCode
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Seta o Atributo currencyCode.
     *
     * @param currencyCode currencyCode
     */
    public void setCurrencyCode(String currencyCode) {
        // Currency codes are free Strings, with no check of length or case.
        this.currencyCode = currencyCode;
    }

    /**
     * Retorna o Atributo amount.
     *
     * @return amount
     */
    public BigDecimal getAmount() {
        // Use compareTo to compare amounts, since BigDecimal equals treats 5.0 and 5.00 as
        // different.
        return amount;
    }

    /**
     * Seta o Atributo amount.
     *
     * @param amount amount
     */
    public void setAmount(BigDecimal amount) {
        // BigDecimal is immutable, so the shared reference cannot change after it is stored.
        this.amount = amount;
    }

    /**
     * Retorna o Atributo chargeDetail.
     *
     * @return chargeDetail
     */
    public String getChargeDetail() {
        return chargeDetail;
    }

    /**
     * Seta o Atributo chargeDetail.
     *
     * @param chargeDetail chargeDetail
     */
    public void setChargeDetail(String chargeDetail) {
        this.chargeDetail = chargeDetail;
    }

    /**
     * Retorna o Atributo foreignCurrencyCode.
     *
     * @return foreignCurrencyCode
     */
    public String getForeignCurrencyCode() {
        return foreignCurrencyCode;
    }

    /**
     * Seta o Atributo foreignCurrencyCode.
     *
     * @param foreignCurrencyCode foreignCurrencyCode
     */
    public void setForeignCurrencyCode(String foreignCurrencyCode) {
        // foreignCurrencyCode and foreignAmount sit beside currencyCode and amount. Nothing here
        // converts one pair into the other or keeps them consistent.
        this.foreignCurrencyCode = foreignCurrencyCode;
    }

    /**
     * Retorna o Atributo foreignAmount.
     *
     * @return foreignAmount
     */
    public BigDecimal getForeignAmount() {
        // Null when the response has no foreign amount; it is not defaulted to zero.
        return foreignAmount;
    }

    /**
     * Seta o Atributo foreignAmount.
     *
     * @param foreignAmount foreignAmount
     */
    public void setForeignAmount(BigDecimal foreignAmount) {
        this.foreignAmount = foreignAmount;
    }

}
