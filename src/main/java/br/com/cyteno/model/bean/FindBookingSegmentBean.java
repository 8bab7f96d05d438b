/*
 * Read-only flight segment that Gson fills from the @SerializedName keys. It has no setters.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of FindBookingBean's "Segments". Dates are "yyyy/MM/dd HH:mm" text.
 */
public class FindBookingSegmentBean {

    @SerializedName("DepartureStationCode")
    private String DepartureStationCode;
    @SerializedName("ArrivalStationCode")
    private String ArrivalStationCode;
    /**
     * Both dates are left as text, and nothing here parses or compares them.
     */
    @SerializedName("DepartureDateString")
    private String DepartureDateString;
    @SerializedName("ArrivalDateString")
    private String ArrivalDateString;

    public String getDepartureStationCode() {
        return DepartureStationCode;
    }

    public String getArrivalStationCode() {
        return ArrivalStationCode;
    }

    public String getDepartureDateString() {
        return DepartureDateString;
    }

    public String getArrivalDateString() {
        return ArrivalDateString;
    }
}
