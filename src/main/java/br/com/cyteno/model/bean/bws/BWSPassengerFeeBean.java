package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bean Taxa de Passageiro.
 *
 * Classe usada para serviço BWS.
 */
public class BWSPassengerFeeBean {

    /**
     * Atributo Fee Number.
     */
    @SerializedName("FeeNumber")
    private Integer feeNumber;

    @SerializedName("FeeCode")
    private String feeCode;

    @SerializedName("FeeType")
    private Integer feeType;

    @SerializedName("ActionStatusCode")
    private String actionStatusCode;

    @SerializedName("FeeDetail")
    private String feeDetail;

    @SerializedName("Note")
    private String note;

    /**
     * Boxed Boolean stays null when the key is missing, which is distinct from false.
     */
    @SerializedName("FeeOverride")
    private Boolean feeOverride;

    /**
     * Parsed with the date format configured on the Gson instance; nothing in this class parses
     * it.
     */
    @SerializedName("CreatedDate")
    private Date createdDate;

    @SerializedName("RefNumber")
    private Integer refNumber;

    /**
     * Gson reads the element type from this generic declaration, so it builds BWSServiceChargeBean
     * objects rather than plain maps for each array entry.
     */
    @SerializedName("ServiceCharges")
    private List<BWSServiceChargeBean> serviceCharges;

    /**
     * The JSON key comes from the annotation, so the lowercase leading letter here does not change
     * the wire name. Changing the annotation value does.
     */
    @SerializedName("SSRCode")
    private String sSRCode;

    /**
     * Boxed Integer, so an absent number stays null rather than 0.
     */
    @SerializedName("SSRNumber")
    private Integer sSRNumber;

    @SerializedName("PaymentID")
    private Integer paymentID;

    @SerializedName("CreatedAgentID")
    private Integer createdAgentID;

    /**
     * Construtor da Classe.
     */
    public BWSPassengerFeeBean() {
        // Starts the list empty, so a response without a "ServiceCharges" key leaves an empty list
        // instead of null. Gson calls this no-argument constructor before it fills fields. An
        // explicit JSON null or setServiceCharges(null) still leaves the field null, so callers
        // iterating it should not assume it is non-null.
        serviceCharges = new ArrayList<>();
    }

    /**
     * Retorna o Atributo feeNumber.
     *
     * @return feeNumber
     */
    public Integer getFeeNumber() {
        return feeNumber;
    }

    /**
     * Seta o Atributo feeNumber.
     *
     * @param feeNumber feeNumber
     */
    public void setFeeNumber(Integer feeNumber) {
        this.feeNumber = feeNumber;
    }

    /**
     * Retorna o Atributo feeCode.
     *
     * @return feeCode
     */
    public String getFeeCode() {
        return feeCode;
    }

    /**
     * Seta o Atributo feeCode.
     *
     * @param feeCode feeCode
     */
    public void setFeeCode(String feeCode) {
        this.feeCode = feeCode;
    }

    /**
     * Retorna o Atributo feeType.
     *
     * @return feeType
     */
    public Integer getFeeType() {
        return feeType;
    }

    /**
     * Seta o Atributo feeType.
     *
     * @param feeType feeType
     */
    public void setFeeType(Integer feeType) {
        this.feeType = feeType;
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
     * @param actionStatusCode actionStatusCode
     */
    public void setActionStatusCode(String actionStatusCode) {
        this.actionStatusCode = actionStatusCode;
    }

    /**
     * Retorna o Atributo feeDetail.
     *
     * @return feeDetail
     */
    public String getFeeDetail() {
        return feeDetail;
    }

    /**
     * Seta o Atributo feeDetail.
     *
     * @param feeDetail feeDetail
     */
    public void setFeeDetail(String feeDetail) {
        this.feeDetail = feeDetail;
    }

    /**
     * Retorna o Atributo note.
     *
     * @return note
     */
    public String getNote() {
        return note;
    }

    /**
     * Seta o Atributo note.
     *
     * @param note note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Retorna o Atributo feeOverride.
     *
     * @return feeOverride
     */
    public Boolean getFeeOverride() {
        return feeOverride;
    }

    /**
     * Seta o Atributo feeOverride.
     *
     * @param feeOverride feeOverride
     */
    public void setFeeOverride(Boolean feeOverride) {
        this.feeOverride = feeOverride;
    }

    /**
     * Retorna o Atributo refNumber.
     *
     * @return refNumber
     */
    public Integer getRefNumber() {
        return refNumber;
    }

    /**
     * Seta o Atributo refNumber.
     *
     * @param refNumber refNumber
     */
    public void setRefNumber(Integer refNumber) {
        this.refNumber = refNumber;
    }

    /**
     * Retorna o Atributo serviceCharges.
     *
     * @return serviceCharges
     */
    public List<BWSServiceChargeBean> getServiceCharges() {
        // Returns the stored list itself, so adding or removing entries through it changes this
        // bean.
        return serviceCharges;
    }

    /**
     * Seta o Atributo serviceCharges.
     *
     * @param serviceCharges serviceCharges
     */
    public void setServiceCharges(List<BWSServiceChargeBean> serviceCharges) {
        // Keeps the given reference as it is, replacing the list made in the constructor.
        this.serviceCharges = serviceCharges;
    }

    /**
     * Retorna o Atributo sSRCode.
     *
     * @return sSRCode
     */
    public String getSSRCode() {
        return sSRCode;
    }

    /**
     * Seta o Atributo sSRCode.
     *
     * @param sSRCode sSRCode
     */
    public void setSSRCode(String sSRCode) {
        this.sSRCode = sSRCode;
    }

    /**
     * Retorna o Atributo sSRNumber.
     *
     * @return sSRNumber
     */
    public Integer getSSRNumber() {
        return sSRNumber;
    }

    /**
     * Seta o Atributo sSRNumber.
     *
     * @param sSRNumber sSRNumber
     */
    public void setSSRNumber(Integer sSRNumber) {
        this.sSRNumber = sSRNumber;
    }

    /**
     * Retorna o Atributo paymentID.
     *
     * @return paymentID
     */
    public Integer getPaymentID() {
        return paymentID;
    }

    /**
     * Seta o Atributo paymentID.
     *
     * @param paymentID paymentID
     */
    public void setPaymentID(Integer paymentID) {
        this.paymentID = paymentID;
    }

    /**
     * Retorna o Atributo createdAgentID.
     *
     * @return createdAgentID
     */
    public Integer getCreatedAgentID() {
        return createdAgentID;
    }

    /**
     * Seta o Atributo createdAgentID.
     *
     * @param createdAgentID createdAgentID
     */
    public void setCreatedAgentID(Integer createdAgentID) {
        this.createdAgentID = createdAgentID;
    }

    /**
     * Retorna o Atributo createdDate.
     *
     * @return createdDate
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Seta o Atributo createdDate.
     *
     * @param createdDate createdDate
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

}
