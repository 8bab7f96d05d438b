/*
 * Holds a passenger's check-in data for one journey as Gson reads it: a numeric status, two flags
 * and the assigned Seat objects.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JourneyData {

    /**
     * A primitive int, so an absent key leaves it at 0, while the two Boolean flags stay null.
     */
    @SerializedName("PassengerStatusForCheckin")
    private int passengerStatusForCheckin;
    @SerializedName("CheckedIn")
    private Boolean checkedIn;
    @SerializedName("HasFeeEspacoAzul")
    private Boolean hasFeeEspacoAzul;
    /**
     * Left null when "Seats" is absent; getSeats returns it as is.
     */
    @SerializedName("Seats")
    private List<Seat> seats = null;

    public int getPassengerStatusForCheckin() {
        return passengerStatusForCheckin;
    }

    public void setPassengerStatusForCheckin(int passengerStatusForCheckin) {
        this.passengerStatusForCheckin = passengerStatusForCheckin;
    }

    public List<Seat> getSeats() {
        return seats;
    }

    public void setSeats(List<Seat> seats) {
        this.seats = seats;
    }

    public Boolean getCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(Boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public Boolean getHasFeeEspacoAzul() {
        return hasFeeEspacoAzul;
    }

    public void setHasFeeEspacoAzul(Boolean hasFeeEspacoAzul) {
        this.hasFeeEspacoAzul = hasFeeEspacoAzul;
    }
}
