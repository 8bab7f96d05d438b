/*
 * Name, phone and relationship of one contact, mapped both ways by Gson through the
 * @SerializedName keys. Deserialization fills the fields by reflection, and the setters let
 * callers fill an instance before it is sent.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The agent's "EmergencyContact", read from GetAgent and sent by RegisterAgent and
 * UpdateAgentPreferences.
 */
public class EmergencyContactBean {

    @SerializedName("Name")
    private String name;
    /**
     * Kept as text, so any spacing, punctuation or leading zeros in the number pass through
     * unchanged.
     */
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("Relationship")
    private String relationship;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
