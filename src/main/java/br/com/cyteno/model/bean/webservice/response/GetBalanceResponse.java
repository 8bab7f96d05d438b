/*
 * Gson model of the GetBalance reply: Item carries the member's name, DOB, EliteTier, points and
 * vouchers, and nests a status block. Item's result field points at the Result class declared
 * beside it in this file, not at any Result class of another package.
 */
package br.com.cyteno.model.bean.webservice.response;

import com.google.gson.annotations.SerializedName;

/**
 * GetBalance reply of TudoAzulMobileManager, read as GetBalanceResponse.Item.
 */
public class GetBalanceResponse {

	public static class Item {

		@SerializedName("Result")
		private Result result;
		/**
		 * These int fields read 0 when the reply omits their key, so a zero count of points or
		 * vouchers looks the same as a missing value.
		 */
		@SerializedName("AvailableVouchers")
		private int availableVouchers;
		@SerializedName("DOB")
		private String DOB;
		@SerializedName("EliteTier")
		private String eliteTier;
		@SerializedName("FirstName")
		private String firstName;
		@SerializedName("LastName")
		private String lastName;
		@SerializedName("QualifyingPoints")
		private int qualifyingPoints;
		@SerializedName("RegularPoints")
		private int regularPoints;

		public Result getResult() {
			return result;
		}

		public int getAvailableVouchers() {
			return availableVouchers;
		}

		public String getDOB() {
			return DOB;
		}

		public String getEliteTier() {
			return eliteTier;
		}

		public String getFirstName() {
			return firstName;
		}

		public String getLastName() {
			return lastName;
		}

		public int getQualifyingPoints() {
			return qualifyingPoints;
		}

		public int getRegularPoints() {
			return regularPoints;
		}
	}

	/**
	 * Status block of the reply. success stays false when the "Success" key is absent, and both
	 * error fields then stay null.
	 */
	public static class Result {

		@SerializedName("Success")
		private boolean success;
		@SerializedName("ErrorCode")
		private String errorCode;
		@SerializedName("ErrorMessage")
		private String errorMessage;

		public boolean isSuccess() {
			return success;
		}

		public String getErrorCode() {
			return errorCode;
		}

		public String getErrorMessage() {
			return errorMessage;
		}
	}
}
