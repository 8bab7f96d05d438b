/*
 * Holds the data for one boarding pass: passenger, flight, stations, seat, gate, booking codes,
 * fare amounts and taxes, and several flags, as Gson fills them from JSON. Six fields carry no
 * annotation and are matched by their own names, while every other field is bound to the key in
 * its @SerializedName. The getters and setters only store and return fields, with no validation,
 * conversion or derived value, so formatting amounts or the board date is left to the code that
 * reads the bean.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

public class BoardingPassBean {

    /**
     * departureStation through arrivalStation have no annotation, so under Gson's default naming
     * the payload must use keys spelled exactly like these lowercase-first field names, and a key
     * such as DepartureStation would leave them null.
     */
    private String departureStation;
    private String flightNumber;
    private String paxName;
    private String recordLocator;
    private String seat;
    private String arrivalStation;
    /**
     * From here on the annotation value, not the field name, is the JSON key, and Gson matches it
     * case-sensitively, so Gate fills this field but gate would not.
     */
    @SerializedName("Gate")
    private String gate;
    /**
     * Amounts and taxes are primitive float, so a key missing from the JSON leaves 0.0 and a
     * reader cannot tell an absent amount from a real zero.
     */
    @SerializedName("AmmountFare")
    private float ammountFare;
    @SerializedName("AzulCode")
    private String azulCode;
    /**
     * The board date stays raw text; no parsing happens here, so its format is whatever the
     * payload sends.
     */
    @SerializedName("BoardDate")
    private String boardDate;
    @SerializedName("BoardingTax")
    private float boardingTax;
    @SerializedName("BoardingZone")
    private String boardingZone;
    @SerializedName("CallCenterTax")
    private float callCenterTax;
    /**
     * The key Conection and the field name connection differ, and only the annotation value
     * decides which JSON key fills this field. Like the other Boolean flags it is a wrapper, so it
     * is null when the key is absent, and unboxing it into a boolean then throws
     * NullPointerException.
     */
    @SerializedName("Conection")
    private Boolean connection;
    @SerializedName("DUTax")
    private float DUTax;
    @SerializedName("Diplomata")
    private Boolean diplomata;
    @SerializedName("DiscountTax")
    private float discountTax;
    @SerializedName("Eticket")
    private String eticket;
    @SerializedName("FareCode")
    private String fareCode;
    @SerializedName("FareName")
    private String fareName;
    /**
     * This key starts lowercase, unlike its neighbours, and must arrive as gateWarning.
     */
    @SerializedName("gateWarning")
    private Boolean gateWarning;
    /**
     * IataCode keeps a capitalized field name, as DUTax does, which is why their setters assign
     * without this.
     */
    @SerializedName("IataCode")
    private String IataCode;
    @SerializedName("Infant")
    private Boolean infant;
    @SerializedName("InfantName")
    private String infantName;
    @SerializedName("InfraeroCode")
    private String infraeroCode;
    @SerializedName("InfraeroCode2D")
    private String infraeroCode2D;
    @SerializedName("EliteTier")
    private String eliteTier;
    @SerializedName("InterestFare")
    private float interestFare;
    @SerializedName("LuggageCode")
    private String luggageCode;
    @SerializedName("OtherTax")
    private float otherTax;
    @SerializedName("PartnerName")
    private String partnerName;
    @SerializedName("PaxTax")
    private float paxTax;
    @SerializedName("PaymentDescription")
    private String paymentDescription;
    /**
     * sequential is a primitive int and reads as 0 when the key is absent.
     */
    @SerializedName("Sequential")
    private int sequential;
    /**
     * This field is declared last but is bound like the others, because Gson matches by key name
     * and field order has no effect.
     */
    @SerializedName("InfantInfraeroCode2D")
    private String infantInfraeroCode2D;

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getPaxName() {
        return paxName;
    }

    public void setPaxName(String paxName) {
        this.paxName = paxName;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public float getAmmountFare() {
        return ammountFare;
    }

    public void setAmmountFare(float ammountFare) {
        this.ammountFare = ammountFare;
    }

    public String getAzulCode() {
        return azulCode;
    }

    public void setAzulCode(String azulCode) {
        this.azulCode = azulCode;
    }

    public String getBoardDate() {
        return boardDate;
    }

    public void setBoardDate(String boardDate) {
        this.boardDate = boardDate;
    }

    public float getBoardingTax() {
        return boardingTax;
    }

    public void setBoardingTax(float boardingTax) {
        this.boardingTax = boardingTax;
    }

    public float getCallCenterTax() {
        return callCenterTax;
    }

    public void setCallCenterTax(float callCenterTax) {
        this.callCenterTax = callCenterTax;
    }

    /**
     * Returns the wrapper as stored, so the result may be null.
     */
    public Boolean getConnection() {
        return connection;
    }

    public void setConnection(Boolean connection) {
        this.connection = connection;
    }

    public float getDUTax() {
        return DUTax;
    }

    /**
     * The parameter dUTax differs from the field DUTax only in case, so the bare name on the left
     * is the field.
     */
    public void setDUTax(float dUTax) {
        DUTax = dUTax;
    }

    public Boolean getDiplomata() {
        return diplomata;
    }

    public void setDiplomata(Boolean diplomata) {
        this.diplomata = diplomata;
    }

    public float getDiscountTax() {
        return discountTax;
    }

    public void setDiscountTax(float discountTax) {
        this.discountTax = discountTax;
    }

    public String getEticket() {
        return eticket;
    }

    public void setEticket(String eticket) {
        this.eticket = eticket;
    }

    public String getFareCode() {
        return fareCode;
    }

    public void setFareCode(String fareCode) {
        this.fareCode = fareCode;
    }

    public String getFareName() {
        return fareName;
    }

    public void setFareName(String fareName) {
        this.fareName = fareName;
    }

    public Boolean getGateWarning() {
        return gateWarning;
    }

    public void setGateWarning(Boolean gateWarning) {
        this.gateWarning = gateWarning;
    }

    public String getIataCode() {
        return IataCode;
    }

    /**
     * Same pattern as setDUTax: iataCode is the parameter and IataCode is the field.
     */
    public void setIataCode(String iataCode) {
        IataCode = iataCode;
    }

    public Boolean getInfant() {
        return infant;
    }

    public void setInfant(Boolean infant) {
        this.infant = infant;
    }

    public String getInfantName() {
        return infantName;
    }

    public void setInfantName(String infantName) {
        this.infantName = infantName;
    }

    public String getInfraeroCode() {
        return infraeroCode;
    }

    public void setInfraeroCode(String infraeroCode) {
        this.infraeroCode = infraeroCode;
    }

    public String getInfraeroCode2D() {
        return infraeroCode2D;
    }

    public void setInfraeroCode2D(String infraeroCode2D) {
        this.infraeroCode2D = infraeroCode2D;
    }

    public float getInterestFare() {
        return interestFare;
    }

    public void setInterestFare(float interestFare) {
        this.interestFare = interestFare;
    }

    public String getLuggageCode() {
        return luggageCode;
    }

    public void setLuggageCode(String luggageCode) {
        this.luggageCode = luggageCode;
    }

    public float getOtherTax() {
        return otherTax;
    }

    public void setOtherTax(float otherTax) {
        this.otherTax = otherTax;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public float getPaxTax() {
        return paxTax;
    }

    public void setPaxTax(float paxTax) {
        this.paxTax = paxTax;
    }

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    /**
     * Returns 0 both for a payload that sent 0 and for one that omitted Sequential.
     */
    public int getSequential() {
        return sequential;
    }

    public void setSequential(int sequential) {
        this.sequential = sequential;
    }

    public String getBoardingZone() {
        return boardingZone;
    }

    public void setBoardingZone(String boardingZone) {
        this.boardingZone = boardingZone;
    }

    public String getEliteTier() {
        return eliteTier;
    }

    public void setEliteTier(String eliteTier) {
        this.eliteTier = eliteTier;
    }

    public String getInfantInfraeroCode2D() {
        return infantInfraeroCode2D;
    }

    public void setInfantInfraeroCode2D(String infantInfraeroCode2D) {
        this.infantInfraeroCode2D = infantInfraeroCode2D;
    }
}
