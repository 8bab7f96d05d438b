/*
 * Holds only the result status of a notification-info change, read from the JSON key "Result" into
 * a ResultadoTudoAzulBean that the accessors pass through unchanged.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

public class ChangeNotificationInfoResponse {
    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoBean;

    public ResultadoTudoAzulBean getResultadoBean() {
        return resultadoBean;
    }

    public void setResultadoBean(ResultadoTudoAzulBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }
}
