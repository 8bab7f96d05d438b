/*
 * Plain holder, with no JSON mapping, for the outcome of a flight search and its pricing: a
 * round-trip flag, the per-direction schedules and the money and points totals. None of the totals
 * is computed here; callers set each one, so they agree with each other only as far as those
 * callers keep them in step.
 */
package br.com.cyteno.model.bean.dto;

import java.math.BigDecimal;
import java.util.List;

/**
 * Result of a flight search: one schedule per direction, then the prices of the chosen flights.
 * Amounts stay null until the itinerary is priced.
 */
public class AvailabilityDTO {

    private boolean roundTrip;
    private List<ScheduleDTO> schedules;
    private BigDecimal total;
    /**
     * What is left to pay after a discount.
     */
    private BigDecimal totalPay;
    /**
     * Amount taken off total; with total 100.00 and discount 20.00, the pricing code would set
     * totalPay to 80.00.
     */
    private BigDecimal discount;
    private BigDecimal amountServiceCharges;
    /**
     * Integer rather than int, so like the BigDecimal amounts it can stay null until the itinerary
     * is priced instead of reading 0.
     */
    private Integer totalPoints;

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public List<ScheduleDTO> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleDTO> schedules) {
        this.schedules = schedules;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(BigDecimal totalPay) {
        this.totalPay = totalPay;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getAmountServiceCharges() {
        return amountServiceCharges;
    }

    public void setAmountServiceCharges(BigDecimal amountServiceCharges) {
        this.amountServiceCharges = amountServiceCharges;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }
}
