/*
 * Represents an identity document as sent in a request: its number, its type, an expiration date,
 * a Boolean flag and a list of ExtensionDataBean entries. Gson maps each field to a capitalized
 * key, and the Date is written in whatever format the Gson instance applies.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.ExtensionDataBean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ObjectDocument {
    @SerializedName("DocumentExpirationDate")
    private Date documentExpirationDate;

    @SerializedName("DocumentNumber")
    private String documentNumber;

    @SerializedName("DocumentOrg")
    private Boolean documentOrg;

    @SerializedName("DocumentType")
    private DocumentTypeEnum documentType;

    @SerializedName("ExtensionData")
    private List<ExtensionDataBean> extensionData;


    /**
     * Gson writes the constant name, so the JSON value is "CPF" or "RG". Reading any other string
     * into documentType gives null instead of an error.
     */
    public enum DocumentTypeEnum {
        CPF,
        RG
    }

    public Date getDocumentExpirationDate() {
        return documentExpirationDate;
    }

    public void setDocumentExpirationDate(Date documentExpirationDate) {
        this.documentExpirationDate = documentExpirationDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public Boolean getDocumentOrg() {
        return documentOrg;
    }

    public void setDocumentOrg(Boolean documentOrg) {
        this.documentOrg = documentOrg;
    }

    public DocumentTypeEnum getDocumentType() {
        return documentType;
    }

    public void setDocumentType(DocumentTypeEnum documentType) {
        this.documentType = documentType;
    }

    public List<ExtensionDataBean> getExtensionData() {
        return extensionData;
    }

    public void setExtensionData(List<ExtensionDataBean> extensionData) {
        this.extensionData = extensionData;
    }
}
