package br.com.cyteno.model.bean.webservice.response;

import br.com.cyteno.model.bean.bws.BWSBookingPassengerBean;
import br.com.cyteno.model.bean.bws.BWSJourneyServiceBean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Priced itinerary returned by PriceItineraryByKeys; Gson fills it from the service JSON.
 */
public class PriceItineraryResponse {

	@SerializedName(value = "BookingPassengers")
	private List<BWSBookingPassengerBean> bookingPassengers;

	/**
	 * One entry per schedule, in the order of the price keys sent.
	 */
	@SerializedName(value = "JourneyServices")
	private List<BWSJourneyServiceBean> journeyServices;

	@SerializedName(value = "Total")
	private BigDecimal total;

	public List<BWSBookingPassengerBean> getBookingPassengers() {
		return bookingPassengers;
	}

	public void setBookingPassengers(List<BWSBookingPassengerBean> bookingPassengers) {
		this.bookingPassengers = bookingPassengers;
	}

	public List<BWSJourneyServiceBean> getJourneyServices() {
		return journeyServices;
	}

	public void setJourneyServices(List<BWSJourneyServiceBean> journeyServices) {
		this.journeyServices = journeyServices;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
