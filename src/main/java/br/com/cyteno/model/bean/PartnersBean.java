package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One partner of GetPartners ("Partners"). Image is the URL of the logo.
 */
public class PartnersBean {

    @SerializedName("Image")
    private String image;

    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getImage() {
        return image;
    }
}
