/*
 * Pairs a header string with a ShuttleStationBean. Both are given to the only constructor and kept
 * as plain mutable fields with no null checks.
 */
package br.com.cyteno.model.bean.dto;

import br.com.cyteno.model.bean.ShuttleStationBean;

public class ShuttleStationDTO {
    private String header;
    /**
     * The bean is kept by reference, so later changes to it elsewhere show through
     * getShuttleStation.
     */
    private ShuttleStationBean shuttleStation;

    public ShuttleStationDTO(String header, ShuttleStationBean shuttleStation) {
        this.header = header;
        this.shuttleStation = shuttleStation;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ShuttleStationBean getShuttleStation() {
        return shuttleStation;
    }

    public void setShuttleStation(ShuttleStationBean shuttleStation) {
        this.shuttleStation = shuttleStation;
    }


}
