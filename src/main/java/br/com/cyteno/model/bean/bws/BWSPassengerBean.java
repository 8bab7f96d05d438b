/*
 * Common passenger data: customer number, a name object, a passenger number, a price type and a
 * list of fees, added to what BWSStateMessageBean supplies. BWSBookingPassengerBean extends this
 * class and builds its toString from the name held here.
 */
package br.com.cyteno.model.bean.bws;

import br.com.cyteno.model.bean.bws.enums.BWSNameBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BWSPassengerBean extends BWSStateMessageBean {

    @SerializedName("CustomerNumber")
    private String customerNumber;

    @SerializedName("Name")
    private BWSNameBean name;

    /**
     * Null rather than empty when PassengerFees is absent, and the getter returns this same list.
     */
    @SerializedName("PassengerFees")
    private List<BWSPassengerFeeBean> passengerFees;

    /**
     * Primitive short, so it reads as 0 when PassengerNumber is missing and cannot go past 32767.
     */
    @SerializedName("PassengerNumber")
    private short passengerNumber;

    @SerializedName("PaxPriceType")
    private BWSPaxPriceTypeBean paxPriceType;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public short getPassengerNumber() {
        return passengerNumber;
    }

    public void setPassengerNumber(short passengerNumber) {
        this.passengerNumber = passengerNumber;
    }

    public BWSNameBean getName() {
        return name;
    }

    public void setName(BWSNameBean name) {
        this.name = name;
    }

    public BWSPaxPriceTypeBean getPaxPriceType() {
        return paxPriceType;
    }

    public void setPaxPriceType(BWSPaxPriceTypeBean paxPriceType) {
        this.paxPriceType = paxPriceType;
    }

    public List<BWSPassengerFeeBean> getPassengerFees() {
        return passengerFees;
    }

    public void setPassengerFees(List<BWSPassengerFeeBean> passengerFees) {
        this.passengerFees = passengerFees;
    }

}
