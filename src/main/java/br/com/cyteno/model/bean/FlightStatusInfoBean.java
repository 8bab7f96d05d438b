/*
 * Groups one departure leg's status with the status of each connecting leg. Neither field has
 * @SerializedName, so any Gson mapping matches them by their field names.
 */
package br.com.cyteno.model.bean;

import java.util.List;

public class FlightStatusInfoBean {

    private FlightStatusBean departure;

    private List<FlightStatusBean> listConnection;

    public FlightStatusBean getDeparture() {
        return departure;
    }

    public void setDeparture(FlightStatusBean departure) {
        this.departure = departure;
    }

    public List<FlightStatusBean> getListConnection() {
        return listConnection;
    }

    public void setListConnection(List<FlightStatusBean> listConnection) {
        this.listConnection = listConnection;
    }
}
