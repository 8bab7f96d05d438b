package br.com.cyteno.controller.comprapassagem;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import br.com.cyteno.R;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.model.bean.bws.BWSPaxPriceTypeBean;
import br.com.cyteno.model.bean.bws.BWSSessionContextBean;
import br.com.cyteno.model.bean.bws.enums.BWSFlightTypeEnum;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.FlightDesignatorDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.LegDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.model.ws.tam.request.taws.AvailabilityRequest;
import br.com.cyteno.model.ws.tam.request.taws.GetAvailabilityByTripRequest;
import br.com.cyteno.model.ws.tam.request.taws.TripAvailabilityRequest;
import br.com.cyteno.model.ws.tam.response.taws.GetAvailabilityByTripResponse;
import br.com.cyteno.model.ws.tam.taws.ArrayOfJourneyDateMarket;
import br.com.cyteno.model.ws.tam.taws.Fare;
import br.com.cyteno.model.ws.tam.taws.Journey;
import br.com.cyteno.model.ws.tam.taws.JourneyDateMarket;
import br.com.cyteno.model.ws.tam.taws.Leg;
import br.com.cyteno.model.ws.tam.taws.LoyaltyAmount;
import br.com.cyteno.model.ws.tam.taws.Schedule;
import br.com.cyteno.model.ws.tam.taws.Segment;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the state of a ticket search and turns a points availability response into an
 * AvailabilityDTO with one schedule per direction.
 */
public class CompraPassagemController extends SessionManager {

    /**
     * Each constant carries the string form of its payment method.
     */
    public static enum PaymentMethodEnum {
        MONEY("Money"),

        MONEY_AND_POINTS("MoneyAndPoints"),

        POINTS("Points");

        private String value;

        private PaymentMethodEnum(String value){
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Maps a schedule index (0 outbound, 1 return) to the selected date, recorded when that
     * direction came back without any journeys.
     */
    public HashMap<Integer, Date> listDate = new HashMap<Integer, Date>();

    private ProgressDialog progDialogGetAvailability;
    private PaymentMethodEnum paymentMethod;
    private boolean international;

    // ======================== FIELDS ===========================

    private BWSSessionContextBean sessionContext;
    private AvailabilityDTO availability;
    private List<BWSPaxPriceTypeBean> paxPriceTypes;

    private TipoCompraPassagem tipoCompraPassagem;

    /**
     * Passenger counts per type. Adults and children drive the request; infants only affect
     * pricing and the counts copied into each schedule.
     */
    private short numeroAdultos;
    private short numeroCriancas;
    private short numeroBebes;

    // ======================== ACTIONS ===========================

    public void actionGetAvailabilityByTripByPoints(final Fragment fragment, final CallBack<GetAvailabilityByTripResponse> callBack) {
        // Stays true when no user login is present, so an anonymous search depends only on
        // isValidSession.
        boolean validUserSession = true;

        // SE ESTIVER AMBIENTE COM DADOS DE USUARIO...
        if (!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
            // Re-runs this whole action, so the search starts over once the user session has been
            // validated.
            CallBack logonCallBack = new CallBack() {
                @Override
                public void executeTask(Object obj) {
                    actionGetAvailabilityByTripByPoints(fragment, callBack);
                } };

                validUserSession = new UserSessionController()
                                        .validateSessionID(fragment.getActivity(), logonCallBack);
        }

        // The request is sent only when both the app session and the user session are valid.
        // Otherwise nothing is shown and the callback is not called here.
        if (isValidSession(fragment) && validUserSession) {
            Calendar today = Calendar.getInstance();

            today.clear(Calendar.HOUR_OF_DAY);
            today.clear(Calendar.AM_PM);
            today.clear(Calendar.MINUTE);
            today.clear(Calendar.SECOND);
            today.clear(Calendar.MILLISECOND);

            // Infants are not counted as seats. They are priced only through AmountINF on
            // international fares. The short sum is promoted to int, hence the cast.
            final short paxCount = (short) (numeroAdultos + numeroCriancas);

            int index = 0;
            paxPriceTypes = new ArrayList<BWSPaxPriceTypeBean>(paxCount);

            // Adults take indices 0 to numeroAdultos-1 and children follow. For example, 2 adults
            // and 1 child give [adult, adult, child].
            for (index = 0; index < numeroAdultos; index++) {
                paxPriceTypes.add(index, new BWSPaxPriceTypeBean());
                paxPriceTypes.get(index).setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()));
            }

            for (index = numeroAdultos; index < paxCount; index++) {
                paxPriceTypes.add(index, new BWSPaxPriceTypeBean());
                paxPriceTypes.get(index).setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()));
            }

