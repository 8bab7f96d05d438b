package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Hora do dia em minutos desde a meia-noite.
 */
public class BWSTimeBean {

    @SerializedName("TotalMinutes")
    private int totalMinutes;

    public int getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

}
