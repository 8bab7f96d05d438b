/*
 * Holds one address looked up by postal code. Gson fills the private fields by reflection through
 * the @SerializedName keys. There are no setters, so values come only from deserialization, and a
 * key missing from the reply leaves its field null.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Endereco devolvido pela busca por CEP.
 */
public class AddressDetailBean {

    /**
     * Street type, such as "Rua" or "Avenida"; shown before the street name.
     */
    @SerializedName("AddressType")
    private String addressType;

    @SerializedName("Street")
    private String street;

    @SerializedName("Neighborhood1")
    private String neighborhood1;

    /**
     * This is a separate key from Neighborhood1, and nothing here merges the two, so callers pick
     * which one to show.
     */
    @SerializedName("Neighborhood2")
    private String neighborhood2;

    @SerializedName("City")
    private String city;

    @SerializedName("State")
    private String state;

    public String getAddressType() {
        return addressType;
    }

    public String getStreet() {
        return street;
    }

    public String getNeighborhood1() {
        return neighborhood1;
    }

    public String getNeighborhood2() {
        return neighborhood2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

}
