/*
 * Describes one elite tier read from JSON: code, name, description, image reference, two service
 * phone numbers, a numeric limit, point bounds and a list of benefits. Every field is bound to a
 * capitalized key by its annotation, and the accessors do no conversion.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EliteTierBean {

    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("CustomerServicePhone")
    private String customerServicePhone;
    @SerializedName("Image")
    private String image;
    /**
     * limit is a primitive int, so an absent key gives 0.
     */
    @SerializedName("Limit")
    private int limit;
    /**
     * The point bounds are kept as strings, so comparing them numerically needs parsing by the
     * caller. Compared as text, "900" sorts after "1000".
     */
    @SerializedName("MinPoints")
    private String minPoints;
    @SerializedName("MaxPoints")
    private String maxPoints;
    /**
     * The JSON key Benefits fills a field named benefitsBean, so its accessors are getBenefitsBean
     * and setBenefitsBean; a missing key leaves it null, not empty.
     */
    @SerializedName("Benefits")
    private List<BenefitsBean> benefitsBean;
    @SerializedName("CustomerServiceOtherPhone")
    private String customerServiceOtherPhone;



    /** ######################## GETTER'S & SETTER'S ###########################  */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getMinPoints() {
        return minPoints;
    }

    public void setMinPoints(String minPoints) {
        this.minPoints = minPoints;
    }

    public List<BenefitsBean> getBenefitsBean() {
        return benefitsBean;
    }

    public void setBenefitsBean(List<BenefitsBean> benefitsBean) {
        this.benefitsBean = benefitsBean;
    }

    public String getMaxPoints() {
        return maxPoints;
    }

    public void setMaxPoints(String maxPoints) {
        this.maxPoints = maxPoints;
    }

    public String getCustomerServiceOtherPhone() {
        return customerServiceOtherPhone;
    }

    public void setCustomerServiceOtherPhone(String customerServiceOtherPhone) {
        this.customerServiceOtherPhone = customerServiceOtherPhone;
    }


}
