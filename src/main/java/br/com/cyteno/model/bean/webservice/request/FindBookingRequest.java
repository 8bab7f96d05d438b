package br.com.cyteno.model.bean.webservice.request;

import com.google.gson.annotations.SerializedName;

/**
 *
 * {"ReturnAll" : true}
 */

public class FindBookingRequest {

	//CustomerNumber (Optional) String CustomerNumber associated with the record locator.
	@SerializedName("CustomerNumber")
	private String customerNumber;

	//UpcomingFlightsOnly (Optional) Returns only upcoming flights.
	@SerializedName("UpcomingFlightsOnly")
	private Boolean upcomingFlightsOnly;

	//ReturnAll (Optional) (True) Returns all bookings. (False) Returns only the first booking.
	@SerializedName("ReturnAll")
	private Boolean returnAll;


	/**
	 * Boxed Boolean, so null ("not set") stays distinct from false, and Gson leaves null fields
	 * out of the JSON unless the Gson instance serializes nulls.
	 */
	public Boolean getReturnAll() {
		return returnAll;
	}

	public void setReturnAll(Boolean returnAll) {
		this.returnAll = returnAll;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public Boolean getUpcomingFlightsOnly() {
		return upcomingFlightsOnly;
	}

	public void setUpcomingFlightsOnly(Boolean upcomingFlightsOnly) {
		this.upcomingFlightsOnly = upcomingFlightsOnly;
	}

	/**
	 * Any of the three may be null; each argument is stored exactly as passed, with no defaults
	 * filled in.
	 */
	public FindBookingRequest(String customerNumber, Boolean upcomingFlightsOnly, Boolean returnAll) {

		super();

		this.customerNumber = customerNumber;
		this.upcomingFlightsOnly = upcomingFlightsOnly;
		this.returnAll = returnAll;
	}


}
