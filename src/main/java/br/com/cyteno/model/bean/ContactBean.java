/*
 * Emergency contact filled by callers through setters and written to JSON by Gson under the
 * @SerializedName keys. Fields left unset stay null, and Gson's default settings leave null fields
 * out of the output.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Emergency contact sent by saveContactAndDocument ("contact").
 */
public class ContactBean {

    @SerializedName("Name")
    private String name;
    @SerializedName("Relation")
    private String relation;
    @SerializedName("Phone1")
    private String phone1;
    @SerializedName("Phone2")
    private String phone2;
    @SerializedName("Email")
    private String email;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    /**
     * There is no matching getter, so from Java this value is only written, and it is read back
     * only when Gson serializes the field.
     */
    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
