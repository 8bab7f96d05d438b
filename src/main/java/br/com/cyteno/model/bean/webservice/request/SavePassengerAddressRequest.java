/*
 * Request tying a PassengerAddressBean to a passenger index, with no session id field. The index
 * is a plain int, so an unset index reads 0 rather than null.
 */
package br.com.cyteno.model.bean.webservice.request;

import br.com.cyteno.model.bean.PassengerAddressBean;

public class SavePassengerAddressRequest {

    private int passengerIndex;
    private PassengerAddressBean address;

    public int getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(int passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public PassengerAddressBean getAddress() {
        return address;
    }

    public void setAddress(PassengerAddressBean address) {
        this.address = address;
    }
}
