/*
 * Request body that names a seat for one passenger on one segment, written by Gson under the keys
 * passengerIndex, segmentIndex and seat.
 */
package br.com.cyteno.model.ws.acs.request;

import br.com.cyteno.model.bean.Seat;

import com.google.gson.annotations.SerializedName;

public class SaveSeatBalanceRequest {

    @SerializedName("passengerIndex")
    private int passengerIndex;

    @SerializedName("segmentIndex")
    private int segmentIndex;

    @SerializedName("seat")
    private Seat seat;

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public int getSegmentIndex() {
        return segmentIndex;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public Seat getSeat() {
        return seat;
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
    }
}
