/*
 * Holds passenger configuration lists read by Gson, plus static helpers that turn a list into a
 * comma-separated string and back.
 */
package br.com.cyteno.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class PassengerConfigBean {

    @SerializedName("Version")
    private int version;
    @SerializedName("PriorityArray")
    private List<String> listPriorityArray;
    @SerializedName("InvalidCheckinSsrs")
    private List<String> listInvalidCheckinSSRs;
    @SerializedName("InvalidMarkSeatsSsrs")
    private List<String> listInvalidMarkSeatsSSRs;

    /**
     * True only when all three lists are non-null and non-empty; version is not checked.
     */
    public boolean isSincronizado() {
        return listInvalidCheckinSSRs != null && listInvalidCheckinSSRs.size() > 0 &&
                listInvalidMarkSeatsSSRs != null && listInvalidMarkSeatsSSRs.size() > 0 &&
                listPriorityArray != null && listPriorityArray.size() > 0;
    }

    /**
     * Joins items with commas and no spaces: ["A","B","C"] gives "A,B,C", a one-item list gives
     * that item alone, and null or empty gives "".
     */
    public static String getListToString(List<String> list) {
        String retorno = "";
        if (list == null || list.isEmpty()) {
            retorno = "";
        } else {
            int lastPosition = list.size() - 1;

            for (int i = 0; i < list.size() - 1; i++) {
                retorno += list.get(i) + ",";
            }

            retorno += list.get(lastPosition);
        }

        return retorno;
    }

    /**
     * Splits on commas into a fixed-size list: "A,B,C" gives [A, B, C] and trailing empty pieces
     * are dropped. "" gives a list holding one empty string, and null throws NullPointerException.
     * Items that contain commas do not survive a round trip.
     */
    public static List<String> getStringToList(String string) {
        return Arrays.asList(string.split(","));
    }

    public List<String> getListInvalidCheckinSSRs() {
        return listInvalidCheckinSSRs;
    }

    public void setListInvalidCheckinSSRs(List<String> listInvalidCheckinSSRs) {
        this.listInvalidCheckinSSRs = listInvalidCheckinSSRs;
    }

    public List<String> getListPriorityArray() {
        return listPriorityArray;
    }

    public void setListPriorityArray(List<String> listPriorityArray) {
        this.listPriorityArray = listPriorityArray;
    }

    public List<String> getListInvalidMarkSeatsSSRs() {
        return listInvalidMarkSeatsSSRs;
    }

    public void setListInvalidMarkSeatsSSRs(List<String> listInvalidMarkSeatsSSRs) {
        this.listInvalidMarkSeatsSSRs = listInvalidMarkSeatsSSRs;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
