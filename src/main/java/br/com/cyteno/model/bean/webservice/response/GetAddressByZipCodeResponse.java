/*
 * Parses a zip-code lookup reply into a ResultadoTudoAzulBean status from "Result" and the
 * matching address details.
 */
package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.AddressDetailBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAddressByZipCodeResponse {
    @SerializedName("Result")
    private ResultadoTudoAzulBean resultado;
    /**
     * Details come as a list under "AddressDetail", so one zip code can yield several entries. The
     * list stays null if the key is missing.
     */
    @SerializedName("AddressDetail")
    private List<AddressDetailBean> addressDetailBeanList;

    public ResultadoTudoAzulBean getResultado() {
        return resultado;
    }

    public void setResultado(ResultadoTudoAzulBean resultado) {
        this.resultado = resultado;
    }

    public List<AddressDetailBean> getAddressDetailBeanList() {
        return addressDetailBeanList;
    }

    public void setAddressDetailBeanList(List<AddressDetailBean> addressDetailBeanList) {
        this.addressDetailBeanList = addressDetailBeanList;
    }
}
