/*
 * Gson-mapped first and last name, read and written under FirstName and LastName; the two parts
 * are kept apart, so joining them into a full name is left to callers.
 */
package br.com.cyteno.model.bean.bws.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Nome de um passageiro ou contato.
 */
public class BWSNameBean {

	@SerializedName("FirstName")
	private String firstName;

	@SerializedName("LastName")
	private String lastName;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

}
