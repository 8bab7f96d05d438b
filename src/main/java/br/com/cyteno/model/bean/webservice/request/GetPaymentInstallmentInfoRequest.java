/*
 * Carries a payment installment query as one string under the "paymentInstallmentInfoRequest" key.
 * Unlike several sibling request classes, it does not extend BWSRequest.
 */
package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

public class GetPaymentInstallmentInfoRequest {

	/**
	 * paymentInstallmentInfoRequest
	 */
	@SerializedName("paymentInstallmentInfoRequest")
	private String paymentInstallmentInfoRequest;

	public String getPaymentInstallmentInfoRequest() {
		return paymentInstallmentInfoRequest;
	}

	public void setPaymentInstallmentInfoRequest(
			String paymentInstallmentInfoRequest) {
		this.paymentInstallmentInfoRequest = paymentInstallmentInfoRequest;
	}


}