            TripAvailabilityRequest tripAvailabilityRequest = new TripAvailabilityRequest();

            tripAvailabilityRequest.setAvailabilityRequests(new ArrayList<AvailabilityRequest>());
            tripAvailabilityRequest.getAvailabilityRequests().add(0, new AvailabilityRequest());
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setDepartureStation(SelectStationController.getOrigem().getIATA());
            // Begin and end use the same date, so each direction is searched for a single day.
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setBeginDateString((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(SelectDateController.getDataPartida()));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setEndDateString((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(SelectDateController.getDataPartida()));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setArrivalStation(SelectStationController.getDestino().getIATA());
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setPaxCount(paxCount);
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setPaxPriceTypes(new ArrayList<String>());

            // Each passenger type is sent once. With 2 adults and 1 child the list holds two
            // entries, not three.
            for (BWSPaxPriceTypeBean paxPriceType : paxPriceTypes) {
                if (!paxPriceTypeAdded(tripAvailabilityRequest.getAvailabilityRequests().get(0).getPaxPriceTypes(), paxPriceType.getPaxType())) {
                    tripAvailabilityRequest.getAvailabilityRequests().get(0).getPaxPriceTypes().add(paxPriceType.getPaxType());
                }
            }

            // FARE_TYPES is a comma-separated configuration value. Pieces are sent exactly as
            // split, without trimming.
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setFareTypes(Arrays.asList(CacheData.getConfigurationValue(ConfiguracaoEnum.FARE_TYPES.toString()).split(",")));
            // The enum's ordinal is sent, so reordering BWSFlightTypeEnum constants changes the
            // value on the wire.
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setFlightType(BWSFlightTypeEnum.ALL.ordinal());
            // Short.valueOf throws NumberFormatException if the configured value is not a number
            // in short range.
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setMaximumConnectingFlights(Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MAXIMUM_CONNECTING_FLIGHTS.toString())));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setFareClassControl(1);

            // The return request is built at index 1, with origin and destination swapped. The
            // response handling relies on index 1 being the return.
            if (tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA) {
                tripAvailabilityRequest.getAvailabilityRequests().add(1, new AvailabilityRequest());
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setDepartureStation(SelectStationController.getDestino().getIATA());
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setBeginDateString((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(SelectDateController.getDataRetorno()));
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setEndDateString((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(SelectDateController.getDataRetorno()));
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setArrivalStation(SelectStationController.getOrigem().getIATA());
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setPaxCount(paxCount);
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setPaxPriceTypes(new ArrayList<String>());

                for (BWSPaxPriceTypeBean paxPriceType : paxPriceTypes) {
                    if (!paxPriceTypeAdded(tripAvailabilityRequest.getAvailabilityRequests().get(1).getPaxPriceTypes(), paxPriceType.getPaxType())) {
                        tripAvailabilityRequest.getAvailabilityRequests().get(1).getPaxPriceTypes().add(paxPriceType.getPaxType());
                    }
                }

                tripAvailabilityRequest.getAvailabilityRequests().get(1).setFareTypes(Arrays.asList(CacheData.getConfigurationValue(ConfiguracaoEnum.FARE_TYPES.toString()).split(",")));
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setFlightType(BWSFlightTypeEnum.ALL.ordinal());
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setMaximumConnectingFlights(Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MAXIMUM_CONNECTING_FLIGHTS.toString())));
                tripAvailabilityRequest.getAvailabilityRequests().get(1).setFareClassControl(1);
            }

