package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Bean de passageiro para mapeamento do serviço BWS.
 *
 */
public class BWSPaxPriceTypeBean {

    /**
     * Atributo paxType.
     */
    @SerializedName(value = "PaxType")
    private String paxType;

    /**
     * Boxed String with no default, so it is null when the response omits "PaxDiscountCode".
     */
    @SerializedName(value = "PaxDiscountCode")
    private String paxDiscountCode;

    /**
     * Retorna o Atributo paxType.
     * 
     * @return paxType
     */
    public String getPaxType() {
        return paxType;
    }

    /**
     * Seta o Atributo paxType.
     * 
     * @param paxType paxType
     */
    public void setPaxType(String paxType) {
        this.paxType = paxType;
    }

    /**
     * Gson reads and writes the fields directly, so logic added to these accessors does not run
     * during JSON conversion.
     */
    public String getPaxDiscountCode() {
        return paxDiscountCode;
    }

    public void setPaxDiscountCode(String paxDiscountCode) {
        this.paxDiscountCode = paxDiscountCode;
    }

}
