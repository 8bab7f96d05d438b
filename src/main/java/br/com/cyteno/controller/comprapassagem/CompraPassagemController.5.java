package br.com.cyteno.controller.comprapassagem;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemVooFragment;
import br.com.cyteno.model.bean.bws.BWSFareBean;
import br.com.cyteno.model.bean.bws.BWSInventoryJourneyBean;
import br.com.cyteno.model.bean.bws.BWSInventoryLegBean;
import br.com.cyteno.model.bean.bws.BWSInventorySegmentBean;
import br.com.cyteno.model.bean.bws.BWSJourneyBean;
import br.com.cyteno.model.bean.bws.BWSJourneyDateMarketBean;
import br.com.cyteno.model.bean.bws.BWSPaxFareBean;
import br.com.cyteno.model.bean.bws.BWSSchedulesBean;
import br.com.cyteno.model.bean.bws.BWSSegmentBean;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.FlightDesignatorDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.LegDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Turns a schedule search response into an AvailabilityDTO for the flight selection screen.
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class CompraPassagemController extends SessionManager {

	// Keyed by schedule index (0 outbound, 1 return) and written only when a schedule falls back
	// to the user's selected date.
	public HashMap<Integer, Date> listDate = new HashMap<Integer, Date>();

	private AsyncHttpResponseHandler responseHandlerGetAvailabilityByTrip;

	private Gson gson;

	private ProgressDialog progDialogGetAvailability;

	private AvailabilityDTO availability;

	private TipoCompraPassagem tipoCompraPassagem;

	private short numeroAdultos;
	private short numeroCriancas;
	private short numeroBebes;

	private boolean international;

	
	// Builds the availability handler bound to this fragment. Each successful response replaces
	// availability and recomputes international.
	private void initResponseHandlerGetAvailabilityByTrip(final Fragment fragment) {
		responseHandlerGetAvailabilityByTrip =  new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				progDialogGetAvailability = DialogUtil.showProgressDialog(fragment.getActivity(),
						R.string.general_progress_dialog_title,
						R.string.general_progress_dialog_procurando_passagens);
			}
			
			@Override
			public void onSuccess(String response) {
				
				try {
					Map<String, String> map = new HashMap<String, String>();
					// The response is a map whose first entry's value is itself JSON, parsed again
					// below. An empty map does nothing: no update and no failure call.
					Map<String, String> result = gson.fromJson(response, map.getClass());

					if (result.keySet().iterator().hasNext()) {
						BWSSchedulesBean schedules;
						try {
							schedules = gson.fromJson(result.get(result.keySet().iterator().next()), BWSSchedulesBean.class);
							
							// a single international segment anywhere marks the whole search as international
							international = false;
							// The labeled break leaves all four loops at the first international
							// segment.
							searchInternational:
							for (int x = 0; x < schedules.getSchedules().size(); x++) {
								for (int y = 0; y < schedules.getSchedules().get(x).size(); y++) {
									for(BWSJourneyBean j: schedules.getSchedules().get(x).get(y).getJourneys()){
										for(BWSInventorySegmentBean s: j.getSegments()){
											if(s.isInternational()){
												international=true;
												break searchInternational;
											}
										}
									}
								}
							}
							

							availability = new AvailabilityDTO();
							// Round trip is taken from the purchase type chosen before the search,
							// not from the response.
							availability.setRoundTrip(tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA);

							availability.setSchedules(new ArrayList<ScheduleDTO>(schedules.getSchedules().size()));
							int numSchedule = 0;
							for (List<BWSJourneyDateMarketBean> jdm : schedules.getSchedules()) {
								// Every market list gets a ScheduleDTO at its own index, even an
								// empty one, so index 0 stays the outbound and index 1 the return.
								availability.getSchedules().add(numSchedule, new ScheduleDTO());

								if (jdm.size() == 0) {
									numSchedule++;
									continue;
								}
								
								List<JourneyDTO> journeys = new ArrayList<JourneyDTO>();
								for (BWSJourneyDateMarketBean sch : jdm) {
									for (BWSInventoryJourneyBean jr : sch.getJourneys()) {
										
										// Journeys whose first segment has no STD are skipped
										// entirely.
										if (jr.getSegments().get(0).getSTD() != null) {
											
											List<PaxFareDTO> listPaxFare = new ArrayList<PaxFareDTO>();
											
											// Journeys with no fare list are not built at all, not
											// just left unpriced.
											if (jr.getFares() != null) {
												// Fares are walked from last to first, so
												// listPaxFare holds them in reverse of the server
												// order.
												for (int i = jr.getFares().size(); i > 0; i--) {

													BWSFareBean fr = jr.getFares().get(i - 1);

													PaxFareDTO paxFare = new PaxFareDTO();

													paxFare.setFareSellKey(fr.getSellKey());

													BigDecimal lastValidFareADT;
													for (BWSPaxFareBean pxf : fr.getPaxFares()) {

														// Pax types are matched case-insensitively against
														// the configured adult type.
														if (pxf.getPaxType().toUpperCase()
																.equals(((String) CacheData
																		.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO
																				.toString())).toUpperCase())) {
															lastValidFareADT = calcFare(pxf.getInternalServiceCharges());

															paxFare.setFarePriceAdult(lastValidFareADT);

															paxFare.setFareBasisCode(pxf.getFareBasis());
															paxFare.setClassOfService(fr.getClassOfService());
															paxFare.setRuleNumber(pxf.getRuleNumber());
															paxFare.setProductClass(pxf.getProductClass());
															// An infant price is computed only for international
															// searches that include infants.
															if (international && numeroBebes > 0) {
																paxFare.setFarePriceInfant(calcFareINF(pxf
																		.getInternalServiceCharges()));
															}
														}

														if (pxf.getPaxType().toUpperCase()
																.equals(((String) CacheData
																		.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA
																				.toString())).toUpperCase())) {
                                                            lastValidFareADT = calcFare(pxf.getInternalServiceCharges());

                                                            // The child price is calcFare of the child charges
                                                            // plus calcDiscount of the same charges.
                                                            BigDecimal lastValidFareCHD = lastValidFareADT.add(calcDiscount(pxf.getInternalServiceCharges()));
															paxFare.setFarePriceChildren(lastValidFareCHD);
														}

														if(paxFare != null){
															listPaxFare.add(paxFare);
														}
													}
													

												}

												// legsCount totals the legs of every segment and is
												// stored as the connection count.
												int legsCount = 0;

												BWSInventoryLegBean primeiraLeg = jr.getSegments().get(0).getLegs().get(0);

												BWSInventoryLegBean ultimaLeg = jr.getSegments().get(jr.getSegments().size() - 1).getLegs()
														.get(jr.getSegments().get(jr.getSegments().size() - 1).getLegs().size() - 1);

												// Duration is (last STA minus its arrival LTV) minus
												// (first STD minus its departure LTV), in minutes.
												// For example, STD 10:00 with LTV -180 gives 13:00,
												// and STA 14:30 with LTV -180 gives 17:30, so the
												// duration is 4h30min.
												long millis = (jr.getSegments().get(jr.getSegments().size() - 1).getSTA().getTime() + TimeUnit.MINUTES
														.toMillis(ultimaLeg.getArrvLTV() * -1))
														- (jr.getSegments().get(0).getSTD().getTime() + TimeUnit.MINUTES
																.toMillis(primeiraLeg.getDeptLTV() * -1));

												// Minutes are the remainder after whole hours and
												// are not zero-padded, so 125 minutes prints as
												// "2h5min".
												String duration = String.format("%dh%dmin",
														TimeUnit.MILLISECONDS.toHours(millis),
														TimeUnit.MILLISECONDS.toMinutes(millis)
																- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));

												for (BWSInventorySegmentBean bean : jr.getSegments()) {
													legsCount += bean.getLegs().size();
												}

												// The cutoff is now plus the first leg's departure
												// LTV plus the configured extra minutes. Journeys
												// departing before it are dropped. A non-numeric
												// config value throws and ends in the generic error
												// below.
												Calendar horaLocal = Calendar.getInstance();
														horaLocal.add(Calendar.MINUTE, primeiraLeg.getDeptLTV());

														horaLocal
																.add(Calendar.MINUTE,
																		Integer.valueOf((((String) CacheData
																				.getConfigurationValue(ConfiguracaoEnum.TEMPO_ADICIONAL_PARA_GET_AVAILABILITY
																						.toString())))));

														// International journeys also need at least one fare
														// to be kept; domestic ones only need to depart
														// after the cutoff.
														if (international) {
															if (jr.getSegments().get(0).getSTD()
																	.compareTo(horaLocal.getTime()) >= 0
																	&& jr.getFares().size() > 0) {

																JourneyDTO journey = new JourneyDTO();

																journey.setSTD(jr.getSegments().get(0).getSTD());

																journey.setSTA(jr.getSegments().get(jr.getSegments().size() - 1)
																		.getSTA());
																journey.setDuration(duration);
																journey.setConnectionCount(legsCount);
																journey.setLegsDescription(getLegsDescription(fragment,
																		jr.getSegments(), false));
																journey.setLegsDescriptionDetailed(getLegsDescription(
																		fragment, jr.getSegments(), true));

																journey.setSellKey(jr.getSellKey());

																journey.setFlightDesignator(new FlightDesignatorDTO());

																journey.getFlightDesignator().setCarrierCode(jr.getSegments()
																		.get(0).getFlightDesignator().getCarrierCode());
																journey.getFlightDesignator().setFlightNumber(jr.getSegments()
																		.get(0).getFlightDesignator().getFlightNumber());
																journey.getFlightDesignator().setOpSuffix(String.valueOf(jr
																		.getSegments().get(0).getFlightDesignator().getOpSuffix()));

																journey.setFlightNumbers(getFlightNumbers(jr.getSegments()));

																journey.setLegs(new ArrayList<LegDTO>());

																for (BWSSegmentBean seg : jr.getSegments()) {
																	for (BWSInventoryLegBean leg : seg.getLegs()) {
																		journey.getLegs().add(new LegDTO());
																		journey.getLegs().get(journey.getLegs().size() - 1)
																				.setDepartureStation(leg.getDepartureStation());
																		journey.getLegs().get(journey.getLegs().size() - 1)
																				.setArrivalStation(leg.getArrivalStation());
																		journey.getLegs().get(journey.getLegs().size() - 1).setSTD(
																				leg.getSTD());
																		journey.getLegs().get(journey.getLegs().size() - 1).setSTA(
																				leg.getSTA());
																		journey.getLegs().get(journey.getLegs().size() - 1)
																				.setFlightNumber(leg.getFlightDesignator()
																						.getFlightNumber());
																	}
																}

																journey.setPaxFare(listPaxFare);

																journeys.add(journey);
															}
														} else {

															if (jr.getSegments().get(0).getSTD().compareTo(horaLocal.getTime()) >= 0) {

																JourneyDTO journey = new JourneyDTO();

																journey.setSTD(jr.getSegments().get(0).getSTD());
																journey.setSTA(jr.getSegments().get(jr.getSegments().size() - 1)
																		.getSTA());
																journey.setDuration(duration);
																journey.setPaxFare(listPaxFare);
																journey.setConnectionCount(legsCount);
																journey.setLegsDescription(getLegsDescription(fragment,
																		jr.getSegments(), false));
																journey.setLegsDescriptionDetailed(getLegsDescription(
																		fragment, jr.getSegments(), true));

																journey.setSellKey(jr.getSellKey());

																journey.setFlightDesignator(new FlightDesignatorDTO());

																journey.getFlightDesignator().setCarrierCode(jr.getSegments()
																		.get(0).getFlightDesignator().getCarrierCode());
																journey.getFlightDesignator().setFlightNumber(jr.getSegments()
																		.get(0).getFlightDesignator().getFlightNumber());
																journey.getFlightDesignator().setOpSuffix(String.valueOf(jr
																		.getSegments().get(0).getFlightDesignator().getOpSuffix()));

																journey.setFlightNumbers(getFlightNumbers(jr.getSegments()));

																journey.setLegs(new ArrayList<LegDTO>());

																for (BWSSegmentBean seg : jr.getSegments()) {
																	for (BWSInventoryLegBean leg : seg.getLegs()) {
																		journey.getLegs().add(new LegDTO());
																		journey.getLegs().get(journey.getLegs().size() - 1)
																				.setDepartureStation(leg.getDepartureStation());
																		journey.getLegs().get(journey.getLegs().size() - 1)
																				.setArrivalStation(leg.getArrivalStation());
																		journey.getLegs().get(journey.getLegs().size() - 1).setSTD(
																				leg.getSTD());
																		journey.getLegs().get(journey.getLegs().size() - 1).setSTA(
																				leg.getSTA());
																		journey.getLegs().get(journey.getLegs().size() - 1)
																				.setFlightNumber(leg.getFlightDesignator()
																						.getFlightNumber());
																	}
																}

																journeys.add(journey);
															}
														}

											}
										}
									}

									// With several markets in one list, journeys accumulate across
									// all of them, but station and date fields end up from the
									// last market.
									availability.getSchedules().get(numSchedule).setArrivalStation(sch.getArrivalStation());
									availability.getSchedules().get(numSchedule).setDepartureDate(sch.getDepartureDate());
									availability.getSchedules().get(numSchedule).setDepartureStation(sch.getDepartureStation());

									// Journeys stay null when none survive the filters; the checks
									// after this loop depend on that null.
									if (journeys.size() > 0) {
										availability.getSchedules().get(numSchedule).setJourneys(journeys);
									}

									availability.getSchedules().get(numSchedule)
											.setArrivalStationName(getStationName(sch.getArrivalStation()));
									availability.getSchedules().get(numSchedule)
											.setDepartureStationName(getStationName(sch.getDepartureStation()));

									availability.getSchedules().get(numSchedule).setAdultCount(numeroAdultos);
									availability.getSchedules().get(numSchedule).setChildCount(numeroCriancas);
									availability.getSchedules().get(numSchedule).setInfantCount(numeroBebes);

									numSchedule++;
								}
							}


							// listIterator(0).hasNext() is true only for a non-empty list. A first
							// schedule with no kept journeys is refilled from the user's own
							// origin, destination and departure date, with an empty journey list.
							if (availability.getSchedules().listIterator(0).hasNext()) {
								if (availability.getSchedules().get(0).getJourneys() == null) {
									numSchedule = 0;
									availability.getSchedules().get(numSchedule)
											.setArrivalStation(SelectStationController.getDestino().getIATA());
									availability.getSchedules().get(numSchedule)
											.setArrivalStationName(getStationName(SelectStationController.getDestino().getIATA()));
									availability.getSchedules().get(numSchedule).setDepartureDate(
											SelectDateController.getDataPartida());
									availability.getSchedules().get(numSchedule)
											.setDepartureStation(SelectStationController.getOrigem().getIATA());
									availability.getSchedules().get(numSchedule).setDepartureStationName(
											getStationName(SelectStationController.getOrigem().getIATA()));
									availability.getSchedules().get(numSchedule).setJourneys(Collections.<JourneyDTO> emptyList());

									listDate.put(numSchedule, SelectDateController.getDataPartida());
								}
							}
							// This is true only when there are at least two schedules. The return
							// placeholder swaps origin and destination and uses the return date.
							if (availability.getSchedules().listIterator(1).hasNext()) {
								if (availability.getSchedules().get(1).getJourneys() == null) {
									numSchedule = 1;
									availability.getSchedules().get(numSchedule)
											.setArrivalStation(SelectStationController.getOrigem().getIATA());

									availability.getSchedules().get(numSchedule)
											.setArrivalStationName(getStationName(SelectStationController.getOrigem().getIATA()));
									availability.getSchedules().get(numSchedule).setDepartureDate(
											SelectDateController.getDataRetorno());
									availability.getSchedules().get(numSchedule)
											.setDepartureStation(SelectStationController.getDestino().getIATA());
									availability.getSchedules().get(numSchedule).setDepartureStationName(
											getStationName(SelectStationController.getDestino().getIATA()));
									availability.getSchedules().get(numSchedule).setJourneys(Collections.<JourneyDTO> emptyList());

									listDate.put(numSchedule, SelectDateController.getDataRetorno());
								}
							}

							// An open flight list is refreshed in place; any other fragment
							// navigates to a new one.
							if (fragment instanceof CompraPassagemVooFragment) {
								((CompraPassagemVooFragment) fragment).updateAdapter();
							} else {
								((TrackedFragment) fragment).callFragment(new CompraPassagemVooFragment(), fragment.getClass()
										.getSimpleName());
							}

						} catch (JsonSyntaxException e) {
							// When the inner value is not schedule JSON, it is shown as the error
							// text.
							onFailure(new Throwable(result.get(result.keySet().iterator().next())), response);
						}
					}
				} catch (Exception e) {
					// Any other error, including missing fields or a fragment that is neither type
					// below, shows the generic message.
					onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String responseBody) {
				Helper.getError(fragment.getActivity(), e);
				// The error is shown to the user before the base handler runs.
				super.onFailure(e, responseBody);
			}
			
			@Override
			public void onFinish() {
				// Runs after success or failure, and uses the dialog created in onStart.
				progDialogGetAvailability.dismiss();
			}
		};
	}

}
