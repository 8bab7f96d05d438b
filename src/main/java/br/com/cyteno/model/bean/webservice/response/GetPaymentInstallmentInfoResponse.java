/*
 * Gson-mapped installment options from the InstallmentsInfo key, each a BWSInstallmentsInfoBean,
 * returned with a numeric Code, a Message text and a result bean.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentsInfoBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Resposta de GetPaymentInstallmentInfo.
 *
 */
@SuppressWarnings("unused")
public class GetPaymentInstallmentInfoResponse {

    /**
     * Boxed Integer, so it is null rather than 0 when the Code key is absent.
     */
    @SerializedName("Code")
    private Integer code;

    @SerializedName("InstallmentsInfo")
    private List<BWSInstallmentsInfoBean> installmentsInfo;

    @SerializedName("Message")
    private String message;

    private ResultadoTudoAzulBean resultado;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<BWSInstallmentsInfoBean> getInstallmentsInfo() {
        return installmentsInfo;
    }

    public void setInstallmentsInfo(List<BWSInstallmentsInfoBean> installmentsInfo) {
        this.installmentsInfo = installmentsInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public void setResultado(ResultadoTudoAzulBean resultado) {
        this.resultado = resultado;
    }
}
