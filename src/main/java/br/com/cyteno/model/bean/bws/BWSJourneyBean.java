/*
 * Base journey data: a sell key, a not-for-general-use flag and a list of segments. Gson maps them
 * from the annotated keys, and BWSInventoryJourneyBean extends this class.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BWSJourneyBean {

    @SerializedName("NotForGeneralUse")
    private boolean notForGeneralUse;

    @SerializedName("SellKey")
    private String sellKey;

    /**
     * Declared with the inventory segment subtype, so Gson builds each element as a
     * BWSInventorySegmentBean and also reads its International flag.
     */
    @SerializedName("Segments")
    private List<BWSInventorySegmentBean> segments;

    public List<BWSInventorySegmentBean> getSegments() {
        return segments;
    }

    public void setSegments(List<BWSInventorySegmentBean> segments) {
        this.segments = segments;
    }

    public boolean isNotForGeneralUse() {
        return notForGeneralUse;
    }

    public void setNotForGeneralUse(boolean notForGeneralUse) {
        this.notForGeneralUse = notForGeneralUse;
    }

    public String getSellKey() {
        return sellKey;
    }

    public void setSellKey(String sellKey) {
        this.sellKey = sellKey;
    }

}
