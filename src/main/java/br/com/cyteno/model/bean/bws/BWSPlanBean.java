package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bean de Plano de Pagamento.
 *
 */
public class BWSPlanBean {

    /**
     * Atributo BeanPlan.
     */
    @SerializedName("Installments")
    private List<BWSInstallmentBean> installments;

    /**
     * Atributo BeanPlan.
     */
    @SerializedName("Interests")
    private String interests;

    /**
     * Atributo BeanPlan.
     */
    @SerializedName("NumberOfInstallments")
    private long numberOfInstallments;

    /**
     * Atributo BeanPlan.
     */
    @SerializedName("Total")
    private String total;

    /**
     * @return the installments to get
     */
    public List<BWSInstallmentBean> getInstallments() {
        // Nothing ties this list to numberOfInstallments. Each setter changes only its own field,
        // so the count can differ from the list size.
        return installments;
    }

    /**
     * @param installments the installments to set
     */
    public void setInstallments(List<BWSInstallmentBean> installments) {
        this.installments = installments;
    }

    /**
     * @return the interests to get
     */
    public String getInterests() {
        // Interests and total are Strings, so no numeric parsing or rounding happens here; callers
        // convert them.
        return interests;
    }

    /**
     * @param interests the interests to set
     */
    public void setInterests(String interests) {
        this.interests = interests;
    }

    /**
     * @return the numberOfInstallment to get
     */
    public long getNumberOfInstallments() {
        // Primitive long, so an absent key reads as 0.
        return numberOfInstallments;
    }

    /**
     * @param numberOfInstallment the numberOfInstallment to set
     */
    public void setNumberOfInstallments(long numberOfInstallment) {
        this.numberOfInstallments = numberOfInstallment;
    }

    /**
     * @return the total to get
     */
    public String getTotal() {
        return total;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(String total) {
        this.total = total;
    }

}
