/*
 * Pairs a header string with a StationBean held in the field aeroporto. The only constructor sets
 * both, and the getters and setters read and write them without checks or copying.
 */
package br.com.cyteno.model.bean.dto;

import br.com.cyteno.model.bean.StationBean;

public class StatusVooListaAeroportoDTO {

    private String header;
    private StationBean aeroporto;

    public StatusVooListaAeroportoDTO(String header, StationBean aeroporto) {
        this.header = header;
        this.aeroporto = aeroporto;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public StationBean getAeroporto() {
        return aeroporto;
    }

    public void setAeroporto(StationBean aeroporto) {
        this.aeroporto = aeroporto;
    }
}
