/*
 * Parses a booking payment reply into a result status and any validation errors the service
 * reports.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSValidationErrorBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookingPaymentResponse {
    /**
     * There is no annotation, so under Gson's default naming the JSON key must be the lowercase
     * field name "resultado".
     */
    private ResultadoTudoAzulBean resultado;
    /**
     * The list stays null when the reply has no "ValidationErrors" key, so callers must tell null
     * apart from an empty list.
     */
    @SerializedName("ValidationErrors")
    private List<BWSValidationErrorBean> validationErrors;

    public BookingPaymentResponse() {

    }

    public List<BWSValidationErrorBean> getValidationErrors() {
        return validationErrors;
    }

    public void setValidationErrors(List<BWSValidationErrorBean> validationErrors) {
        this.validationErrors = validationErrors;
    }

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public void setResultado(ResultadoTudoAzulBean resultado) {
        this.resultado = resultado;
    }
}
