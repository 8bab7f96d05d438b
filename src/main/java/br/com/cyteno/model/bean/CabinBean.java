/*
 * Describes one aircraft cabin as an aircraft type, a cabin number kept as text, an integer
 * position and an espacoAzul flag, plus its seat rows as a list of FileiraSeatBean, each of which
 * holds a list of SeatBean. Nothing here sorts or checks the rows, so their order is whatever the
 * list was given.
 */
package br.com.cyteno.model.bean;

import java.util.List;

public class CabinBean {

    private String aircraftType;


    private String cabinNumber;
    private int cabinPosition;
    private List<FileiraSeatBean> fileirasSeat;
    /**
     * Primitive boolean, so it is false until set.
     */
    private boolean espacoAzul;

    public boolean isEspacoAzul() {
        return espacoAzul;
    }

    public void setEspacoAzul(boolean espacoAzul) {
        this.espacoAzul = espacoAzul;
    }


    public String getAircraftType() {
        return aircraftType;
    }

    public void setAircraftType(String aircraftType) {
        this.aircraftType = aircraftType;
    }



    public String getCabinNumber() {
        return cabinNumber;
    }

    public void setCabinNumber(String cabinNumber) {
        this.cabinNumber = cabinNumber;
    }



    public int getCabinPosition() {
        return cabinPosition;
    }

    public void setCabinPosition(int cabinPosition) {
        this.cabinPosition = cabinPosition;
    }

    public List<FileiraSeatBean> getFileirasSeat() {
        return fileirasSeat;
    }

    public void setFileirasSeat(List<FileiraSeatBean> fileirasSeat) {
        this.fileirasSeat = fileirasSeat;
    }
}
