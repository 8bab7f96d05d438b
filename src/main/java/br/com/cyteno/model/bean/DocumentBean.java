/*
 * Holds one identity document read from JSON: number, type, issuing organisation, issuer code and
 * an expiration date. Each field is bound to a capitalized key by its annotation, and the
 * accessors store and return values unchanged.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DocumentBean {


    /**
     * Unlike the other fields this is a java.util.Date, so Gson parses it with the date format or
     * adapter configured on its instance. With the default adapter an unparsable value makes Gson
     * throw a JsonSyntaxException, and an absent key leaves null.
     */
    @SerializedName("DocumentExpirationDate")
    private Date documentExpirationDate;

    @SerializedName("DocumentNumber")
    private String documentNumber;
    @SerializedName("DocumentType")
    private String documentType;
    @SerializedName("DocumentOrg")
    private String documentOrg;
    @SerializedName("DocumentIssuedByCode")
    private String documentIssuedByCode;

    /** ######################## GETTER'S & SETTER'S ###########################  */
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

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentOrg() {
        return documentOrg;
    }

    public void setDocumentOrg(String documentOrg) {
        this.documentOrg = documentOrg;
    }

    public String getDocumentIssuedByCode() {
        return documentIssuedByCode;
    }

    public void setDocumentIssuedByCode(String documentIssuedByCode) {
        this.documentIssuedByCode = documentIssuedByCode;
    }
}
