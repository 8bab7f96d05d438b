/*
 * Holds the Gson-mapped "Schedules" property, a list of lists of journey date market beans, with a
 * plain getter and setter.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bean do mapeamento de Schedules.
 *
 */
public class BWSSchedulesBean {

    /**
     * No default is assigned, so this stays null until the setter runs or the JSON supplies
     * "Schedules".
     */
    @SerializedName(value = "Schedules")
    private List<List<BWSJourneyDateMarketBean>> schedules;

    public List<List<BWSJourneyDateMarketBean>> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<List<BWSJourneyDateMarketBean>> schedules) {
        this.schedules = schedules;
    }

}
