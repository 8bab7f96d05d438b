/*
 * Setter-only search request: the passenger's first and last name nested in an
 * ObjectPassengerName, plus departure and arrival codes; any field not set stays null.
 */
package br.com.cyteno.model.bean.webservice.request;

public class FindBookingByNameRequest {

    private ObjectPassengerName passengerName;
    private String departureCode;
    private String arrivalCode;

    public void setPassengerName(ObjectPassengerName passengerName) {
        this.passengerName = passengerName;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public void setArrivalCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }
}