            GetAvailabilityByTripRequest getAvailabilityByTripRequest = new GetAvailabilityByTripRequest();

            getAvailabilityByTripRequest.setAdultAmount(new Integer(this.numeroAdultos));
            getAvailabilityByTripRequest.setChildAmount(new Integer(this.numeroCriancas));

            // Only POINTS asks for points-only availability; MONEY_AND_POINTS sends false like
            // MONEY.
            getAvailabilityByTripRequest.setPointsOnly(paymentMethod==PaymentMethodEnum.POINTS);
            getAvailabilityByTripRequest.setTripAvailabilityRequest(tripAvailabilityRequest);

            // Shown before the request and dismissed in the listener whether or not the result
            // succeeded.
            progDialogGetAvailability = DialogUtil.showProgressDialog(
                    fragment.getActivity(),
                    R.string.general_progress_dialog_title,
                    R.string.general_progress_dialog_procurando_passagens);

            TAMClient.getLoyaltyManager().getAvailabilityByTrip(
                    sessionContext.getSecureToken(),
                    UsuarioTudoAzul.getInstance().getSessionID(),
                    getAvailabilityByTripRequest,
                    new RequestListener<GetAvailabilityByTripResponse>() {
                        @Override
                        public void onResume(GetAvailabilityByTripResponse response) {
                            // On failure the availability built by a previous search is left as it
                            // was. The dialog is still dismissed and the callback still runs.
                            if(response.getGetAvailabilityByTripResult().getResult().isSucesso()) {
                                Schedule schedule = response.getGetAvailabilityByTripResult().getSchedule();
                                List<PaxFareDTO> listPaxFare;

                                // Reset on every response so an international result from an
                                // earlier search does not leak into this one.
                                international = false;

                                // verifica se a viagem eh nacional ou internacional
                                loop_verifica_mercado: for (int x = 0; x < schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket().size(); x++) {

                                    loop_verifica_journeys: for (Journey journey : schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket().get(x).getJourneys().getJourney()) {

                                        loop_verifica_segment: for (Segment segment : journey.getSegments().getSegment()) {

                                            if (segment.getInternational() == true){
                                                international = true;
                                                break loop_verifica_mercado;
                                            }
                                        }
                                    }
                                }

                                availability = new AvailabilityDTO();
                                availability.setRoundTrip(tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA);
                                availability.setSchedules(new ArrayList<ScheduleDTO>(schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket().size()));

                                int numSchedule = 0;

                                ScheduleDTO scheduleDTO;
                                JourneyDTO journey;
                                PaxFareDTO paxFare;
                                List<JourneyDTO> journeys;

                                for (JourneyDateMarket jdm : schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket()) {
                                    // A ScheduleDTO is added for every market, even an empty one,
                                    // so schedule index matches request index: 0 is the outbound
                                    // trip, 1 is the return.
                                    availability.getSchedules().add(numSchedule, new ScheduleDTO());

                                    // Markets with no journeys keep an empty ScheduleDTO, which
                                    // the fallback blocks below fill in for indices 0 and 1.
                                    if(jdm.getJourneys().getJourney().size()==0) {
                                        numSchedule++;
                                        continue;
                                    }

                                    journeys = new ArrayList<JourneyDTO>();
                                    for (Journey jr : jdm.getJourneys().getJourney()) {

                                        // get(0) assumes every journey has at least one segment.
                                        // Journeys without a departure time on their first segment
                                        // are skipped.
                                        if(jr.getSegments().getSegment().get(0).getSTD()==null)
                                            continue;

                                        listPaxFare = new ArrayList<PaxFareDTO>();

                                        // A journey with no fare list is dropped entirely, because
                                        // everything that builds and adds the JourneyDTO sits
                                        // inside this check.
                                        if (jr.getSegments().getSegment().get(0).getFares()!=null && jr.getSegments().getSegment().get(0).getFares().getFare()!=null) {
                                            for(Fare fr : jr.getSegments().getSegment().get(0).getFares().getFare()) {
                                                paxFare = new PaxFareDTO();
                                                paxFare.setFareSellKey(fr.getFareSellKey());
                                                paxFare.setFareBasisCode(fr.getFareBasisCode());
                                                paxFare.setClassOfService(fr.getClassOfService());
                                                paxFare.setRuleNumber(fr.getRuleNumber());
                                                paxFare.setProductClass(fr.getProductClass());

                                                // Only the first loyalty amount of each fare is
                                                // used.
                                                if(fr.getLoyaltyAmounts()!=null && fr.getLoyaltyAmounts().size()>0) {
                                                    paxFare.setFarePriceAdult(fr.getLoyaltyAmounts().get(0).getAmount());
                                                    paxFare.setFarePricePointAdult(fr.getLoyaltyAmounts().get(0).getPoints());

                                                    // Infant price is filled only for international
                                                    // trips that include infants.
                                                    if(international && numeroBebes>0)
                                                        paxFare.setFarePriceInfant(fr.getLoyaltyAmounts().get(0).getAmountINF());

                                                    // Child prices, in money and points, are filled only
                                                    // when children were requested.
                                                    if(numeroCriancas>0) {
                                                        paxFare.setFarePriceChildren(fr.getLoyaltyAmounts().get(0).getAmountCHD());
                                                        paxFare.setFarePricePointChildren(fr.getLoyaltyAmounts().get(0).getPointsCHD());
                                                    }
                                                }

                                                listPaxFare.add(paxFare);
                                            }

                                            // The first leg supplies the departure LTV offset used
                                            // for the cut-off time below.
                                            Leg primeiraLeg = jr.getSegments().getSegment().get(0).getLegs().getLeg().get(0);
                                            Leg leg = jr.getSegments().getSegment().get((jr.getSegments().getSegment().size() - 1)).getLegs().getLeg().get(jr.getSegments().getSegment().get((jr.getSegments().getSegment().size() - 1)).getLegs().getLeg().size() - 1);
                                            // Counts legs across all segments. Segments with 1 and
                                            // 2 legs give 3, which is stored as the connection
                                            // count.
                                            int legsCount = 0;

                                            for (Segment s : jr.getSegments().getSegment()) {
                                                legsCount += s.getLegs().getLeg().size();
                                            }

                                            // Cut-off time is the device's current time plus the
                                            // origin's DeptLTV minutes plus the configured extra
                                            // minutes. With DeptLTV -180 and an extra 60, the
                                            // cut-off is now minus 120 minutes. Journeys whose
                                            // first segment departs before that are not offered.
                                            Calendar horaLocal = Calendar.getInstance();
                                            horaLocal.add(Calendar.MINUTE, primeiraLeg.getLegInfo().getDeptLTV()); //adiciona o fuso do aeroporto de origem
                                            horaLocal.add(Calendar.MINUTE,Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_ADICIONAL_PARA_GET_AVAILABILITY.toString()))); // adiciona o tempo para considerar para trocar voos

                                            // International journeys also need at least one fare
                                            // to be listed; domestic ones only need to depart at
                                            // or after the cut-off.
                                            if (international) {
                                                if (jr.getSegments().getSegment().get(0).getSTD().compareTo(horaLocal.getTime()) >= 0 && jr.getSegments().getSegment().get(0).getFares().getFare().size() > 0) {
                                                    journey = new JourneyDTO();
                                                    journey.setSTD(jr.getSegments().getSegment().get(0).getSTD());
                                                    journey.setSTA(jr.getSegments().getSegment().get((jr.getSegments().getSegment().size() - 1)).getSTA());
                                                    journey.setDuration(jr.getTravelTime());
                                                    journey.setConnectionCount(legsCount);
                                                    journey.setLegsDescription(getLegsDescription(fragment, jr.getSegments(), false));
                                                    journey.setLegsDescriptionDetailed(getLegsDescription(fragment, jr.getSegments(), true));
                                                    journey.setSellKey(jr.getJourneySellKey());
                                                    journey.setFlightDesignator(new FlightDesignatorDTO());
                                                    journey.getFlightDesignator().setCarrierCode(jr.getSegments().getSegment().get(0).getFlightDesignator().getCarrierCode());
                                                    journey.getFlightDesignator().setFlightNumber(jr.getSegments().getSegment().get(0).getFlightDesignator().getFlightNumber());
                                                    journey.getFlightDesignator().setOpSuffix(jr.getSegments().getSegment().get(0).getFlightDesignator().getOpSuffix());
                                                    journey.setFlightNumbers(getFlightNumbers(jr.getSegments()));
                                                    journey.setLegs(new ArrayList<LegDTO>());

                                                    // Legs are flattened in segment order, so list order
                                                    // follows the flight path.
                                                    for (Segment segment : jr.getSegments().getSegment()) {
                                                        for (Leg leg1 : segment.getLegs().getLeg()) {
                                                            journey.getLegs().add(new LegDTO());
                                                            journey.getLegs().get(journey.getLegs().size() - 1).setDepartureStation(leg1.getDepartureStation());
                                                            journey.getLegs().get(journey.getLegs().size() - 1).setArrivalStation(leg1.getArrivalStation());
                                                            journey.getLegs().get(journey.getLegs().size() - 1).setSTD(leg1.getSTD());
                                                            journey.getLegs().get(journey.getLegs().size() - 1).setSTA(leg1.getSTA());
                                                            journey.getLegs().get(journey.getLegs().size() - 1).setFlightNumber(leg1.getFlightDesignator().getFlightNumber());
                                                        }
                                                    }

                                                    journey.setPaxFare(listPaxFare);
                                                    journeys.add(journey);
                                                }

                                            } else if(jr.getSegments().getSegment().get(0).getSTD().compareTo(horaLocal.getTime()) >= 0){
                                                journey = new JourneyDTO();
                                                journey.setSTD(jr.getSegments().getSegment().get(0).getSTD());
                                                journey.setSTA(jr.getSegments().getSegment().get((jr.getSegments().getSegment().size() - 1)).getSTA());
                                                journey.setDuration(jr.getTravelTime());
                                                journey.setPaxFare(listPaxFare);
                                                journey.setConnectionCount(legsCount);
                                                journey.setLegsDescription(getLegsDescription(fragment, jr.getSegments(), false));
                                                journey.setLegsDescriptionDetailed(getLegsDescription(fragment, jr.getSegments(), true));
                                                journey.setSellKey(jr.getJourneySellKey());
                                                journey.setFlightDesignator(new FlightDesignatorDTO());
                                                journey.getFlightDesignator().setCarrierCode(jr.getSegments().getSegment().get(0).getFlightDesignator().getCarrierCode());
                                                journey.getFlightDesignator().setFlightNumber(jr.getSegments().getSegment().get(0).getFlightDesignator().getFlightNumber());
                                                journey.getFlightDesignator().setOpSuffix(jr.getSegments().getSegment().get(0).getFlightDesignator().getOpSuffix());
                                                journey.setFlightNumbers(getFlightNumbers(jr.getSegments()));
                                                journey.setLegs(new ArrayList<LegDTO>());

                                                for (Segment segment : jr.getSegments().getSegment()) {
                                                    for (Leg leg1 : segment.getLegs().getLeg()) {
                                                        journey.getLegs().add(new LegDTO());
                                                        journey.getLegs().get(journey.getLegs().size() - 1).setDepartureStation(leg1.getDepartureStation());
                                                        journey.getLegs().get(journey.getLegs().size() - 1).setArrivalStation(leg1.getArrivalStation());
                                                        journey.getLegs().get(journey.getLegs().size() - 1).setSTD(leg1.getSTD());
                                                        journey.getLegs().get(journey.getLegs().size() - 1).setSTA(leg1.getSTA());
                                                        journey.getLegs().get(journey.getLegs().size() - 1).setFlightNumber(leg1.getFlightDesignator().getFlightNumber());
                                                    }
                                                }

                                                journeys.add(journey);
                                            }
                                        }
                                    }

                                    availability.getSchedules().get(numSchedule).setArrivalStation(jdm.getArrivalStation());
                                    availability.getSchedules().get(numSchedule).setDepartureDate(jdm.getDepartureDate());
                                    availability.getSchedules().get(numSchedule).setDepartureStation(jdm.getDepartureStation());

                                    // Journeys stay null when nothing survived the filters. The
                                    // fallback blocks below test for that null.
                                    if (journeys.size() > 0)
                                        availability.getSchedules().get(numSchedule).setJourneys(journeys);

                                    availability.getSchedules().get(numSchedule).setArrivalStationName(getStationName(jdm.getArrivalStation()));
                                    availability.getSchedules().get(numSchedule).setDepartureStationName(getStationName(jdm.getDepartureStation()));
                                    // Counts come from this controller, not the response; infants
                                    // are included here even though they were not in the request.
                                    availability.getSchedules().get(numSchedule).setAdultCount(numeroAdultos);
                                    availability.getSchedules().get(numSchedule).setChildCount(numeroCriancas);
                                    availability.getSchedules().get(numSchedule).setInfantCount(numeroBebes);

                                    numSchedule++;
                                }

                                // listIterator(0).hasNext() is true only when there is at least
                                // one schedule. An empty outbound schedule is then filled from the
                                // user's selected stations and date, with an empty list instead of
                                // null.
                                Iterator<ScheduleDTO> iteratorSchedule = availability.getSchedules().listIterator(0);

                                if (iteratorSchedule.hasNext() && availability.getSchedules().get(0).getJourneys() == null) {
                                    availability.getSchedules().get(0).setArrivalStation(SelectStationController.getDestino().getIATA());
                                    availability.getSchedules().get(0).setArrivalStationName(getStationName(SelectStationController.getDestino().getIATA()));
                                    availability.getSchedules().get(0).setDepartureDate(SelectDateController.getDataPartida());
                                    availability.getSchedules().get(0).setDepartureStation(SelectStationController.getOrigem().getIATA());
                                    availability.getSchedules().get(0).setDepartureStationName(getStationName(SelectStationController.getOrigem().getIATA()));
                                    availability.getSchedules().get(0).setJourneys(Collections.<JourneyDTO>emptyList());
                                    listDate.put(0, SelectDateController.getDataPartida());
                                }

                                // listIterator(1).hasNext() is true only when a second schedule
                                // exists, that is on round trips. The return fallback swaps origin
                                // and destination and uses the return date.
                                iteratorSchedule = availability.getSchedules().listIterator(1);

                                if (iteratorSchedule.hasNext() && availability.getSchedules().get(1).getJourneys() == null) {
                                    availability.getSchedules().get(1).setArrivalStation(SelectStationController.getOrigem().getIATA());
                                    availability.getSchedules().get(1).setArrivalStationName(SelectStationController.getOrigem().getIATA());
                                    availability.getSchedules().get(1).setDepartureDate(SelectDateController.getDataRetorno());
                                    availability.getSchedules().get(1).setDepartureStation(SelectStationController.getDestino().getIATA());
                                    availability.getSchedules().get(1).setDepartureStationName(getStationName(SelectStationController.getDestino().getIATA()));
                                    availability.getSchedules().get(1).setJourneys(Collections.<JourneyDTO>emptyList());
                                    listDate.put(1, SelectDateController.getDataRetorno());
                                }

                            }

                            // Runs for both success and failure, so the dialog never stays open
                            // after a response arrives.
                            progDialogGetAvailability.dismiss();

                            // The callback receives the raw response, including failed ones;
                            // callers must check the result themselves.
                            if(callBack!=null)
                                callBack.executeTask(response);

                        }
                    });
        }
    }

}
