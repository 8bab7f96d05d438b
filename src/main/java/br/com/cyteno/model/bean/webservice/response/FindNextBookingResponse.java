/*
 * Holds the next-booking reply: the "Result" status, plus station codes, record locator, booking
 * count and the "STD" and "STDstring" values, all kept as strings. Besides the objects Gson
 * builds, getInstance keeps one shared object that callers can fill with the setters and read
 * elsewhere.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class FindNextBookingResponse {
    /**
     * Objects that Gson parses are never stored here; only getInstance creates this object and
     * hands it out.
     */
    private static FindNextBookingResponse instance;

    @SerializedName("Result")
    private ResultadoTudoAzulBean result;
    @SerializedName("STD")
    private String sTD;
    /**
     * The booking count is kept as a String, so the caller must parse it before any numeric use.
     */
    @SerializedName("BookingCount")
    private String bookingCount;
    @SerializedName("DepartureStation")
    private String departureStation;
    @SerializedName("ArrivalStation")
    private String arrivalStation;
    @SerializedName("RecordLocator")
    private String recordLocator;
    @SerializedName("STDstring")
    private String sTDstring;

    /**
     * Creates the shared object on the first call and returns that same object afterwards. Values
     * set through it therefore persist across callers for the life of the class.
     */
    public static FindNextBookingResponse getInstance(){
        if(instance == null){
            instance = new FindNextBookingResponse();
        }
        return instance;
    }

    public ResultadoTudoAzulBean getResult() {
        return result;
    }

    public void setResult(ResultadoTudoAzulBean result) {
        this.result = result;
    }

    public String getsTD() {
        return sTD;
    }

    public void setsTD(String sTD) {
        this.sTD = sTD;
    }

    public String getBookingCount() {
        return bookingCount;
    }

    public void setBookingCount(String bookingCount) {
        this.bookingCount = bookingCount;
    }

    public String getArrivalStation() {
        return arrivalStation;
    }

    public void setArrivalStation(String arrivalStation) {
        this.arrivalStation = arrivalStation;
    }

    public String getDepartureStation() {
        return departureStation;
    }

    public void setDepartureStation(String departureStation) {
        this.departureStation = departureStation;
    }

    public String getRecordLocator() {
        return recordLocator;
    }

    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public String getsTDstring() {
        return sTDstring;
    }

    public void setsTDstring(String sTDstring) {
        this.sTDstring = sTDstring;
    }
}
