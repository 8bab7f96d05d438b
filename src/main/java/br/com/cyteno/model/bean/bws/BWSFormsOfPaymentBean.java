/*
 * Describes one payment method: its code, display name, an image string and the maximum lengths
 * for card number and security code. Gson fills all of these from the annotated keys.
 */
package br.com.cyteno.model.bean.bws;

import com.google.gson.annotations.SerializedName;

public class BWSFormsOfPaymentBean {

	/**
	 * Boxed Integer, so it is null when the key is absent, and unboxing it into an int without a
	 * check throws NullPointerException.
	 */
	@SerializedName("CardNumberMaxLength")
	private Integer cardNumberMaxLength;

	@SerializedName("Image")
	private String image;

	@SerializedName("Name")
	private String name;

	@SerializedName("PaymentMethodCode")
	private String paymentMethodCode;

	@SerializedName("SecurityCodeMaxLength")
	private Integer securityCodeMaxLength;

	public Integer getCardNumberMaxLength() {
		return cardNumberMaxLength;
	}

	public void setCardNumberMaxLength(Integer cardNumberMaxLength) {
		this.cardNumberMaxLength = cardNumberMaxLength;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPaymentMethodCode() {
		return paymentMethodCode;
	}

	public void setPaymentMethodCode(String paymentMethodCode) {
		this.paymentMethodCode = paymentMethodCode;
	}

	public Integer getSecurityCodeMaxLength() {
		return securityCodeMaxLength;
	}

	public void setSecurityCodeMaxLength(Integer securityCodeMaxLength) {
		this.securityCodeMaxLength = securityCodeMaxLength;
	}

    /**
     * Returns the name field unchanged, so the result is null while no name is set.
     */
    @Override
    public String toString() {
        return name;
    }

}
