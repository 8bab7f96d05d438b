package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One key/value pair of GetConfigurations ("Configurations"). Values are always read as text.
 */
public class ConfigurationBean {

    @SerializedName("Key")
    private String key;
    @SerializedName("Value")
    private String value;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
