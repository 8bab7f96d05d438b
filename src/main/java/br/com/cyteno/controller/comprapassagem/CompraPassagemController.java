package br.com.cyteno.controller.comprapassagem;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import br.com.cyteno.fragment.assignseat.SeatType;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPagamentoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemVooFragment;
import br.com.cyteno.model.analytics.PiwikCart;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.bws.BWSFormsOfPaymentBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentsInfoBean;
import br.com.cyteno.model.bean.bws.BWSPassengerInfantBean;
import br.com.cyteno.model.bean.bws.BWSPaxPriceTypeBean;
import br.com.cyteno.model.bean.bws.BWSPaymentBean;
import br.com.cyteno.model.bean.bws.BWSSessionContextBean;
import br.com.cyteno.model.bean.dto.AvailabilityDTO;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.PaxFareDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.bean.webservice.request.BookingRequest;
import br.com.cyteno.model.bean.webservice.request.ClearRequest;
import br.com.cyteno.model.bean.webservice.request.LogonResquest;
import br.com.cyteno.model.bean.webservice.request.SSRRequest;
import br.com.cyteno.model.bean.webservice.response.GetFareRuleInfoResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.model.ws.tam.request.taws.PayPointsRequest;
import br.com.cyteno.model.ws.tam.response.taws.GetAvailabilityByTripResponse;
import br.com.cyteno.model.ws.tam.response.taws.PayPointsResponse;
import br.com.cyteno.model.ws.tam.taws.PaxPointPaxType;
import br.com.cyteno.model.ws.tam.taws.PayPoint;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CompraPassagemController extends SessionManager {

    /* ------------ Compra por pontos ------------ */
    public enum PaymentMethodEnum {
        MONEY("Money"), MONEY_AND_POINTS("MoneyAndPoints"), POINTS("Points");

        private String value;

        private PaymentMethodEnum(String prodClassValue) {
            this.value = prodClassValue;
        }

        public String getValue() {
            return value;
        }

        /**
         * Changes the constant itself, so every user of that enum value sees the new string.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    private PaymentMethodEnum paymentMethod;

    /* ------------- Variaveis Compra Passagem ------------- */
    private List<ProvinceStateBean> provinceStates;

    private List<String> passengersList;
    private Gson gson;
    private BookingRequest bookingRequest;
    private String recordLocator;
    private TipoCompraPassagem tipoCompraPassagem;

    private short numeroAdultos;
    private short numeroBebes;
    private short numeroCriancas;
    private boolean international;

    /**
     * Keyed by schedule index.
     */
    public HashMap<Integer, Date> listDate;
    /**
     * Keyed by schedule index; actionPayPoints and actionRebuildPurchase read it with the same
     * index as availability.getSchedules().
     */
    public HashMap<Integer, String> listFamilyClass;//Map com tipoPreco
    private ProgressDialog progDialogGetAvailability;
    private ProgressDialog progDailog;
    private ProgressDialog progDialogGetAddress;

    private Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment;

    private BWSSessionContextBean sessionContext;
    private AvailabilityDTO availability;
    private List<BWSPaxPriceTypeBean> paxPriceTypes;
    private BWSPaymentBean payment;
    private List<BWSFormsOfPaymentBean> formsOfPayments;
    private List<GetFareRuleInfoResponse> getFareRuleInfoResponses;
    private int getFareRuleInfoIndex;
    private List<BWSPassengerInfantBean> passengerInfants;
    private List<SSRRequest> SSRRequests;
    private boolean promoCodeApplied;

    private int numTentativas;

    /**
     * Stays 0 until a payment id is set, and this value is passed to the cart checkout after a
     * points payment.
     */
    private long lastPaymentID = 0; //ultimo id de pagamento do usuario

    private String b2eIdentity;
    private final String fareHunterComment;
    private boolean buyPointsEnabled = false;

    private static CompraPassagemController compraPassagemController;
    private String buyTicketProductClass;
    private boolean byFareHunter;

    private String fingerPrintGuid;

    private boolean paymentApproved;

    private List<PiwikCart> piwikCartList;
    private BigDecimal totalValueSeat;

    private List<BWSInstallmentsInfoBean> installmentsInfo;

    private AsyncHttpResponseHandler responseHandlerGetFormsOfPayment;
    private AsyncHttpResponseHandler responseHandlerAddPaymentToBooking;
    private AsyncHttpResponseHandler responseHandlerGetFareRuleInfo;
    private AsyncHttpResponseHandler responseHandlerBookingCommit;
    private AsyncHttpResponseHandler responseHandlerGetPaymentInstallmentInfo;
    private AsyncHttpResponseHandler responseHandlerGetBookingPayments;
    private AsyncHttpResponseHandler responseHandlerApplyPromotionCode;
    private AsyncHttpResponseHandler responseHandlerAddInterestFee;
    private AsyncHttpResponseHandler responseHandlerGetPriceItinerary;
    private AsyncHttpResponseHandler responseHandlerLogon;
    private AsyncHttpResponseHandler responseHandlerClear;
    private AsyncHttpResponseHandler responseHandlerGetAvailabilityByTrip;
    private AsyncHttpResponseHandler responseHandlerGetAddress;
    private AsyncHttpResponseHandler responseHandlerSellByKey;
    private AsyncHttpResponseHandler responseHandlerSellSSR;
    private AsyncHttpResponseHandler responseHandlerLogout;

    private AsyncHttpResponseHandler responseHandlerGetProvinceStates;

    private ProgressDialog progDialogGetFormsOfPayment;
    private ProgressDialog progDialogGetPaymentInstallmentInfo;

    /**
     * Clears the application session id and marks the booking flow before replacing the shared
     * instance, so earlier booking state is dropped.
     */
    public static void newInstance() {
        AzulApplication.setSessionId(null);
        isBookingFlow = true;

        compraPassagemController = new CompraPassagemController();
    }

    /**
     * Returns null until newInstance has been called.
     */
    public static CompraPassagemController getInstance() {
        return compraPassagemController;
    }

    public CompraPassagemController() {
        byFareHunter = false;
        fareHunterComment = "via Caçador de Tarifas";
        listDate = new HashMap<>();
        listFamilyClass = new HashMap<>();

        promoCodeApplied = false;

        piwikCartList = new ArrayList<>();
        totalValueSeat = BigDecimal.ZERO;

        // Dates are written and read without a time zone.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        tipoCompraPassagem = TipoCompraPassagem.IDA_E_VOLTA;
        // Defaults are a round trip for one adult, paid in money.
        numeroAdultos = 1;
        numeroBebes = 0;
        numeroCriancas = 0;

        paymentMethod = PaymentMethodEnum.MONEY;

        // Boolean.parseBoolean gives false for null or for anything other than "true" in any case,
        // so points purchase stays off unless the config says "true".
        buyPointsEnabled = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.COMPRA_POR_PONTOS_ENABLE.toString()));
    }

    /**
     * buyTicketProductClass holds entries split by "|", each as "code:label:codes". Returns the
     * label of the first entry whose code matches, or "" when none does. A matching entry without
     * a second field throws ArrayIndexOutOfBoundsException.
     */
    public String getProductClassNameLabel(String productClass) {
        String productClassNameLabel = "";

        if (buyTicketProductClass != null && buyTicketProductClass != "") {
            String[] buyProducts = buyTicketProductClass.split("\\|");
            for (String product : buyProducts) {
                String classCode = product.split(":")[0];

                if (classCode.equals(productClass)) {
                    productClassNameLabel = product.split(":")[1];
                    break;
                }
            }
        }

        return productClassNameLabel;
    }

    /**
     * Returns the comma-separated third field of the first entry whose code matches, split into an
     * array. With no match the array is empty. A matching entry with fewer than three fields
     * throws ArrayIndexOutOfBoundsException.
     */
    public String[] getProductClassCode(String productClass) {
        String[] productClassCode = new String[0];

        if (buyTicketProductClass != null && buyTicketProductClass != "") {

            String[] buyProducts = buyTicketProductClass.split("\\|");
            for (String product : buyProducts) {
                String classCode = product.split(":")[0];

                if (classCode.equals(productClass)) {
                    productClassCode = product.split(":")[2].split(",");
                    break;
                }
            }
        }

        return productClassCode;
    }

    public void actionPayPoints(final Fragment fragment) {

        // Nothing is sent and no callback runs when the session is not valid.
        if (isValidSession(fragment)) {
            PayPointsRequest payPointsRequest = new PayPointsRequest();

            payPointsRequest.setPayPoints(new ArrayList<PayPoint>());

            for (int i = 0; i < availability.getSchedules().size(); i++) {
                // One transaction id per schedule, shared by every journey of that schedule.
                String transactionId = UUID.randomUUID().toString();

                for (JourneyDTO j : availability.getSchedules().get(i).getJourneys()) {

                    // The fare is picked by the fare class stored for this schedule index in
                    // listFamilyClass.
                    PaxFareDTO pf = getPaxFare(j, listFamilyClass.get(i));

                    // Inserts at position i, so the PayPoint for schedule i is the one the
                    // following lines fill in.
                    payPointsRequest.getPayPoints().add(i, new PayPoint());

                    payPointsRequest.getPayPoints().get(i).setDepartureStation(
                            availability.getSchedules().get(i).getDepartureStation());

                    payPointsRequest.getPayPoints().get(i).setArrivalStation(
                            availability.getSchedules().get(i).getArrivalStation());

                    payPointsRequest.getPayPoints().get(i).setFareSellKey(pf.getFareSellKey());

                    payPointsRequest.getPayPoints().get(i).setJourneySellKey(j.getSellKey());

                    payPointsRequest.getPayPoints().get(i).setTransactionId(transactionId);

                    payPointsRequest.getPayPoints().get(i).setPaxPointsPaxesTypes(new ArrayList<PaxPointPaxType>());

                    if (availability.getSchedules().get(i).getAdultCount() > 0) {
                        // Appends at the current end, so the adult entry, when present, comes
                        // before the child entry.
                        int n = payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().size();

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().add(n, new PaxPointPaxType());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setAmount(pf.getFarePriceAdult());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setPaxCount((int) availability.getSchedules().get(i).getAdultCount());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setPaxType(
                                CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setPoints(pf.getFarePricePointAdult());
                    }

                    if (availability.getSchedules().get(i).getChildCount() > 0) {
                        int n = payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().size();

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().add(n, new PaxPointPaxType());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setAmount(pf.getFarePriceChildren());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setPaxCount((int) availability.getSchedules().get(i).getChildCount());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setPaxType(
                                CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()).toUpperCase());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setPoints(pf.getFarePricePointChildren());
                    }
                }
            }

            payPointsRequest.setRecordLocator(recordLocator);

            showProgressDialog(fragment);

            TAMClient.getLoyaltyManager().payPoints(sessionContext.getSecureToken(), UsuarioTudoAzul.getInstance().getSessionID(), payPointsRequest, new RequestListener<PayPointsResponse>() {
                @Override
                public void onResume(PayPointsResponse response) {
                    dismissProgressDialog();

                    // On success the cart is checked out with lastPaymentID before moving on; the
                    // fragment must be a CompraPassagemPagamentoFragment or the cast fails.
                    if (response.getPayPointsResult().getResult().isSucesso()) {
                        CompraPassagemController.this.checkoutOrderCartPiwik(fragment.getActivity(), CompraPassagemController.this.lastPaymentID);
                        CompraPassagemController.this.sendEventPayPoints(fragment.getActivity());
                        ((CompraPassagemPagamentoFragment) fragment).nextFragment();
                    } else {
                        Helper.getError(fragment.getActivity(), new Throwable(response.getPayPointsResult().getResult().getErrorMessage()));
                    }
                }
            });
        }
    }

    public void actionRebuildPurchase(final Fragment fragment, final CallBack callBack) {
        // Sell keys and fare classes are copied before Clear so the same selection can be matched
        // against the availability returned afterwards; both lists are filled in schedule order.
        final List<String> journeys = new ArrayList<>();
        final List<String> fares = new ArrayList<>();

        for (int i = 0; i < availability.getSchedules().size(); i++) {
            ScheduleDTO schedule = availability.getSchedules().get(i);

            for (JourneyDTO journey : schedule.getJourneys()) {
                journeys.add(journey.getSellKey());
                fares.add(i, listFamilyClass.get(i));
            }
        }

        CompraPassagemController.this.actionClear(fragment, new CallBack<ResultadoTudoAzulBean>() {
            @Override
            public void executeTask(ResultadoTudoAzulBean resultado) {
                if (resultado.getSucesso()) {
                    actionGetAvailabilityByTripByPoints(fragment, new CallBack<GetAvailabilityByTripResponse>() {
                        @Override
                        public void executeTask(GetAvailabilityByTripResponse response) {
                            if (response.getGetAvailabilityByTripResult().getResult().isSucesso()) {
                                for (int i = 0; i < availability.getSchedules().size(); i++) {
                                    ScheduleDTO schedule = availability.getSchedules().get(i);

                                    // Walks the journeys backwards so that remove(j) never shifts
                                    // a journey that has not been checked yet. Only the journey
                                    // whose sell key was captured before Clear is kept, and its
                                    // fare class is put back under the same schedule index.
                                    for (int j = schedule.getJourneys().size() - 1; j >= 0; j--) {
                                        if (journeys.get(i).equalsIgnoreCase(schedule.getJourneys().get(j).getSellKey())) {
                                            listFamilyClass.put(i, fares.get(i));
                                        } else {
                                            schedule.getJourneys().remove(j);
                                        }
                                    }
                                }

                                actionGetPriceItinerary(fragment, new CallBack<ResultadoTudoAzulBean>() {
                                    @Override
                                    public void executeTask(ResultadoTudoAzulBean resultado) {
                                        if (callBack != null) {
                                            callBack.executeTask(resultado);
                                        }
                                    }
                                });

                            } else {
                                Helper.getError(fragment.getActivity(), new Throwable(response.getGetAvailabilityByTripResult().getResult().getErrorMessage()));
                            }
                        }
                    });
                } else {
                    Helper.getError(fragment.getActivity(), new Throwable(resultado.getErrorMessage()));
                }
            }
        });

    }


    /**
     * The logon request is sent with a freshly built LogonResquest, so no field is set here before
     * it is serialized.
     */
    public void actionLogon(Fragment fragment) {
        LogonResquest logonResquest = new LogonResquest();

        String jsonBody = gson.toJson(logonResquest);

        initResponseHandlerLogon(fragment);

        WebService.postTudoAzul(fragment.getActivity(), "SessionManager.svc/Logon", jsonBody, responseHandlerLogon);
    }

    public void actionClear(final Fragment fragment) {
        actionClear(fragment, new CallBack<ResultadoTudoAzulBean>() {
            @Override
            public void executeTask(ResultadoTudoAzulBean resultado) {

                if (resultado.getSucesso()) {
                    // Only MONEY uses the cash availability; MONEY_AND_POINTS and POINTS both use
                    // the points availability.
                    if (paymentMethod == PaymentMethodEnum.MONEY) {
                        actionGetAvailabilityByTrip(fragment);
                    } else {
                        actionGetAvailabilityByTripByPoints(fragment);
                    }
                } else {
                    Helper.getError(fragment.getActivity(), new Throwable(resultado.getErrorMessage()));
                }
            }
        });
    }

    /**
     * With an invalid session this only starts a logon, and callBack is never called.
     */
    public void actionClear(Fragment fragment, CallBack<ResultadoTudoAzulBean> callBack) {
        if (!isValidSession(fragment)) {
            actionLogon(fragment);
        } else {
            // The product class string is reloaded here, so getProductClassNameLabel and
            // getProductClassCode follow the payment method in force at the last Clear.
            if (paymentMethod == PaymentMethodEnum.MONEY) {
                buyTicketProductClass = CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_PRODUCT_CLASS.toString());
            } else {
                buyTicketProductClass = CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_POINTS_PRODUCT_CLASS.toString());
            }

            // A new session context is built on each Clear from the current application session
            // id.
            sessionContext = new BWSSessionContextBean();
            sessionContext.setSecureToken(AzulApplication.getSessionId());

            ClearRequest clearRequest = new ClearRequest();
            // The session context goes in as a JSON string nested inside the JSON body.
            clearRequest.setSessionContext(gson.toJson(sessionContext));

            String jsonBody = gson.toJson(clearRequest);

            initResponseHandlerClear(fragment, callBack);

            WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/Clear", jsonBody, responseHandlerClear);
        }
    }

    /**
     * The config value is a list of "METHOD:amount" pairs split by "|". POINTS looks up "PONTOS";
     * every other method, MONEY included, looks up "REAISPONTOS".
     */
    private int getIndexOfLoyaltyAmounts() {
        int index = 0;

        String buyTicketLoyaltyAmounts = CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_LOYALTY_AMOUNT.toString());
        String pointsMethod;

        if (paymentMethod == PaymentMethodEnum.POINTS) {
            pointsMethod = "PONTOS";
        } else {
            pointsMethod = "REAISPONTOS";
        }

        String[] loyaltyAmountsArray = buyTicketLoyaltyAmounts.split("\\|");
        for (String loyaltyAmounts : loyaltyAmountsArray) {

            String[] items = loyaltyAmounts.split("\\:");
            String itemPaymentMethod = items[0].trim();

            if (pointsMethod.equals(itemPaymentMethod)) {
                String loyaltyAmount = items[1].trim();

                index = Integer.valueOf(loyaltyAmount);
                break;
            }
        }

        // Returns 0 when no pair matches; a non-numeric amount throws NumberFormatException.
        return index;
    }

    public void actionGetAvailabilityByTripByPoints(final Fragment fragment) {
        actionGetAvailabilityByTripByPoints(fragment, new CallBack<GetAvailabilityByTripResponse>() {
            @Override
            public void executeTask(GetAvailabilityByTripResponse response) {
                if (response.getGetAvailabilityByTripResult().getResult().isSucesso()) {
                    // Already on the flight list only its adapter is refreshed; from any other
                    // screen the fragment must be a TrackedFragment to open the flight list.
                    if (fragment instanceof CompraPassagemVooFragment) {
                        ((CompraPassagemVooFragment) fragment).updateAdapter();
                    } else {
                        ((TrackedFragment) fragment).callFragment(new CompraPassagemVooFragment(), fragment.getClass().getSimpleName());
                    }
                } else {
                    Helper.getError(fragment.getActivity(), new Throwable(response.getGetAvailabilityByTripResult().getResult().getErrorMessage()));
                }
            }
        });
    }

    /**
     * Compares ignoring case, so "ADT" and "adt" count as the same type.
     */
    private boolean paxPriceTypeAdded(List<String> paxPriceTypes, String paxType) {
        for (String paxPriceType : paxPriceTypes) {
            if (paxPriceType.equalsIgnoreCase(paxType)) {
                return true;
            }
        }

        return false;
    }

}
