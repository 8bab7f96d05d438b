package br.com.cyteno.controller.comprapassagem;

import android.support.v4.app.Fragment;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemContratoTermosFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemResumoFragment;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSFlightDesignatorBean;
import br.com.cyteno.model.bean.bws.BWSPassengerBean;
import br.com.cyteno.model.bean.bws.BWSPaxPriceTypeBean;
import br.com.cyteno.model.bean.bws.BWSPriceKeyBean;
import br.com.cyteno.model.bean.bws.BWSSSRRequestBean;
import br.com.cyteno.model.bean.bws.BWSSessionContextBean;
import br.com.cyteno.model.bean.bws.BWSTimeBean;
import br.com.cyteno.model.bean.bws.enums.BWSFlightTypeEnum;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.bean.webservice.request.FareRuleRequest;
import br.com.cyteno.model.bean.webservice.request.GetAddressByZipCodeRequest;
import br.com.cyteno.model.bean.webservice.request.GetAvailabilityByTripRequest;
import br.com.cyteno.model.bean.webservice.request.GetFormsOfPaymentRequest;
import br.com.cyteno.model.bean.webservice.request.GetProvinceStatesRequest;
import br.com.cyteno.model.bean.webservice.request.PriceItineraryRequestWithKeys;
import br.com.cyteno.model.bean.webservice.request.SSRRequest;
import br.com.cyteno.model.bean.webservice.request.SellByKeyRequest;
import br.com.cyteno.model.bean.webservice.request.SellSSRRequest;
import br.com.cyteno.model.bean.webservice.response.GetFareRuleInfoResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Controller for the ticket purchase flow: requests availability, prices, fare rules,
 * sales and address or payment data from the web service.
 */
public class CompraPassagemController extends SessionManager {
  
  private AsyncHttpResponseHandler responseHandlerGetFareRuleInfo;
  private AsyncHttpResponseHandler responseHandlerSellByKey;
  private List<SSRRequest> SSRRequests;
  private AsyncHttpResponseHandler responseHandlerSellSSR;
  private AsyncHttpResponseHandler responseHandlerGetAddress;
  private AsyncHttpResponseHandler responseHandlerGetProvinceStates;
  private AsyncHttpResponseHandler responseHandlerGetFormsOfPayment;

  /**
   * Each constant carries the string form of the payment method.
   */
  public enum PaymentMethodEnum {
    MONEY("Money"),
    MONEY_AND_POINTS("MoneyAndPoints"),
    POINTS("Points");
    
      
    private String value;
    
    PaymentMethodEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    /**
     * The value lives on a shared enum constant, so changing it affects every use of that
     * constant.
     */
    public void setValue(String value) {
      this.value = value;
    }    
    
  };

  private BWSSessionContextBean sessionContext;
  
  private AsyncHttpResponseHandler responseHandlerGetAvailabilityByTrip;
  private List<BWSPaxPriceTypeBean> paxPriceTypes;

  private AvailabilityDTO availability;
  
  private Gson gson;
  private AsyncHttpResponseHandler responseHandlerGetPriceItinerary;  
  
  private TipoCompraPassagem tipoCompraPassagem;

  private short numeroAdultos; 

  private short numeroCriancas;

  /**
   * Maps a schedule index, 0 for outbound and 1 for return, to the chosen fare family. It must
   * hold an entry for every schedule before pricing, fare rules or the sale run.
   */
  public HashMap<Integer, String> listFamilyClass = new HashMap<Integer, String>();
  
  private int getFareRuleInfoIndex;
  private List<GetFareRuleInfoResponse> getFareRuleInfoResponses;
  
  private PaymentMethodEnum paymentMethod;

  
  public void actionGetAvailabilityByTrip(final Fragment fragment) {
    if (isValidSession(fragment)) {
			
			Calendar calendarZerado = Calendar.getInstance();
      calendarZerado.clear(Calendar.HOUR_OF_DAY);
      calendarZerado.clear(Calendar.AM_PM);
      calendarZerado.clear(Calendar.MINUTE);
      calendarZerado.clear(Calendar.SECOND);
      calendarZerado.clear(Calendar.MILLISECOND);
      
      // The sum is cast back to short, so each count must stay well inside short range.
      short paxCount = (short) (numeroAdultos+numeroCriancas);
      
      paxPriceTypes = new ArrayList<BWSPaxPriceTypeBean>(paxCount);
      
			// Adults take indexes 0 to numeroAdultos - 1 and children follow them. Requests built
			// from this list rely on that order.
			for (int i = 0; i < numeroAdultos; i++) {
				paxPriceTypes.add(i, new BWSPaxPriceTypeBean());
				paxPriceTypes.get(i).setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()));
			}
			
