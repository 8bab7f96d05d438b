package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSAuthorizationStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSBookingPaymentStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSChannelTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDCCStatusEnum;
import br.com.cyteno.model.bean.bws.enums.BWSPaymentMethodTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSPaymentReferenceTypeEnum;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Bean de Pagamento.
 */
public class BWSPaymentBean {

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("PaymentID")
    private long paymentID;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("ReferenceType")
    private BWSPaymentReferenceTypeEnum referenceType;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("PaymentMethodType")
    private BWSPaymentMethodTypeEnum paymentMethodType;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("PaymentMethodCode")
    private String paymentMethodCode;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("CurrencyCode")
    private String currencyCode;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("QuotedCurrencyCode")
    private String quotedCurrencyCode;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("QuotedAmount")
    private BigDecimal quotedAmount;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("Status")
    private BWSBookingPaymentStatusEnum status;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("AccountNumber")
    private String accountNumber;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("Expiration")
    private Date expiration;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("AuthorizationStatus")
    private BWSAuthorizationStatusEnum authorizationStatus;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("Transferred")
    private boolean transferred;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("DCCStatus")
    private BWSDCCStatusEnum DCCStatus;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("Installments")
    private short installments;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("PaymentText")
    private String paymentText;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("ChannelType")
    private BWSChannelTypeEnum channelType;

    /**
     * Atributo BWSPaymentBean.
     */
    @SerializedName("PaymentFields")
    private List<BWSPaymentFieldBean> paymentFields;

    /**
     * @return the paymentID to get
     */
    public long getPaymentID() {
        // Primitive long, so a missing "PaymentID" key leaves 0 and an absent ID cannot be told
        // apart from an ID of 0. A JSON null also leaves 0.
        return paymentID;
    }

    /**
     * @param paymentID the paymentID to set
     */
    public void setPaymentID(long paymentID) {
        this.paymentID = paymentID;
    }

    /**
     * @return the referenceType to get
     */
    public BWSPaymentReferenceTypeEnum getReferenceType() {
        return referenceType;
    }

    /**
     * @param referenceType the referenceType to set
     */
    public void setReferenceType(BWSPaymentReferenceTypeEnum referenceType) {
        this.referenceType = referenceType;
    }

    /**
     * @return the paymentMethodType to get
     */
    public BWSPaymentMethodTypeEnum getPaymentMethodType() {
        return paymentMethodType;
    }

    /**
     * @param paymentMethodType the paymentMethodType to set
     */
    public void setPaymentMethodType(BWSPaymentMethodTypeEnum paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    /**
     * @return the paymentMethodCode to get
     */
    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }

    /**
     * @param paymentMethodCode the paymentMethodCode to set
     */
    public void setPaymentMethodCode(String paymentMethodCode) {
        this.paymentMethodCode = paymentMethodCode;
    }

    /**
     * @return the currencyCode to get
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * @param currencyCode the currencyCode to set
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * @return the quotedCurrencyCode to get
     */
    public String getQuotedCurrencyCode() {
        // The quoted currency and quoted amount are held beside currencyCode; nothing in this
        // class converts between them.
        return quotedCurrencyCode;
    }

    /**
     * @param quotedCurrencyCode the quotedCurrencyCode to set
     */
    public void setQuotedCurrencyCode(String quotedCurrencyCode) {
        this.quotedCurrencyCode = quotedCurrencyCode;
    }

    /**
     * @return the quotedAmount to get
     */
    public BigDecimal getQuotedAmount() {
        // BigDecimal keeps the exact decimal text: 10.10 stays 10.10 with scale 2 instead of
        // becoming a binary double. Compare amounts with compareTo, since equals treats 10.1 and
        // 10.10 as different.
        return quotedAmount;
    }

    /**
     * @param quotedAmount the quotedAmount to set
     */
    public void setQuotedAmount(BigDecimal quotedAmount) {
        this.quotedAmount = quotedAmount;
    }

    /**
     * @return the status to get
     */
    public BWSBookingPaymentStatusEnum getStatus() {
        // As with the other enum fields, a "Status" value that matches no constant reads as null.
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(BWSBookingPaymentStatusEnum status) {
        this.status = status;
    }

    /**
     * @return the accountNumber to get
     */
    public String getAccountNumber() {
        // Kept as text exactly as received, so leading zeros survive.
        return accountNumber;
    }

    /**
     * @param accountNumber the accountNumber to set
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * @return the expiration to get
     */
    public Date getExpiration() {
        // Parsed with the date format configured on the Gson instance. The returned Date is the
        // stored instance, not a copy.
        return expiration;
    }

    /**
     * @param expiration the expiration to set
     */
    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    /**
     * @return the authorizationStatus to get
     */
    public BWSAuthorizationStatusEnum getAuthorizationStatus() {
        return authorizationStatus;
    }

    /**
     * @param authorizationStatus the authorizationStatus to set
     */
    public void setAuthorizationStatus(BWSAuthorizationStatusEnum authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    /**
     * @return the transferred to get
     */
    public boolean isTransferred() {
        // Primitive boolean, so an absent key or a JSON null reads as false.
        return transferred;
    }

    /**
     * @param transferred the transferred to set
     */
    public void setTransferred(boolean transferred) {
        this.transferred = transferred;
    }

    /**
     * @return the dCCStatus to get
     */
    public BWSDCCStatusEnum getDCCStatus() {
        return DCCStatus;
    }

    /**
     * @param dCCStatus the dCCStatus to set
     */
    public void setDCCStatus(BWSDCCStatusEnum dCCStatus) {
        // Assigns to the field named DCCStatus. The parameter differs only in the case of its
        // first letter, so the names do not clash and no "this." qualifier is needed.
        DCCStatus = dCCStatus;
    }

    /**
     * @return the installments to get
     */
    public short getInstallments() {
        // Primitive short, holding -32768 to 32767. An absent key reads as 0 installments.
        return installments;
    }

    /**
     * @param installments the installments to set
     */
    public void setInstallments(short installments) {
        this.installments = installments;
    }

    /**
     * @return the paymentText to get
     */
    public String getPaymentText() {
        return paymentText;
    }

    /**
     * @param paymentText the paymentText to set
     */
    public void setPaymentText(String paymentText) {
        this.paymentText = paymentText;
    }

    /**
     * @return the channelType to get
     */
    public BWSChannelTypeEnum getChannelType() {
        return channelType;
    }

    /**
     * @param channelType the channelType to set
     */
    public void setChannelType(BWSChannelTypeEnum channelType) {
        this.channelType = channelType;
    }

    /**
     * @return the paymentFields to get
     */
    public List<BWSPaymentFieldBean> getPaymentFields() {
        // No initializer, so this is null when "PaymentFields" is missing. The returned list is
        // the stored instance.
        return paymentFields;
    }

    /**
     * @param paymentFields the paymentFields to set
     */
    public void setPaymentFields(List<BWSPaymentFieldBean> paymentFields) {
        this.paymentFields = paymentFields;
    }

}
