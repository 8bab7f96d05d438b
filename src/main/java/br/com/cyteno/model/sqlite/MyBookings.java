/*
 * Mutable holder for one saved booking. Each column has a getter and setter pair, and no setter
 * checks or changes its input, so whoever loads a row fills it field by field.
 */
package br.com.cyteno.model.sqlite;

/**
 * One row of the MyBookings table (MyBookingsDAO): id, RecordLocator, Departure, Arrival, STD.
 */
public class MyBookings {

    /**
     * This stays 0 until setId is called, so an object built in code but not yet stored carries id
     * 0.
     */
    private int id;
    private String recordLocator;
    private String departure;
    private String arrival;
    private String std;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }
}
