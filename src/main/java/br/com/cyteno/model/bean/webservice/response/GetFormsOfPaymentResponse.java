/*
 * Gson-mapped list of payment forms from the FormsOfPayment key, each a BWSFormsOfPaymentBean,
 * together with a Result status bean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFormsOfPaymentResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultado;

    /**
     * Stays null when FormsOfPayment is missing from the JSON; the getter returns this list
     * instance unchanged.
     */
    @SerializedName("FormsOfPayment")
    private List<BWSFormsOfPaymentBean> formsOfPayment;

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public void setResultado(ResultadoTudoAzulBean resultado) {
        this.resultado = resultado;
    }

    public List<BWSFormsOfPaymentBean> getFormsOfPayment() {
        return formsOfPayment;
    }

    public void setFormsOfPayment(List<BWSFormsOfPaymentBean> formsOfPayment) {
        this.formsOfPayment = formsOfPayment;
    }
}
