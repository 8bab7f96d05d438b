/*
 * Request tying a MileageProgramRequest to a session and a passenger index. passengerIndex is an
 * Integer, so it reads null until set; getters expose the index and the nested program object, but
 * not the session id.
 */
package br.com.cyteno.model.bean.webservice.request;

public class SaveMileageProgramRequest {

    private String sessionId;
    private Integer passengerIndex;
    private MileageProgramRequest mileageProgram;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getPassengerIndex() {
        return passengerIndex;
    }

    public void setPassengerIndex(Integer passengerIndex) {
        this.passengerIndex = passengerIndex;
    }

    public MileageProgramRequest getMileageProgram() {
        return mileageProgram;
    }

    public void setMileageProgram(MileageProgramRequest mileageProgram) {
        this.mileageProgram = mileageProgram;
    }
}
