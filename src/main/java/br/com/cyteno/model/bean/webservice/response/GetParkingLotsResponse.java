/*
 * Gson-mapped list of parking lots from the ParkingLots key plus a Result status bean, exposed
 * through plain accessors.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ParkingBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetParkingLotsResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoBean;
    /**
     * Named list rather than after its key ParkingLots; it is null when that key is absent.
     */
    @SerializedName("ParkingLots")
    private List<ParkingBean> list;

    public ResultadoTudoAzulBean getResultadoBean() {
        return resultadoBean;
    }

    public void setResultadoBean(ResultadoTudoAzulBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }

    public List<ParkingBean> getList() {
        return list;
    }

    public void setList(List<ParkingBean> list) {
        this.list = list;
    }
}
