package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.ResultadoTudoAzulBean;

import com.google.gson.annotations.SerializedName;

/**
 * Carries three notification preference flags plus the service's "Result" block.
 */
public class GetNotificationInfoResponse {

    @SerializedName("Result")
    private ResultadoTudoAzulBean resultadoBean;

    /**
     * All three flags are boxed Booleans, so a missing key leaves null rather than false. Unboxing
     * a null into a boolean throws NullPointerException, so treat null as "not sent".
     */
    @SerializedName("PromotionNotification")
    private Boolean promotionNotification;

    @SerializedName("PushNotification")
    private Boolean pushNotification;

    @SerializedName("PushNotificationFare")
    private Boolean pushNotificationFare;

    /**
     * @return the promotionNotification
     */
    public Boolean getPromotionNotification() {
        return promotionNotification;
    }

    /**
     * @param promotionNotification the promotionNotification to set
     */
    public void setPromotionNotification(Boolean promotionNotification) {
        this.promotionNotification = promotionNotification;
    }

    /**
     * @return the pushNotification
     */
    public Boolean getPushNotification() {
        return pushNotification;
    }

    /**
     * @param pushNotification the pushNotification to set
     */
    public void setPushNotification(Boolean pushNotification) {
        this.pushNotification = pushNotification;
    }

    /**
     * @return the pushNotificationFare
     */
    public Boolean getPushNotificationFare() {
        return pushNotificationFare;
    }

    /**
     * @param pushNotificationFare the pushNotificationFare to set
     */
    public void setPushNotificationFare(Boolean pushNotificationFare) {
        this.pushNotificationFare = pushNotificationFare;
    }

	/**
     * @return the resultadoBean
     */
	public ResultadoTudoAzulBean getResultadoBean() {
        return resultadoBean;
    }

	/**
     * @param resultadoBean
     *            the resultadoBean to set
     */
	public void setResultadoBean(ResultadoTudoAzulBean resultadoBean) {
        this.resultadoBean = resultadoBean;
    }

}
