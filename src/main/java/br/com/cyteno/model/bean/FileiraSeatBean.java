/*
 * Wraps one row of seats as a list of SeatBean, stored and returned by reference.
 */
package br.com.cyteno.model.bean;

import java.util.List;

public class FileiraSeatBean {

    private List<SeatBean> ListSeat;

    public List<SeatBean> getListSeat() {
        return ListSeat;
    }

    public void setListSeat(List<SeatBean> listSeat) {
        // The parameter listSeat differs from the field ListSeat only in case, so the bare name on
        // the left is the field.
        ListSeat = listSeat;
    }
}
