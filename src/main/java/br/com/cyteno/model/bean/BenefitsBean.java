package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of an elite tier's "Benefits" list. Image is a URL.
 */
public class BenefitsBean {

    @SerializedName("Image")
    private String image;
    @SerializedName("Description")
    private String description;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
