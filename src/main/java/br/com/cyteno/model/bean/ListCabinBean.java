/*
 * Holds a list of CabinBean objects. Without @SerializedName, Gson matches the field by its own
 * name, ListCabin.
 */
package br.com.cyteno.model.bean;

import java.util.List;

public class ListCabinBean {

    private List<CabinBean> ListCabin;

    public List<CabinBean> getListCabin() {
        return this.ListCabin;
    }

    public void setListCabin(List<CabinBean> listCabin) {
        this.ListCabin = listCabin;
    }
}
