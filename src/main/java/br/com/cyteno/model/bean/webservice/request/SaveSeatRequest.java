/*
 * Has the same passenger index, segment index and Seat fields as SaveSeatBalanceRequest, but it is
 * a separate type with no shared parent, so a change to one does not carry over to the other.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.Seat;

public class SaveSeatRequest {

    private int passengerIndex;
    private int segmentIndex;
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
