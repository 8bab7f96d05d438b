/*
 * Gson-mapped detail record for a leg, nested under Leg's legInfo: counts are Integer, flags are
 * Boolean and codes or times are String, each bound by SerializedName. It only stores values; no
 * method relates one field to another or checks a range.
 */
package br.com.cyteno.model.ws.tam.taws;

import com.google.gson.annotations.SerializedName;

public class LegInfo {

    /**
     * Every numeric and flag field uses a wrapper type, so a key missing from the JSON leaves null
     * rather than 0 or false.
     */
    @SerializedName("AdjustedCapacity")
    private Integer adjustedCapacity;

    @SerializedName("ArrvLTV")
    private Integer arrvLTV;

    @SerializedName("BackMoveDays")
    private Integer backMoveDays;

    /**
     * Capacity, AdjustedCapacity, Lid and Sold are independent fields; nothing here checks that
     * Sold stays within either capacity.
     */
    @SerializedName("Capacity")
    private Integer capacity;

    @SerializedName("ChangeOfDirection")
    private Boolean changeOfDirection;

    @SerializedName("CodeShareIndicator")
    private String codeShareIndicator;

    @SerializedName("DeptLTV")
    private Integer deptLTV;

    /**
     * The Java name starts with a lowercase e while the accessors use ETicket; the annotation
     * keeps the JSON key fixed.
     */
    @SerializedName("ETicket")
    private Boolean eTicket;

    @SerializedName("FlifoUpdated")
    private Boolean flifoUpdated;

    /**
     * Upper-case field name matching its JSON key; getIROP and setIROP follow it.
     */
    @SerializedName("IROP")
    private Boolean IROP;

    @SerializedName("Lid")
    private Integer lid;

    @SerializedName("MarketingOverride")
    private Boolean marketingOverride;

    /**
     * Kept as the raw JSON text; no value is parsed or checked here.
     */
    @SerializedName("OnTime")
    private String onTime;

    @SerializedName("OperatingFlightNumber")
    private String operatingFlightNumber;

    @SerializedName("OperatingFlightOpSuffix")
    private String operatingFlightOpSuffix;

    @SerializedName("OutMoveDays")
    private Integer outMoveDays;

    /**
     * A String here, while Leg stores STA and STD as Date, so callers get unparsed text for these
     * two.
     */
    @SerializedName("PaxSTA")
    private String paxSTA;

    @SerializedName("PaxSTD")
    private String paxSTD;

    @SerializedName("ScheduleServiceType")
    private String scheduleServiceType;

    /**
     * Null when absent; check for null before adding it to other counts.
     */
    @SerializedName("Sold")
    private Integer sold;

    @SerializedName("Status")
    private String status;

    @SerializedName("SubjectToGovApproval")
    private Boolean subjectToGovApproval;

    /**
     * Returns the boxed value; assigning it to an int when the key was absent throws
     * NullPointerException.
     */
    public Integer getAdjustedCapacity() {
        return adjustedCapacity;
    }

    public void setAdjustedCapacity(Integer adjustedCapacity) {
        this.adjustedCapacity = adjustedCapacity;
    }

    public Integer getArrvLTV() {
        return arrvLTV;
    }

    public void setArrvLTV(Integer arrvLTV) {
        this.arrvLTV = arrvLTV;
    }

    public Integer getBackMoveDays() {
        return backMoveDays;
    }

    public void setBackMoveDays(Integer backMoveDays) {
        this.backMoveDays = backMoveDays;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    /**
     * Returns null when unset; Boolean.TRUE.equals gives a null-safe test.
     */
    public Boolean getChangeOfDirection() {
        return changeOfDirection;
    }

    public void setChangeOfDirection(Boolean changeOfDirection) {
        this.changeOfDirection = changeOfDirection;
    }

    public String getCodeShareIndicator() {
        return codeShareIndicator;
    }

    public void setCodeShareIndicator(String codeShareIndicator) {
        this.codeShareIndicator = codeShareIndicator;
    }

    public Integer getDeptLTV() {
        return deptLTV;
    }

    public void setDeptLTV(Integer deptLTV) {
        this.deptLTV = deptLTV;
    }

    /**
     * The accessor name capitalizes the E that the field keeps lowercase; Gson binds by field, so
     * only the annotation decides the JSON key.
     */
    public Boolean getETicket() {
        return eTicket;
    }

    public void setETicket(Boolean eTicket) {
        this.eTicket = eTicket;
    }

    public Boolean getFlifoUpdated() {
        return flifoUpdated;
    }

    public void setFlifoUpdated(Boolean flifoUpdated) {
        this.flifoUpdated = flifoUpdated;
    }

    public Boolean getIROP() {
        return IROP;
    }

    public void setIROP(Boolean IROP) {
        this.IROP = IROP;
    }

    public Integer getLid() {
        return lid;
    }

    public void setLid(Integer lid) {
        this.lid = lid;
    }

    public Boolean getMarketingOverride() {
        return marketingOverride;
    }

    public void setMarketingOverride(Boolean marketingOverride) {
        this.marketingOverride = marketingOverride;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public String getOperatingFlightNumber() {
        return operatingFlightNumber;
    }

    public void setOperatingFlightNumber(String operatingFlightNumber) {
        this.operatingFlightNumber = operatingFlightNumber;
    }

    public String getOperatingFlightOpSuffix() {
        return operatingFlightOpSuffix;
    }

    public void setOperatingFlightOpSuffix(String operatingFlightOpSuffix) {
        this.operatingFlightOpSuffix = operatingFlightOpSuffix;
    }

    public Integer getOutMoveDays() {
        return outMoveDays;
    }

    public void setOutMoveDays(Integer outMoveDays) {
        this.outMoveDays = outMoveDays;
    }

    public String getPaxSTA() {
        return paxSTA;
    }

    public void setPaxSTA(String paxSTA) {
        this.paxSTA = paxSTA;
    }

    public String getPaxSTD() {
        return paxSTD;
    }

    public void setPaxSTD(String paxSTD) {
        this.paxSTD = paxSTD;
    }

    public String getScheduleServiceType() {
        return scheduleServiceType;
    }

    public void setScheduleServiceType(String scheduleServiceType) {
        this.scheduleServiceType = scheduleServiceType;
    }

    /**
     * May be null; check it before any arithmetic against getCapacity or getLid.
     */
    public Integer getSold() {
        return sold;
    }

    public void setSold(Integer sold) {
        this.sold = sold;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null when the JSON omits the flag, which differs from an explicit false.
     */
    public Boolean getSubjectToGovApproval() {
        return subjectToGovApproval;
    }

    public void setSubjectToGovApproval(Boolean subjectToGovApproval) {
        this.subjectToGovApproval = subjectToGovApproval;
    }

}
