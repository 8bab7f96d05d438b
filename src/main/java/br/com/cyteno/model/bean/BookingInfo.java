/*
 * Holds a booking's balance due and numeric id, both null until set; with no annotations, Gson
 * matches them by their capitalized field names.
 */
package br.com.cyteno.model.bean;

import java.math.BigDecimal;

public class BookingInfo {

    private BigDecimal BalanceDue;
    private Long BookingID;

    public BigDecimal getBalanceDue() {
        return BalanceDue;
    }

    public void setBalanceDue(BigDecimal balanceDue) {
        this.BalanceDue = balanceDue;
    }

    public Long getBookingID() {
        return BookingID;
    }

    public void setBookingID(Long bookingID) {
        this.BookingID = bookingID;
    }
}
