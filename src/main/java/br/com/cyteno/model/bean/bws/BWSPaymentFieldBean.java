/*
 * Gson-mapped name and value pair for one payment field, read and written under FieldName and
 * FieldValue; both are plain strings, so a number or date in the value stays as text for the
 * caller to interpret.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Campo de pagamento: nome e valor.
 */
public class BWSPaymentFieldBean {

    @SerializedName("FieldName")
    private String fieldName;

    @SerializedName("FieldValue")
    private String fieldValue;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

}
