/*
 * Holds the JSON reply of a promotion-application call. Gson fills it by matching each
 * @SerializedName key to its field, and the getters and setters only read and write those fields,
 * with no checks or arithmetic. Amounts arrive as BigDecimal, counts as Short and the result
 * status as a ResultadoTudoAzulBean. Any key missing from the reply leaves its field null.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ApplyPromotionResponse {

    /**
     * The key spelling "AlternateCurrecy" must match the JSON exactly. Changing the spelling here
     * alone would stop Gson from filling this field and the code field below.
     */
    @SerializedName("AlternateCurrecyBalanceDue")
    private BigDecimal alternateCurrecyBalanceDue;
    @SerializedName("AlternateCurrecyCode")
    private String alternateCurrecyCode;
    @SerializedName("AuthorizedBalanceDue")
    private BigDecimal authorizedBalanceDue;
    @SerializedName("BalanceDue")
    private BigDecimal balanceDue;
    /**
     * This is a boxed Short, so a count absent from the reply stays null rather than zero. Callers
     * that unbox it must check for null first.
     */
    @SerializedName("PassiveSegmentCount")
    private Short passiveSegmentCount;
    @SerializedName("PointsBalanceDue")
    private BigDecimal pointsBalanceDue;
    @SerializedName("RecordLocator")
    private String recordLocator;
    /**
     * The status object sits under the key "Result", not "Resultado" as in several sibling
     * responses, so the key here must not be copied from them.
     */
    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoTudoAzulBean;
    @SerializedName("SegmentCount")
    private Short segmentCount;
    @SerializedName("TotalCost")
    private BigDecimal totalCost;
    @SerializedName("TotalPointsCost")
    private BigDecimal totalPointsCost;

    /**
     * Gson can build the object through this no-argument constructor. Every field then stays null
     * until the reply or a setter fills it.
     */
    public ApplyPromotionResponse() {
    }

    public BigDecimal getAlternateCurrecyBalanceDue() {
        return alternateCurrecyBalanceDue;
    }

    public void setAlternateCurrecyBalanceDue(BigDecimal alternateCurrecyBalanceDue) {
        this.alternateCurrecyBalanceDue = alternateCurrecyBalanceDue;
    }

    public String getAlternateCurrecyCode() {
        return alternateCurrecyCode;
    }

    public void setAlternateCurrecyCode(String alternateCurrecyCode) {
        this.alternateCurrecyCode = alternateCurrecyCode;
    }

    public BigDecimal getAuthorizedBalanceDue() {
        return authorizedBalanceDue;
    }

    public void setAuthorizedBalanceDue(BigDecimal authorizedBalanceDue) {
        this.authorizedBalanceDue = authorizedBalanceDue;
    }

    public BigDecimal getBalanceDue() {
        return balanceDue;
    }

    public void setBalanceDue(BigDecimal balanceDue) {
        this.balanceDue = balanceDue;
    }

    public Short getPassiveSegmentCount() {
        return passiveSegmentCount;
    }

    public void setPassiveSegmentCount(Short passiveSegmentCount) {
        this.passiveSegmentCount = passiveSegmentCount;
    }

    public BigDecimal getPointsBalanceDue() {
        return pointsBalanceDue;
    }

    public void setPointsBalanceDue(BigDecimal pointsBalanceDue) {
        this.pointsBalanceDue = pointsBalanceDue;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public ResultadoTudoAzulBean getResultadoTudoAzulBean() {
        return resultadoTudoAzulBean;
    }

    public void setResultadoTudoAzulBean(ResultadoTudoAzulBean resultadoTudoAzulBean) {
        this.resultadoTudoAzulBean = resultadoTudoAzulBean;
    }

    public Short getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(Short segmentCount) {
        this.segmentCount = segmentCount;
    }

    public BigDecimal getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(BigDecimal totalCost) {
        this.totalCost = totalCost;
    }

    public BigDecimal getTotalPointsCost() {
        return totalPointsCost;
    }

    public void setTotalPointsCost(BigDecimal totalPointsCost) {
        this.totalPointsCost = totalPointsCost;
    }
}
