package br.com.cyteno.controller.comprapassagem;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSBookingPassengerBean;
import br.com.cyteno.model.bean.bws.BWSFareBean;
import br.com.cyteno.model.bean.bws.BWSJourneyServiceBean;
import br.com.cyteno.model.bean.bws.BWSPassengerFeeBean;
import br.com.cyteno.model.bean.bws.BWSPaxFareBean;
import br.com.cyteno.model.bean.bws.BWSSegmentBean;
import br.com.cyteno.model.bean.bws.BWSServiceChargeBean;
import br.com.cyteno.model.bean.bws.enums.BWSChargeTypeEnum;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.bean.webservice.response.GetFareRuleInfoResponse;
import br.com.cyteno.model.bean.webservice.response.PriceItineraryResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.component.Helper;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompraPassagemController extends SessionManager {

	private AvailabilityDTO availability;
	private boolean international;
	private PaymentMethodEnum paymentMethod;
	private int getFareRuleInfoIndex;
	private List<GetFareRuleInfoResponse> getFareRuleInfoResponses;
	private Gson gson;
	private AsyncHttpResponseHandler responseHandlerGetPriceItinerary;
	private AsyncHttpResponseHandler responseHandlerGetFareRuleInfo;

	/**
	 * The string value is the form sent for each payment method.
	 */
	public enum PaymentMethodEnum {
		MONEY("Money"),
		MONEY_AND_POINTS("MoneyAndPoints"),
		POINTS("Points");
		
		private String value;
		
		private PaymentMethodEnum(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	public void initResponseHandlerGetPriceItinerary(final Fragment fragment, final CallBack<ResultadoTudoAzulBean> callBack) {
		responseHandlerGetPriceItinerary = new AsyncHttpResponseHandler() {

			private ResultadoTudoAzulBean resultado;

			@Override
			public void onStart() {
				showProgressDialog(fragment);
				resultado = new ResultadoTudoAzulBean();
				resultado.setSucesso(true);
				resultado.setErrorCode("");
				resultado.setErrorMessage("");
			}

			@Override
			public void onSuccess(String response) {

				try {
					Map<String, String> mapType = new HashMap<String, String>();
					// The response is a JSON object whose first entry holds the payload, which is
					// parsed again as the typed response.
					Map<String, String> map = gson.fromJson(response, mapType.getClass());

					// An empty object updates nothing, and the callback still receives a
					// successful result.
					if (map.keySet().iterator().hasNext()) {
						PriceItineraryResponse priceItineraryResponse = gson
								.fromJson(map.get(map.keySet().iterator().next()), PriceItineraryResponse.class);

						BigDecimal amountServiceCharge = BigDecimal.ZERO;
						for (BWSBookingPassengerBean bookingPassenger : priceItineraryResponse.getBookingPassengers()) {
							for (BWSPassengerFeeBean passengerFee : bookingPassenger.getPassengerFees()) {
								for (BWSServiceChargeBean serviceCharge : passengerFee.getServiceCharges()) {
									amountServiceCharge = amountServiceCharge.add(serviceCharge.getAmount());
								}
							}
						}

						// The cart is rebuilt from this response, so pricing again replaces its
						// items instead of adding duplicates.
						clearCart();
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH:mm", new Locale("pt", "BR"));
						for (BWSJourneyServiceBean jService : priceItineraryResponse.getJourneyServices()) {

							String departureStation = ((BWSSegmentBean) jService.getSegments().get(0)).getDepartureStation();
							String arrivalStation = ((BWSSegmentBean) jService.getSegments().get(jService.getSegments().size() - 1)).getArrivalStation();
							String departureDate = dateFormat.format(((BWSSegmentBean) jService.getSegments().get(0)).getSTD());

							for (BWSPaxFareBean pFare : ((BWSFareBean) jService.getFares().get(0)).getPaxFares()) {
								BigDecimal unitCost = BigDecimal.ZERO;
								for (BWSServiceChargeBean sCharge : pFare.getInternalServiceCharges()) {
									// FARE_PRICE replaces the running cost and DISCOUNT subtracts
									// from it, so a discount listed before the fare price is lost.
									// Fare 300 then discount 50 gives 250.
									if (sCharge.getChargeType() == BWSChargeTypeEnum.FARE_PRICE) {
										unitCost = sCharge.getAmount();
									}
									if (sCharge.getChargeType() == BWSChargeTypeEnum.DISCOUNT) {
										unitCost = unitCost.subtract(sCharge.getAmount());
									}
								}
								// Any passenger type other than ADT or CHD is counted as an
								// infant.
								if (pFare.getPaxType().equals("ADT")) {
									addItemsToCart(departureStation, arrivalStation, departureDate, "ADT", unitCost, getNumeroAdultos());
								} else if (pFare.getPaxType().equals("CHD")) {
									addItemsToCart(departureStation, arrivalStation, departureDate, "CHD", unitCost, getNumeroCriancas());
								} else {
									addItemsToCart(departureStation, arrivalStation, departureDate, "INF", unitCost, getNumeroBebes());
								}
							}
						}
						
						updateCartToEcommerce(fragment.getActivity());

						BigDecimal totalPrice = BigDecimal.ZERO;
						int totalPricePoints = 0;
						// Schedule i is paired with journey service i and listFamilyClass entry i,
						// so all three must share order and count.
						for (int i = 0; i < availability.getSchedules().size(); ++i) {
							ScheduleDTO schedule = (ScheduleDTO) availability.getSchedules().get(i);

							PaxFareDTO paxFare = getPaxFare((JourneyDTO) schedule.getJourneys().get(0), listFamilyClass.get(i));
							BigDecimal amountTravelFee = calcFees(schedule.getAdultCount(), schedule.getChildCount(), 
									((BWSJourneyServiceBean) priceItineraryResponse.getJourneyServices().get(i)).getFares(), getProductClassCode(listFamilyClass.get(i)));

							BigDecimal subTotal = BigDecimal.ZERO;
							int subTotalPoints = 0;
							if (paymentMethod == PaymentMethodEnum.MONEY) {
								subTotal = calcSubtotal(schedule.getAdultCount(), schedule.getChildCount(),
										((BWSJourneyServiceBean) priceItineraryResponse.getJourneyServices().get(i)).getFares(), getProductClassCode(listFamilyClass.get(i)));
								// In MONEY mode the total comes from the response and is
								// reassigned on every schedule, not summed, and no points are
								// counted.
								totalPrice = priceItineraryResponse.getTotal();
							} else {
								// Other modes build the subtotal from the per-passenger fares. For
								// 2 adults at 100, 1 child at 80 and a travel fee of 30, the
								// result is 310.
								subTotal = subTotal.add(paxFare.getFarePriceAdult().multiply(BigDecimal.valueOf(schedule.getAdultCount())));
								// Points are truncated to whole numbers before being multiplied.
								subTotalPoints += paxFare.getFarePricePointAdult().intValue() * schedule.getAdultCount();
								if (schedule.getChildCount() > 0) {
									subTotal = subTotal.add(paxFare.getFarePriceChildren().multiply(BigDecimal.valueOf(schedule.getChildCount())));
									subTotalPoints += paxFare.getFarePricePointChildren().intValue() * schedule.getChildCount();
								}
								
								subTotal = subTotal.add(amountTravelFee);
								totalPrice = totalPrice.add(subTotal);
								totalPricePoints += subTotalPoints;
							}
							
							// Infant fares are added only on international trips, in every payment
							// mode.
							if (international && paxFare.getFarePriceInfant() != null) {
								BigDecimal farePriceInfant = paxFare.getFarePriceInfant().multiply(BigDecimal.valueOf(schedule.getInfantCount()));
								subTotal = subTotal.add(farePriceInfant);
								totalPrice = totalPrice.add(farePriceInfant);
							}
							
							schedule.setSubTotal(subTotal);
							schedule.setSubTotalPoint(subTotalPoints);
							((JourneyDTO) schedule.getJourneys().get(0)).setAmountTravelFee(amountTravelFee);
						}
						availability.setAmountServiceCharges(amountServiceCharge);
						availability.setTotal(totalPrice);
						availability.setTotalPoints(totalPricePoints);
					}
				} catch (Exception e) {
					// Any parsing or calculation error becomes the generic localized message, and
					// the cause is dropped.
					Throwable throwable = new Throwable(fragment.getResources().getString(R.string.erro_generico));
					onFailure(throwable, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// The result object is created in onStart, which must run before this.
				resultado.setSucesso(false);
				resultado.setErrorMessage(e.getMessage() == null ? e.toString() : e.getMessage());
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();

				// This runs after success and after failure, so the callback always gets the
				// result.
				if (callBack != null) {
					callBack.executeTask(resultado);
				}
			}
		};
	}

	/**
	 * Keys are schedule indices, and the values are the selected fare family for each schedule.
	 */
	public HashMap<Integer, String> listFamilyClass = new HashMap<Integer, String>();

	public void initResponseHandlerGetFareRuleInfo(final Fragment fragment) {
		responseHandlerGetFareRuleInfo = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				try {
					Map<String, String> mapType = new HashMap<String, String>();
					Map<String, String> map = gson.fromJson(response, mapType.getClass());

					if (map.keySet().iterator().hasNext()) {
						GetFareRuleInfoResponse responseResult = gson
								.fromJson(map.get(map.keySet().iterator().next()), GetFareRuleInfoResponse.class);
						// Responses are stored in arrival order before the index moves on, and the
						// next request is then issued from here.
						getFareRuleInfoResponses.add(responseResult);
						getFareRuleInfoIndex++;

						actionGetFareRuleInfo(fragment);
					}
				} catch (Exception e) {
					Throwable throwable = new Throwable(fragment.getResources().getString(R.string.erro_generico));
					onFailure(throwable, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// Failures are reported to the user here, and nothing else is returned to the
				// caller.
				Helper.getError(fragment.getActivity(), e);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}
}
