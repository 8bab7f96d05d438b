/*
 * Parses a passenger search reply into a ResultadoBean status and an array of PassengerData.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.PassengerData;
import br.com.cyteno.model.bean.ResultadoBean;

import com.google.gson.annotations.SerializedName;

public class FindPassengerByNameResponse {

    /**
     * These fields are public, so callers can bypass the accessors. The array is null when the
     * reply has no "Passengers" key.
     */
    @SerializedName("Resultado")
    public ResultadoBean resultado;
    @SerializedName("Passengers")
    public PassengerData[] passengers;

    public FindPassengerByNameResponse() {
    }

    public PassengerData[] getPassengers() {
        return this.passengers;
    }

    public void setPassengers(PassengerData[] passengers) {
        this.passengers = passengers;
    }

    public ResultadoBean getResultado() {
        return this.resultado;
    }

    public void setResultado(ResultadoBean resultado) {
        this.resultado = resultado;
    }
}