			for (int i = numeroAdultos; i < paxCount; i++) {
			  paxPriceTypes.add(i, new BWSPaxPriceTypeBean());
				paxPriceTypes.get(i).setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()));
			}
			
			BWSTimeBean begintime = null;
			
			// Departure today: only flights after now plus the configured margin
			if (SelectDateController.getDataPartida().compareTo(calendarZerado.getTime()) == 0) {
				Calendar calendarAgora = Calendar.getInstance();  
				// Integer.valueOf throws NumberFormatException if the configured margin is not a
				// whole number.
				calendarAgora.add(Calendar.MINUTE, Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_ADICIONAL_PARA_GET_AVAILABILITY.toString())));
				begintime = new BWSTimeBean();
				// Minutes since midnight of now plus the configured margin. For example, 14:50
				// with a margin of 30 gives 15:20, which is 920. Calendar rolls past midnight, so
				// 23:50 plus 30 gives 00:20, which is 20.
				begintime.setTotalMinutes(calendarAgora.get(Calendar.HOUR_OF_DAY)*60 + calendarAgora.get(Calendar.MINUTE));
			}
      
      
      
      // getValue() only sets the initial capacity. Index 0 is always the outbound leg, and index 1
      // is added only for IDA_E_VOLTA.
      List<Map<String, Object>> requests = new ArrayList<Map<String, Object>>(tipoCompraPassagem.getValue());
      requests.add(0, new HashMap<String, Object>());
      requests.get(0).put("DepartureStation", SelectStationController.getOrigem().getIATA());
      requests.get(0).put("ArrivalStation", SelectStationController.getDestino().getIATA());
      requests.get(0).put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
      requests.get(0).put("BeginDate", SelectDateController.getDataPartida());
      requests.get(0).put("EndDate", SelectDateController.getDataPartida());
      // Null unless departure is today. Gson leaves null fields out by default, so the key is then
      // absent from the JSON.
      requests.get(0).put("BeginTime", begintime);
      requests.get(0).put("PaxCount", paxCount);
      requests.get(0).put("PaxPriceTypes", paxPriceTypes);
      requests.get(0).put("FareTypes", CacheData.getConfigurationValue(ConfiguracaoEnum.FARE_TYPES.toString()).split(","));
      requests.get(0).put("FlightType", BWSFlightTypeEnum.ALL);
      requests.get(0).put("MaximumConnectingFlights", Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MAXIMUM_CONNECTING_FLIGHTS.toString())));
      requests.get(0).put("FareClassControl", 1);
      
			if (tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA) {
			  requests.add(1, new HashMap<String, Object>());
			  // The return leg swaps origin and destination.
			  requests.get(1).put("DepartureStation", SelectStationController.getDestino().getIATA());
			  requests.get(1).put("ArrivalStation", SelectStationController.getOrigem().getIATA());
			  requests.get(1).put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
			  requests.get(1).put("BeginDate", SelectDateController.getDataRetorno());
			  requests.get(1).put("EndDate", SelectDateController.getDataRetorno());
			  requests.get(1).put("PaxCount", paxCount);
			  requests.get(1).put("PaxPriceTypes", paxPriceTypes);
			  requests.get(1).put("FareTypes", CacheData.getConfigurationValue(ConfiguracaoEnum.FARE_TYPES.toString()).split(","));
			  requests.get(1).put("FlightType", BWSFlightTypeEnum.ALL);
			  requests.get(1).put("MaximumConnectingFlights", Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MAXIMUM_CONNECTING_FLIGHTS.toString())));
			  requests.get(1).put("FareClassControl", 1);
			  // The return leg gets the time floor only when it is on the same day as departure.
			  // Because begintime is set only for a departure today, this matters only for a
			  // same-day round trip that starts today.
			  if (SelectDateController.getDataRetorno().compareTo(SelectDateController.getDataPartida()) == 0) {
			    requests.get(1).put("BeginTime", begintime);
			  }
			}
      
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("AvailabilityRequests", requests);
      
      GetAvailabilityByTripRequest getAvailabilityByTripRequest = new GetAvailabilityByTripRequest();
      // The session context and the trip request are each serialized to a JSON string and then
      // embedded in the outer JSON. The payload is therefore double-encoded.
      getAvailabilityByTripRequest.setSessionContext(gson.toJson(sessionContext));
      getAvailabilityByTripRequest.setTripAvailabilityRequest(gson.toJson(root));
      
      String json = gson.toJson(getAvailabilityByTripRequest);
      
      // The handler is built anew for each call before the post, so it captures this fragment.
      initResponseHandlerGetAvailabilityByTrip(fragment);
      
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "BookingManager.svc/GetAvailabilityByTrip", 
          json, 
          responseHandlerGetAvailabilityByTrip);
      
      
    }
  }

  public void actionGetPriceItinerary(final Fragment fragment) {
    actionGetPriceItinerary(fragment, new CallBack<ResultadoTudoAzulBean>() {
      
      @Override
      public void executeTask(ResultadoTudoAzulBean resultado) {
        if (resultado.getSucesso()) {
          CompraPassagemResumoFragment compraPassagemResumoFragment = new CompraPassagemResumoFragment();
          ((TrackedFragment) fragment).callFragment(compraPassagemResumoFragment, null);
        } else {
          Helper.getError(fragment.getActivity(), new Throwable(resultado.getErrorMessage()));
        }
      }
    });
  }
  
  public void actionGetPriceItinerary(final Fragment fragment, final CallBack<ResultadoTudoAzulBean> callBack) {
    if (isValidSession(fragment)) {
      
      BWSPriceKeyBean priceKeyBean;
      
      List<BWSPriceKeyBean> priceKeys = new ArrayList<BWSPriceKeyBean>(availability.getSchedules().size());
      
      List<BWSSSRRequestBean> ssrRequests = new ArrayList<BWSSSRRequestBean>(availability.getSchedules().size());
      
      // There is one price key and one SSR request per schedule, always taken from the schedule's
      // first journey. listFamilyClass is keyed by schedule index.
      for (int i = 0; i < availability.getSchedules().size(); i++) {
        ScheduleDTO schedule = availability.getSchedules().get(i);
        
        priceKeyBean = new BWSPriceKeyBean();
        
        priceKeys.add(i, priceKeyBean);
        
        priceKeys.get(i).setJourneySellKey(schedule.getJourneys().get(0).getSellKey());
        
        for (PaxFareDTO paxFare: schedule.getJourneys().get(0).getPaxFare()) {
          // The first fare whose product class belongs to the chosen family supplies the fare sell
          // key. If none matches, the key is left unset.
          if (Arrays.asList(getProductClassCode(listFamilyClass.get(i))).contains(paxFare.getProductClass())) {
            priceKeys.get(i).setFareSellKey(paxFare.getFareSellKey());
            break;
          }
        }
        
        ssrRequests.add(i, new BWSSSRRequestBean());
        
        ssrRequests.get(i).setFlightDesignator(new BWSFlightDesignatorBean());
        ssrRequests.get(i).getFlightDesignator().setCarrierCode(schedule.getJourneys().get(0).getFlightDesignator().getCarrierCode());
        ssrRequests.get(i).getFlightDesignator().setFlightNumber(schedule.getJourneys().get(0).getFlightDesignator().getFlightNumber());
        // Only the first character of the op suffix is sent, so the suffix must be non-empty or
        // charAt throws.
        ssrRequests.get(i).getFlightDesignator().setOpSuffix(schedule.getJourneys().get(0).getFlightDesignator().getOpSuffix().charAt(0));
      }
      
      // Passenger counts are read from the first schedule only and are assumed to be the same for
      // every leg.
      short adultCount = availability.getSchedules().get(0).getAdultCount();
      short paxCount = (short) (adultCount + availability.getSchedules().get(0).getChildCount());
      
      List<BWSPassengerBean> passengers = new ArrayList<BWSPassengerBean>(paxCount);
      
      // Adults come first, then children, matching the order in paxPriceTypes.
      for (int i = 0; i < availability.getSchedules().get(0).getAdultCount(); i++) {
        passengers.add(i, new BWSPassengerBean());
        passengers.get(i).setPaxPriceType(new BWSPaxPriceTypeBean());
        passengers.get(i).getPaxPriceType().setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()));
      }
      
      for (int i = availability.getSchedules().get(0).getAdultCount(); i < paxCount; i++) {
        passengers.add(i, new BWSPassengerBean());
        passengers.get(i).setPaxPriceType(new BWSPaxPriceTypeBean());
        passengers.get(i).getPaxPriceType().setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()));
      }
      
      
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("PriceKeys", priceKeys);
      root.put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
      root.put("SSRRequests", ssrRequests);
      root.put("Passengers", passengers);
      root.put("FareTypes", CacheData.getConfigurationValue(ConfiguracaoEnum.FARE_TYPES.toString()).split(","));
      root.put("PaxResidentCountry", CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
      
      PriceItineraryRequestWithKeys priceItineraryRequestWithKeys = new PriceItineraryRequestWithKeys();
      priceItineraryRequestWithKeys.setSessionContext(gson.toJson(sessionContext));
      priceItineraryRequestWithKeys.setPriceItineraryRequestWithKeys(gson.toJson(root));
      
      String json = gson.toJson(priceItineraryRequestWithKeys);
      
      initResponseHandlerGetPriceItinerary(fragment, callBack);
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "BookingManager.svc/PriceItineraryByKeys", 
          json, 
          responseHandlerGetPriceItinerary);
    }
  }
  
  public void getFareRuleInfo(Fragment fragment) {
    if (isValidSession(fragment)) {
      // The index and the response list are reset before each run. The index selects which
      // schedule's fare rules are requested next.
      getFareRuleInfoIndex = 0;
      getFareRuleInfoResponses = new ArrayList<GetFareRuleInfoResponse>();
      // The dialog stays up through every request and is dismissed only once all schedules have
      // been handled.
      showProgressDialog(fragment);
      actionGetFareRuleInfo(fragment);
    }
  }
  
  private void actionGetFareRuleInfo(Fragment fragment) {
    // listIterator throws if the index is greater than the number of schedules. hasNext is true
    // exactly when the index is below that number.
    ListIterator<ScheduleDTO> iterator = availability.getSchedules().listIterator(getFareRuleInfoIndex);
    boolean idaVolta = iterator.hasNext();
    
    if (idaVolta) {
      JourneyDTO journey = availability.getSchedules().get(getFareRuleInfoIndex).getJourneys().get(0);
      // Uses the fare of the family chosen for this schedule index.
      PaxFareDTO paxFare = getPaxFare(journey, listFamilyClass.get(getFareRuleInfoIndex));
      
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("CarrierCode", CacheData.getConfigurationValue(ConfiguracaoEnum.SOURCE_ORGANIZATION.toString()));
      root.put("CultureCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CULTURE_CODE.toString()));
      root.put("FareBasisCode", paxFare.getFareBasisCode());
      root.put("RuleNumber", paxFare.getRuleNumber());
      root.put("ClassOfService", paxFare.getClassOfService());
      
      FareRuleRequest fareRuleRequest = new FareRuleRequest();
      fareRuleRequest.setSessionContext(gson.toJson(sessionContext));
      fareRuleRequest.setFareRuleRequest(gson.toJson(root));
      
      String json = gson.toJson(fareRuleRequest);
      
      initResponseHandlerGetFareRuleInfo(fragment);
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "BookingManager.svc/GetFareRuleInfo", 
          json, 
          responseHandlerGetFareRuleInfo);
      
    } else {
      StringBuilder sb = new StringBuilder();
      
      // The first response is labelled IDA and every later one VOLTA. After the first pass the
      // builder is never empty again. With no responses the text is empty.
      for (GetFareRuleInfoResponse getFareRuleInfoResponse : getFareRuleInfoResponses) {
        if (sb.length() == 0) {
          sb.append("<b>IDA</b>");
          sb.append("<br>");
          sb.append("<br>");
          sb.append(getFareRuleInfoResponse.getFareRuleHTML());
        } else {
          sb.append("<br>");
          sb.append("<br>");
          sb.append("<b>VOLTA</b>");
          sb.append("<br>");
          sb.append("<br>");
          sb.append(getFareRuleInfoResponse.getFareRuleHTML());
        }
      }
      
      dismissProgressDialog();
      
      CompraPassagemContratoTermosFragment compraPassagemContratoTermosFragment = new CompraPassagemContratoTermosFragment();
      compraPassagemContratoTermosFragment.setTitle("Termos das Tarifas");
      compraPassagemContratoTermosFragment.setText(sb.toString());
      
      ((TrackedFragment) fragment).callFragment(compraPassagemContratoTermosFragment, null);
    }
  }

  public void actionSellByKey(Fragment fragment) {
    if (isValidSession(fragment)) {
      List<Map<String, Object>> sellKeyList = new ArrayList<Map<String, Object>>();
      
      for (int i = 0; i < availability.getSchedules().size(); i++) {
        // Must pick the same fare family per schedule as the pricing step, or the sale would not
        // match the quoted itinerary.
        PaxFareDTO paxFare = getPaxFare(availability.getSchedules().get(i).getJourneys().get(0), listFamilyClass.get(i));
        
        sellKeyList.add(i, new HashMap<String, Object>());
        
        sellKeyList.get(i).put("JourneySellKey", availability.getSchedules().get(i).getJourneys().get(0).getSellKey());
        sellKeyList.get(i).put("FareSellKey", paxFare.getFareSellKey());
      }
      
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
      root.put("PaxResidentCountry", CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
      root.put("SellKeyList", sellKeyList);
      // Reuses the list built in actionGetAvailabilityByTrip. That call must have run first, or
      // paxPriceTypes is null and size() throws.
      root.put("PaxPriceTypes", paxPriceTypes);
      root.put("PaxCount", paxPriceTypes.size());
      root.put("ActionStatusCode", CacheData.getConfigurationValue(ConfiguracaoEnum.ACTION_STATUS_CODE.toString()));
      root.put("SourceOrganization", CacheData.getConfigurationValue(ConfiguracaoEnum.SOURCE_ORGANIZATION.toString()));
      
      SellByKeyRequest sellByKeyRequest = new SellByKeyRequest();
      sellByKeyRequest.setSessionContext(gson.toJson(sessionContext));
      // Both MONEY_AND_POINTS and POINTS sell by points. A null paymentMethod also counts as not
      // MONEY.
      sellByKeyRequest.setSellByPoints(paymentMethod != PaymentMethodEnum.MONEY);
      sellByKeyRequest.setSellRequestWithKeys(gson.toJson(root));
      
      String json = gson.toJson(sellByKeyRequest);
      
      initResponseHandlerSellByKey(fragment);
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "BookingManager.svc/SellByKey", 
          json, 
          responseHandlerSellByKey);
    }
  }

  public void actionSellSSR(Fragment fragment) {
    if (isValidSession(fragment)) {
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("CollectedCurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
      // The SSRRequests field is sent as it stands. Nothing in this method fills it.
      root.put("SSRRequests", SSRRequests);
      
      SellSSRRequest sellSSRRequest = new SellSSRRequest();
      sellSSRRequest.setSessionContext(gson.toJson(sessionContext));
      sellSSRRequest.setSellSSRRequest(gson.toJson(root));
      
      String json = gson.toJson(sellSSRRequest);
      
      initResponseHandlerSellSSR(fragment);
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "BookingManager.svc/SellSSR", 
          json, 
          responseHandlerSellSSR);
    }
  }

  public void actionGetAddress(Fragment fragment, String cep) {
    if (isValidSession(fragment)) {
      
      GetAddressByZipCodeRequest getAddressByZipCodeRequest = new GetAddressByZipCodeRequest("", cep);
      
      String json = gson.toJson(getAddressByZipCodeRequest);
      
      initResponseHandlerGetAddress(fragment);
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "ServiceManager.svc/GetAddressByZipCode", 
          json, 
          responseHandlerGetAddress);
    }
  }
  
  public void actionGetProvinceStates(Fragment fragment) {
    if (isValidSession(fragment)) {
      
      GetProvinceStatesRequest getProvinceStatesRequest = new GetProvinceStatesRequest();
      
      // This local Gson hides the gson field for the rest of the method.
      Gson gson = new Gson();
      
      String json = gson.toJson(getProvinceStatesRequest, GetProvinceStatesRequest.class);
      
      initResponseHandlerGetProvinceStates(fragment);
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "ConfigurationManager.svc/GetProvinceStates", 
          json, 
          responseHandlerGetProvinceStates);
    }
  }

  public void actionGetFormsOfPayment(Fragment fragment) {
    if (isValidSession(fragment)) {
      
      GetFormsOfPaymentRequest getFormsOfPaymentRequest = new  GetFormsOfPaymentRequest();
      
      String json = gson.toJson(getFormsOfPaymentRequest, GetFormsOfPaymentRequest.class);
      
      initResponseHandlerGetFormsOfPayment(fragment);
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "ConfigurationManager.svc/GetFormsOfPayment", 
          json, 
          responseHandlerGetFormsOfPayment);
    }
  }

}
