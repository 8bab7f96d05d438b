package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

/**
 * Bean de Parcela. The installment spinners show it through toString(), which returns value.
 */
public class BWSInstallmentBean {

    /**
     * Number of installments this entry stands for.
     */
    @SerializedName("Order")
    private long order;

    @SerializedName("Symbol")
    private String symbol;

    /**
     * Amount in cents as sent by the service; the controllers replace it with the text shown.
     */
    @SerializedName("Value")
    private String value;

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
