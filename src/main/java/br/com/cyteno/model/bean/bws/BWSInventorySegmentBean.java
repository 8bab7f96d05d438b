/*
 * Adds an international flag to the segment fields. Gson maps the International key to it, and a
 * missing key reads as false.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

public class BWSInventorySegmentBean extends BWSSegmentBean {

    @SerializedName("International")
    private boolean isInternational;

    public boolean isInternational() {
        return isInternational;
    }

    public void setInternational(boolean isInternational) {
        this.isInternational = isInternational;
    }

}
