/*
 * Gson fills the inherited "Result" field and this class's "Schedule" field from the same JSON
 * object.
 */
package br.com.cyteno.model.ws.tam.response.taws;

import br.com.cyteno.model.ws.tam.response.TAMResponse;
import br.com.cyteno.model.ws.tam.taws.Schedule;

import com.google.gson.annotations.SerializedName;

/**
 * The TAMResponse "Result" plus the schedule found.
 */
public class GetAvailabilityByTripResult extends TAMResponse {

    /**
     * This is null when the reply has no "Schedule" key.
     */
    @SerializedName("Schedule")
    private Schedule schedule;

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

}
