/*
 * Wraps a journey's list of SegmentSSRBean entries, read from the "SegmentSSRs" key.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JourneySSRBean {

    @SerializedName("SegmentSSRs")
    private List<SegmentSSRBean> listSegmentSSR;

    public List<SegmentSSRBean> getListSegmentSSR() {
        // A null field yields a new empty list, and items added to that list are not kept.
        return listSegmentSSR != null ? listSegmentSSR : new ArrayList<>();
    }

    public void setListSegmentSSR(List<SegmentSSRBean> listSegmentSSR) {
        this.listSegmentSSR = listSegmentSSR;
    }
}
