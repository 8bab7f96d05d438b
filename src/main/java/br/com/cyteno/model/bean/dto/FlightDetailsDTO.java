/*
 * Holds a list of DelayDTO; the setter stores the given list itself, not a copy.
 */
package br.com.cyteno.model.bean.dto;

import java.util.List;

public class FlightDetailsDTO {

    private List<DelayDTO> delays;

    public List<DelayDTO> getDelays() {
        return delays;
    }

    public void setDelays(List<DelayDTO> delays) {
        this.delays = delays;
    }
}
