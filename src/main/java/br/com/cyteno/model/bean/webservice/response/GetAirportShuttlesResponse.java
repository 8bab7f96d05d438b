/*
 * Gson-mapped envelope for a shuttle lookup: the Result key fills the status bean and the
 * ShuttleAvailability key fills a list of availability beans, both exposed through plain getters
 * and setters.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.ShuttleAvailabilityBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Resposta de GetAirportShuttles.
 */
@SuppressWarnings("unused")
public class GetAirportShuttlesResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultado;

    /**
     * Null rather than empty when the JSON has no ShuttleAvailability key; the getter returns this
     * same list instance.
     */
    @SerializedName("ShuttleAvailability")
    private List<ShuttleAvailabilityBean> shuttleAvailabilities;

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public void setResultado(ResultadoTudoAzulBean resultado) {
        this.resultado = resultado;
    }

    public List<ShuttleAvailabilityBean> getShuttleAvailabilities() {
        return shuttleAvailabilities;
    }

    public void setShuttleAvailabilities(List<ShuttleAvailabilityBean> shuttleAvailabilities) {
        this.shuttleAvailabilities = shuttleAvailabilities;
    }
}
