/*
 * Request body of six string codes, from AgentCode to RecordLocator, each written to JSON under a
 * key equal to its field name. It does not extend BWSRequest, so it carries no sessionContext.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class ApplyPromotionRequest {

    @SerializedName("AgentCode")
    private String AgentCode;

    @SerializedName("DomainCode")
    private String DomainCode;

    @SerializedName("LocationCode")
    private String LocationCode;

    @SerializedName("OrganizationCode")
    private String OrganizationCode;

    @SerializedName("PromotionCode")
    private String PromotionCode;

    @SerializedName("RecordLocator")
    private String RecordLocator;

    public String getAgentCode() {
        return AgentCode;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field without this. The other setters here work the same way.
     */
    public void setAgentCode(String agentCode) {
        AgentCode = agentCode;
    }

    public String getDomainCode() {
        return DomainCode;
    }

    public void setDomainCode(String domainCode) {
        DomainCode = domainCode;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    public void setLocationCode(String locationCode) {
        LocationCode = locationCode;
    }

    public String getOrganizationCode() {
        return OrganizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        OrganizationCode = organizationCode;
    }

    public String getPromotionCode() {
        return PromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        PromotionCode = promotionCode;
    }

    public String getRecordLocator() {
        return RecordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        RecordLocator = recordLocator;
    }
}
