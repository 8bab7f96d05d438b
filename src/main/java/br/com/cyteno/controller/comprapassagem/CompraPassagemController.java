/*
 * Drives one ticket purchase from flight search to payment, keeping each intermediate result in
 * fields of one static instance that the purchase fragments read and fill. Each action checks the
 * session, builds a JSON request from that state, stores a fresh AsyncHttpResponseHandler in a
 * field and posts through WebService. The handler parses the reply, updates state and either runs
 * a CallBack or opens the next fragment. Points purchases use the loyalty client for availability
 * and for the final payment. The usual order is Clear (logon first if needed), availability,
 * PriceItinerary, SellByKey, SellSSR, payment forms and installments, AddPaymentToBooking, Commit,
 * then polling GetBookingPayments.
 */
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
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import br.com.cyteno.R;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemContatoFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemContratoTermosFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemPassageiroFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemResumoFragment;
import br.com.cyteno.model.analytics.EcommerceItems;
import br.com.cyteno.model.bean.AddressDetailBean;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.bws.BWSBookingCommentBean;
import br.com.cyteno.model.bean.bws.BWSBookingContactBean;
import br.com.cyteno.model.bean.bws.BWSBookingPassengerBean;
import br.com.cyteno.model.bean.bws.BWSFareBean;
import br.com.cyteno.model.bean.bws.BWSFlightDesignatorBean;
import br.com.cyteno.model.bean.bws.BWSInstallmentBean;
import br.com.cyteno.model.bean.bws.BWSInventoryJourneyBean;
import br.com.cyteno.model.bean.bws.BWSInventoryLegBean;
import br.com.cyteno.model.bean.bws.BWSInventorySegmentBean;
import br.com.cyteno.model.bean.bws.BWSJourneyBean;
import br.com.cyteno.model.bean.bws.BWSJourneyDateMarketBean;
import br.com.cyteno.model.bean.bws.BWSJourneyServiceBean;
import br.com.cyteno.model.bean.bws.BWSPassengerBean;
import br.com.cyteno.model.bean.bws.BWSPassengerFeeBean;
import br.com.cyteno.model.bean.bws.BWSPaxFareBean;
import br.com.cyteno.model.bean.bws.BWSPlanBean;
import br.com.cyteno.model.bean.bws.BWSPriceKeyBean;
import br.com.cyteno.model.bean.bws.BWSSSRRequestBean;
import br.com.cyteno.model.bean.bws.BWSSchedulesBean;
import br.com.cyteno.model.bean.bws.BWSSegmentBean;
import br.com.cyteno.model.bean.bws.BWSServiceChargeBean;
import br.com.cyteno.model.bean.bws.BWSTimeBean;
import br.com.cyteno.model.bean.bws.enums.BWSChargeTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSCommentTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSCommitActionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSDistributionOptionEnum;
import br.com.cyteno.model.bean.bws.enums.BWSFlightTypeEnum;
import br.com.cyteno.model.bean.bws.enums.BWSGenderEnum;
import br.com.cyteno.model.bean.bws.enums.BWSMessageStateEnum;
import br.com.cyteno.model.bean.bws.enums.BWSNameBean;
import br.com.cyteno.model.bean.bws.enums.BWSNotificationPreferenceEnum;
import br.com.cyteno.model.bean.dto.FlightDesignatorDTO;
import br.com.cyteno.model.bean.dto.LegDTO;
import br.com.cyteno.model.bean.webservice.request.AddInterestFeeRequest;
import br.com.cyteno.model.bean.webservice.request.ApplyPromotionRequest;
import br.com.cyteno.model.bean.webservice.request.BookingCommitRequest;
import br.com.cyteno.model.bean.webservice.request.BookingPaymentRequest;
import br.com.cyteno.model.bean.webservice.request.FareRuleRequest;
import br.com.cyteno.model.bean.webservice.request.GetAddressByZipCodeRequest;
import br.com.cyteno.model.bean.webservice.request.GetAvailabilityByTripRequest;
import br.com.cyteno.model.bean.webservice.request.GetBookingPaymentsRequest;
import br.com.cyteno.model.bean.webservice.request.GetFormsOfPaymentRequest;
import br.com.cyteno.model.bean.webservice.request.GetPaymentInstallmentInfoRequest;
import br.com.cyteno.model.bean.webservice.request.GetProvinceStatesRequest;
import br.com.cyteno.model.bean.webservice.request.PriceItineraryRequestWithKeys;
import br.com.cyteno.model.bean.webservice.request.SellByKeyRequest;
import br.com.cyteno.model.bean.webservice.request.SellSSRRequest;
import br.com.cyteno.model.bean.webservice.response.ApplyPromotionResponse;
import br.com.cyteno.model.bean.webservice.response.BookingCommitResponse;
import br.com.cyteno.model.bean.webservice.response.BookingPaymentResponse;
import br.com.cyteno.model.bean.webservice.response.GetAddressByZipCodeResponse;
import br.com.cyteno.model.bean.webservice.response.GetFormsOfPaymentResponse;
import br.com.cyteno.model.bean.webservice.response.GetPaymentInstallmentInfoResponse;
import br.com.cyteno.model.bean.webservice.response.GetProvinceStatesResponse;
import br.com.cyteno.model.bean.webservice.response.LogonResponse;
import br.com.cyteno.model.bean.webservice.response.PriceItineraryResponse;
import br.com.cyteno.model.bean.webservice.response.SellByKeyResponse;
import br.com.cyteno.model.ws.acs.Resultado;
import br.com.cyteno.model.ws.acs.request.GetBookingFromStateRequest;
import br.com.cyteno.model.ws.acs.response.GetBookingFromStateResponse;
import br.com.cyteno.model.ws.tam.bws.SessionContext;
import br.com.cyteno.model.ws.tam.request.taws.AvailabilityRequest;
import br.com.cyteno.model.ws.tam.request.taws.TripAvailabilityRequest;
import br.com.cyteno.model.ws.tam.response.bws.GetBookingResponse;
import br.com.cyteno.model.ws.tam.taws.ArrayOfJourneyDateMarket;
import br.com.cyteno.model.ws.tam.taws.BookingServiceCharge;
import br.com.cyteno.model.ws.tam.taws.Fare;
import br.com.cyteno.model.ws.tam.taws.Journey;
import br.com.cyteno.model.ws.tam.taws.JourneyDateMarket;
import br.com.cyteno.model.ws.tam.taws.Leg;
import br.com.cyteno.model.ws.tam.taws.LoyaltyAmount;
import br.com.cyteno.model.ws.tam.taws.Schedule;
import br.com.cyteno.model.ws.tam.taws.Segment;
import br.com.cyteno.model.ws.tam.taws.Segments;
import br.com.cyteno.model.ws.tam.taws.ServiceCharges;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import br.com.cyteno.ws.acs.ACSClient;
import com.google.gson.JsonSyntaxException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Uses isValidSession, sessionTimeMillis and isBookingFlow without declaring them, so they come
 * from SessionManager. The live instance is the one newInstance stores in the static field below.
 */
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
         * Changing value alters the constant itself, so every holder of that constant sees the new
         * string for the rest of the process.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Set through the three setFormaPagamento methods, with MONEY as the default. It picks the
     * product-class configuration loaded in Clear, the availability call, the sell-by-points flag
     * in SellByKey, whether TA payment variants exist (cash only) and the step after an approved
     * payment.
     */
    private PaymentMethodEnum paymentMethod;

    /* ------------- Variaveis Compra Passagem ------------- */
    private List<ProvinceStateBean> provinceStates;

    /**
     * Reachable only through its getter and setter in this class; initFields sets it to null.
     */
    private List<String> passengersList;
    /**
     * Dates go out and come in as yyyy-MM-dd'T'HH:mm:ss. Requests serialize an inner object to a
     * JSON string and then serialize the wrapper again, so the inner parts travel as escaped
     * strings.
     */
    private Gson gson;
    /**
     * Created in the SellByKey handler with passengers, one contact and an optional itinerary
     * comment; fragments fill in the names. The GetAddress handler writes into contact 0. The
     * AddPaymentToBooking handler either appends payment comments or replaces the request for a
     * second commit. actionBookingCommit sends it.
     */
    private BookingRequest bookingRequest;
    /**
     * Taken from the first Commit reply and not overwritten while it is non-empty.
     * GetBookingPayments, GetBooking, PayPoints and the analytics order id all read it.
     */
    private String recordLocator;
    /**
     * Defaults to IDA_E_VOLTA. A round trip adds a second availability request with the stations
     * swapped and the return date.
     */
    private TipoCompraPassagem tipoCompraPassagem;

    /**
     * numeroAdultos starts at 1 and the others at 0. Adults and children become priced passengers.
     * Infants are not priced as passengers; they get their own beans and one SSR per segment
     * attached to an adult.
     */
    private short numeroAdultos;
    private short numeroBebes;
    private short numeroCriancas;
    /**
     * Set by the availability handlers when any scanned segment is international. It changes which
     * charges calcFare sums, whether infant fares are read, and the analytics product category.
     */
    private boolean international;

    /**
     * Keyed by schedule index, 0 for outbound and 1 for return. The availability handlers store
     * the searched date here when a schedule comes back without journeys.
     */
    public HashMap<Integer, Date> listDate;
    /**
     * Maps a schedule index to the family class code the user chose. getProductClassCode turns
     * that code into the fare product classes that getPaxFare and the pricing steps match.
     */
    public HashMap<Integer, String> listFamilyClass;//Map com tipoPreco
    /**
     * Availability and address lookups use their own dialogs; the other steps share progDailog
     * through showProgressDialog.
     */
    private ProgressDialog progDialogGetAvailability;
    private ProgressDialog progDailog;
    private ProgressDialog progDialogGetAddress;

    /**
     * Only read and written through its accessors in this class.
     */
    private Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment;

    /**
     * Rebuilt by each Clear with the application session id as secure token, then serialized into
     * most booking requests, so Clear must run before them. initFields sets it to null.
     */
    private BWSSessionContextBean sessionContext;
    /**
     * Built by an availability handler: schedule 0 is outbound and schedule 1 the return, each
     * with its candidate journeys. journeys.get(0) is read as the selected journey. PriceItinerary
     * adds subtotals and totals; the promotion step sets discount and totalPay.
     */
    private AvailabilityDTO availability;
    /**
     * Adults come first, then children. The index is the passenger number in SellByKey's booking
     * passengers and in the infant SSRs.
     */
    private List<BWSPaxPriceTypeBean> paxPriceTypes;
    /**
     * Set by the payment fragment through setPayment and serialized as it stands by
     * actionAddPaymentToBooking.
     */
    private BWSPaymentBean payment;
    private List<BWSFormsOfPaymentBean> formsOfPayments;
    /**
     * State of the fare-rule chain: the index says which schedule to ask next, and the list keeps
     * the replies in schedule order.
     */
    private List<GetFareRuleInfoResponse> getFareRuleInfoResponses;
    private int getFareRuleInfoIndex;
    /**
     * One bean per infant counted on schedule 0, created by the SellByKey handler for the
     * passenger screens.
     */
    private List<BWSPassengerInfantBean> passengerInfants;
    /**
     * Infant SSRs built by the SellByKey handler and sent by actionSellSSR.
     */
    private List<SSRRequest> SSRRequests;
    /**
     * True after a successful ApplyPromotion that applied a code. While it is true, choosing a
     * method without a code still calls ApplyPromotion with an empty code, so the server-side
     * promotion is removed.
     */
    private boolean promoCodeApplied;
    /** The callback of the Clear that had to log on first. */
    private CallBack<ResultadoTudoAzulBean> callBackClearAfterLogon;

    /**
     * Number of GetBookingPayments polls made while the last payment was neither approved nor
     * declined. Reset by DECLINED and by initFields.
     */
    private int numTentativas;

    /**
     * Payment id of the approved payment, joined to the record locator to form the analytics order
     * id.
     */
    private long lastPaymentID = 0; //ultimo id de pagamento do usuario

    /**
     * Appended to a configured comment prefix when the payment comments are added.
     */
    private String b2eIdentity;
    private final String fareHunterComment;
    /**
     * Parsed once in the constructor. Boolean.parseBoolean gives false for a missing value or any
     * value other than "true".
     */
    private boolean buyPointsEnabled = false;

    /**
     * Replaced by each newInstance call; getInstance returns null before the first one.
     */
    private static CompraPassagemController compraPassagemController;
    /**
     * Loaded by Clear from the cash or the points configuration. Entries are split on '|' and
     * fields on ':'. The first field is a class code, the second a label and the third a comma
     * list of fare product classes.
     */
    private String buyTicketProductClass;
    /**
     * When true, the SellByKey handler adds a fare-hunter marker to the itinerary comment;
     * initFields resets it.
     */
    private boolean byFareHunter;

    /**
     * Appended to a configured comment prefix when AddPaymentToBooking succeeds.
     */
    private String fingerPrintGuid;

    /**
     * Set to true when the last booking payment is APPROVED.
     */
    private boolean paymentApproved;

    /**
     * Analytics cart lines. The PriceItinerary handler clears and rebuilds the fare lines;
     * addSeatItemsToCart appends seat lines.
     */
    private List<PiwikCart> piwikCartList;
    private BigDecimal totalValueSeat;

    /**
     * Set by the installment handler when its reply says SUCCESS. A null value makes
     * getInstallments offer a single payment of the total.
     */
    private List<BWSInstallmentsInfoBean> installmentsInfo;

    /**
     * Each action builds a new handler into its field right before posting, so the handler
     * captures that call's fragment and callback. A second call of the same action replaces the
     * field while the first request may still be running.
     */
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

    /**
     * Both dialogs are reused while showing, so the ApplyPromotion call and the installment call
     * that follows it share one dialog.
     */
    private ProgressDialog progDialogGetFormsOfPayment;
    private ProgressDialog progDialogGetPaymentInstallmentInfo;

    /**
     * Starts a purchase: clears the application session id, marks the booking flow and drops the
     * previous instance along with all its state.
     */
    public static void newInstance() {
        AzulApplication.setSessionId(null);
        isBookingFlow = true;

        compraPassagemController = new CompraPassagemController();
    }

    /**
     * Returns null until newInstance has run.
     */
    public static CompraPassagemController getInstance() {
        return compraPassagemController;
    }

    /**
     * Starts as one adult, round trip, cash payment, no promotion and an empty analytics cart.
     */
    public CompraPassagemController() {
        byFareHunter = false;
        fareHunterComment = "via Caçador de Tarifas";
        listDate = new HashMap<>();
        listFamilyClass = new HashMap<>();

        promoCodeApplied = false;

        piwikCartList = new ArrayList<>();
        totalValueSeat = BigDecimal.ZERO;

        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

        tipoCompraPassagem = TipoCompraPassagem.IDA_E_VOLTA;
        numeroAdultos = 1;
        numeroBebes = 0;
        numeroCriancas = 0;

        paymentMethod = PaymentMethodEnum.MONEY;

        buyPointsEnabled = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.COMPRA_POR_PONTOS_ENABLE.toString()));
    }

    /**
     * Finds the buyTicketProductClass entry whose first ':' field equals productClass and returns
     * its second field. Returns "" when the configuration is null or no entry matches. For
     * "A:Label:X,Y|B:Other:Z" and "B" it returns "Other".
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
     * Same lookup as getProductClassNameLabel, but returns the third field split on commas; for
     * "A:Label:X,Y" and "A" it gives {"X","Y"}. No match yields an empty array, and getPaxFare
     * then finds nothing and returns null.
     */
    public String[] getProductClassCode(String productClass) {
        String[] productClassCode = new String[0];

        if (buyTicketProductClass != null && buyTicketProductClass != "") {

            String[] buyProducts = buyTicketProductClass.split("\\|");
            for (String product : buyProducts) {
                String classCode = product.split(":")[0];

                if (classCode.equals(productClass)) {
                    // A matched entry with fewer than three ':' fields throws
                    // ArrayIndexOutOfBoundsException here.
                    productClassCode = product.split(":")[2].split(",");
                    break;
                }
            }
        }

        return productClassCode;
    }

    /**
     * Pays the points part of the booking through the loyalty client after the card payment is
     * approved. Each schedule contributes a PayPoint with its sell keys, the chosen fare's adult
     * and child amounts and points, and the passenger counts; all share the record locator. On
     * success it records the analytics order and a points event, then advances the payment
     * fragment. Otherwise it shows the server message.
     */
    public void actionPayPoints(final Fragment fragment) {

        if (isValidSession(fragment)) {
            PayPointsRequest payPointsRequest = new PayPointsRequest();

            payPointsRequest.setPayPoints(new ArrayList<PayPoint>());

            for (int i = 0; i < availability.getSchedules().size(); i++) {
                // One random transaction id per schedule, shared by all journeys of that schedule.
                String transactionId = UUID.randomUUID().toString();

                for (JourneyDTO j : availability.getSchedules().get(i).getJourneys()) {

                    // The fare matching the family class chosen for this schedule; getPaxFare
                    // returns null when none matches.
                    PaxFareDTO pf = getPaxFare(j, listFamilyClass.get(i));

                    // Inserts at position i, and the setters below address index i, so each
                    // journey writes into the PayPoint just inserted there.
                    payPointsRequest.getPayPoints().add(i, new PayPoint());

                    payPointsRequest.getPayPoints().get(i).setDepartureStation(
                            availability.getSchedules().get(i).getDepartureStation());

                    payPointsRequest.getPayPoints().get(i).setArrivalStation(
                            availability.getSchedules().get(i).getArrivalStation());

                    payPointsRequest.getPayPoints().get(i).setFareSellKey(pf.getFareSellKey());

                    payPointsRequest.getPayPoints().get(i).setJourneySellKey(j.getSellKey());

                    payPointsRequest.getPayPoints().get(i).setTransactionId(transactionId);

                    payPointsRequest.getPayPoints().get(i).setPaxPointsPaxesTypes(new ArrayList<PaxPointPaxType>());

                    // n is the current size, so the adult entry comes first and the child entry
                    // after it. A pax type with zero passengers adds no entry.
                    if (availability.getSchedules().get(i).getAdultCount() > 0) {
                        int n = payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().size();

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().add(n, new PaxPointPaxType());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setAmount(pf.getFarePriceAdult());

                        payPointsRequest.getPayPoints().get(i).getPaxPointsPaxesTypes().get(n).setPaxCount((int) availability.getSchedules().get(i).getAdultCount());

                        // The pax type is the configured adult code in upper case; the child entry
                        // below uses the configured child code the same way.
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

            // Set from the Commit reply, which comes before this call in the payment chain.
            payPointsRequest.setRecordLocator(recordLocator);

            showProgressDialog(fragment);

            // Sends the booking secure token and the user's own session id; the listener runs with
            // the reply once the request completes.
            TAMClient.getLoyaltyManager().payPoints(sessionContext.getSecureToken(), UsuarioTudoAzul.getInstance().getSessionID(), payPointsRequest, new RequestListener<PayPointsResponse>() {
                @Override
                public void onResume(PayPointsResponse response) {
                    dismissProgressDialog();

                    if (response.getPayPointsResult().getResult().isSucesso()) {
                        // lastPaymentID was stored by the GetBookingPayments handler when the
                        // payment was approved.
                        CompraPassagemController.this.checkoutOrderCartPiwik(fragment.getActivity(), CompraPassagemController.this.lastPaymentID);
                        CompraPassagemController.this.sendEventPayPoints(fragment.getActivity());
                        ((CompraPassagemPagamentoFragment) fragment).nextFragment();
                    } else {
                        // The server's error text is shown, and the fragment stays where it is.
                        Helper.getError(fragment.getActivity(), new Throwable(response.getPayPointsResult().getResult().getErrorMessage()));
                    }
                }
            });
        }
    }

    /**
     * Replays the current selection on a fresh booking. It records each journey's sell key and
     * chosen family class, runs Clear, and reruns the points search, which replaces availability.
     * It then keeps only journeys whose sell key matches the recorded one, restores the class and
     * reprices. callBack receives the PriceItinerary result. Clear or search failures show an
     * error and do not call it.
     */
    public void actionRebuildPurchase(final Fragment fragment, final CallBack callBack) {
        final List<String> journeys = new ArrayList<>();
        final List<String> fares = new ArrayList<>();

        for (int i = 0; i < availability.getSchedules().size(); i++) {
            ScheduleDTO schedule = availability.getSchedules().get(i);

            for (JourneyDTO journey : schedule.getJourneys()) {
                // Keys are collected in flattened order and later compared with journeys.get(i) by
                // schedule index. The two line up when each schedule holds just the selected
                // journey.
                journeys.add(journey.getSellKey());
                fares.add(i, listFamilyClass.get(i));
            }
        }

        CompraPassagemController.this.actionClear(fragment, new CallBack<ResultadoTudoAzulBean>() {
            @Override
            public void executeTask(ResultadoTudoAzulBean resultado) {
                if (resultado.getSucesso()) {
                    // This search builds a new availability object, so the loops below read the
                    // fresh schedules.
                    actionGetAvailabilityByTripByPoints(fragment, new CallBack<GetAvailabilityByTripResponse>() {
                        @Override
                        public void executeTask(GetAvailabilityByTripResponse response) {
                            if (response.getGetAvailabilityByTripResult().getResult().isSucesso()) {
                                for (int i = 0; i < availability.getSchedules().size(); i++) {
                                    ScheduleDTO schedule = availability.getSchedules().get(i);

                                    // Walks backwards so that remove(j) does not shift journeys
                                    // not yet visited.
                                    for (int j = schedule.getJourneys().size() - 1; j >= 0; j--) {
                                        if (journeys.get(i).equalsIgnoreCase(schedule.getJourneys().get(j).getSellKey())) {
                                            listFamilyClass.put(i, fares.get(i));
                                        } else {
                                            schedule.getJourneys().remove(j);
                                        }
                                    }
                                }

                                // Reprices the trimmed selection using journeys.get(0) of each
                                // schedule.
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
     * Posts an empty logon request. Its handler stores the new session id and resumes the parked
     * Clear.
     */
    public void actionLogon(Fragment fragment) {
        LogonResquest logonResquest = new LogonResquest();

        String jsonBody = gson.toJson(logonResquest);

        initResponseHandlerLogon(fragment);

        WebService.postTudoAzul(fragment.getActivity(), "SessionManager.svc/Logon", jsonBody, responseHandlerLogon);
    }

    /**
     * Default continuation after Clear. Cash payments run the cash search; MONEY_AND_POINTS and
     * POINTS run the points search. A failed Clear shows its message.
     */
    public void actionClear(final Fragment fragment) {
        actionClear(fragment, new CallBack<ResultadoTudoAzulBean>() {
            @Override
            public void executeTask(ResultadoTudoAzulBean resultado) {

                if (resultado.getSucesso()) {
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
     * With an invalid session this first starts a logon; the Clear then runs with callBack.
     */
    public void actionClear(Fragment fragment, CallBack<ResultadoTudoAzulBean> callBack) {
        // Parks callBack in a field. A second call before the logon returns overwrites it, so only
        // the last callback resumes.
        if (!isValidSession(fragment)) {
            callBackClearAfterLogon = callBack;
            actionLogon(fragment);
        } else {
            // The product-class configuration must be loaded before any search or pricing, because
            // getProductClassCode reads it.
            if (paymentMethod == PaymentMethodEnum.MONEY) {
                buyTicketProductClass = CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_PRODUCT_CLASS.toString());
            } else {
                buyTicketProductClass = CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_POINTS_PRODUCT_CLASS.toString());
            }

            // Each Clear builds a new context, so the requests after it use the current
            // application session id.
            sessionContext = new BWSSessionContextBean();
            sessionContext.setSecureToken(AzulApplication.getSessionId());

            ClearRequest clearRequest = new ClearRequest();
            clearRequest.setSessionContext(gson.toJson(sessionContext));

            String jsonBody = gson.toJson(clearRequest);

            initResponseHandlerClear(fragment, callBack);

            WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/Clear", jsonBody, responseHandlerClear);
        }
    }

    /**
     * Looks up the configured entry for the current payment mode in a '|' list of "mode:number"
     * pairs: "PONTOS" for POINTS, "REAISPONTOS" otherwise. Returns the number, or 0 when no entry
     * matches. With "PONTOS:1|REAISPONTOS:2" and MONEY_AND_POINTS it returns 2.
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

                // A non-numeric number throws NumberFormatException; a null configuration makes
                // the split above throw NullPointerException.
                index = Integer.valueOf(loyaltyAmount);
                break;
            }
        }

        return index;
    }

    /**
     * Default continuation of the points search. It refreshes the list if the current screen is
     * already the flight fragment; otherwise it opens a new one, passing the current fragment's
     * class name.
     */
    public void actionGetAvailabilityByTripByPoints(final Fragment fragment) {
        actionGetAvailabilityByTripByPoints(fragment, new CallBack<GetAvailabilityByTripResponse>() {
            @Override
            public void executeTask(GetAvailabilityByTripResponse response) {
                if (response.getGetAvailabilityByTripResult().getResult().isSucesso()) {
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
     * Case-insensitive membership test, used to list each pax type once per availability request.
     */
    private boolean paxPriceTypeAdded(List<String> paxPriceTypes, String paxType) {
        for (String paxPriceType : paxPriceTypes) {
            if (paxPriceType.equalsIgnoreCase(paxType)) {
                return true;
            }
        }

        return false;
    }

    // ======================== ACTIONS ===========================

    public void actionGetAvailabilityByTripByPoints(final Fragment fragment, final CallBack<GetAvailabilityByTripResponse> callBack) {
        // Points search. It first revalidates a logged-in user's session, then builds one
        // availability request per direction, calls the loyalty client and converts the reply into
        // availability the way the cash handler does. callBack receives the raw reply in both
        // outcomes, so it must check isSucesso itself.
        boolean validUserSession = true;

        // SE ESTIVER AMBIENTE COM DADOS DE USUARIO...
        if (!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
            // Runs when the login is not "", which includes a null login. The logon callback
            // reruns this whole method, and validateSessionID's result decides whether the search
            // goes on now.
            CallBack logonCallBack = new CallBack() {
                @Override
                public void executeTask(Object obj) {
                    actionGetAvailabilityByTripByPoints(fragment, callBack);
                } };

                validUserSession = new UserSessionController()
                                        .validateSessionID(fragment.getActivity(), logonCallBack);
        }

        if (isValidSession(fragment) && validUserSession) {
            Calendar today = Calendar.getInstance();

            today.clear(Calendar.HOUR_OF_DAY);
            today.clear(Calendar.AM_PM);
            today.clear(Calendar.MINUTE);
            today.clear(Calendar.SECOND);
            today.clear(Calendar.MILLISECOND);

            // Infants are left out of the count; they are priced separately and handled as SSRs.
            final short paxCount = (short) (numeroAdultos + numeroCriancas);

            int index = 0;
            paxPriceTypes = new ArrayList<BWSPaxPriceTypeBean>(paxCount);

            // Adults fill the first numeroAdultos slots and children the rest, so 2 adults and 1
            // child give adult, adult, child.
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
            // Request 0 is the outbound leg; begin and end both carry the departure date formatted
            // as yyyy/MM/dd HH:mm.
            tripAvailabilityRequest.getAvailabilityRequests().add(0, new AvailabilityRequest());
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setDepartureStation(SelectStationController.getOrigem().getIATA());
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setBeginDateString((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(SelectDateController.getDataPartida()));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setEndDateString((new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(SelectDateController.getDataPartida()));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setArrivalStation(SelectStationController.getDestino().getIATA());
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setPaxCount(paxCount);
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setPaxPriceTypes(new ArrayList<String>());

            // Adds each configured pax type once, so 2 adults and 1 child send one adult type and
            // one child type.
            for (BWSPaxPriceTypeBean paxPriceType : paxPriceTypes) {
                if (!paxPriceTypeAdded(tripAvailabilityRequest.getAvailabilityRequests().get(0).getPaxPriceTypes(), paxPriceType.getPaxType())) {
                    tripAvailabilityRequest.getAvailabilityRequests().get(0).getPaxPriceTypes().add(paxPriceType.getPaxType());
                }
            }

            tripAvailabilityRequest.getAvailabilityRequests().get(0).setFareTypes(Arrays.asList(CacheData.getConfigurationValue(ConfiguracaoEnum.FARE_TYPES.toString()).split(",")));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setFlightType(BWSFlightTypeEnum.ALL.ordinal());
            // Short.valueOf throws NumberFormatException on a missing or non-numeric configured
            // value.
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setMaximumConnectingFlights(Short.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MAXIMUM_CONNECTING_FLIGHTS.toString())));
            tripAvailabilityRequest.getAvailabilityRequests().get(0).setFareClassControl(1);

            // The return request swaps the stations and uses the return date; a one-way trip sends
            // request 0 alone.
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

            // Fully qualified because the cash flow's imported GetAvailabilityByTripRequest has
            // the same simple name.
            br.com.cyteno.model.ws.tam.request.taws.GetAvailabilityByTripRequest getAvailabilityByTripRequest = new br.com.cyteno.model.ws.tam.request.taws.GetAvailabilityByTripRequest();

            getAvailabilityByTripRequest.setAdultAmount(new Integer(this.numeroAdultos));
            getAvailabilityByTripRequest.setChildAmount(new Integer(this.numeroCriancas));

            // A points-only search is requested just for POINTS; MONEY_AND_POINTS sends false.
            getAvailabilityByTripRequest.setPointsOnly(paymentMethod==PaymentMethodEnum.POINTS);
            getAvailabilityByTripRequest.setTripAvailabilityRequest(tripAvailabilityRequest);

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
                            // On failure, availability keeps its previous value and the callback
                            // decides what to show.
                            if(response.getGetAvailabilityByTripResult().getResult().isSucesso()) {
                                Schedule schedule = response.getGetAvailabilityByTripResult().getSchedule();
                                List<PaxFareDTO> listPaxFare;

                                // Reset on each reply, so an earlier international search does not
                                // carry over into this one.
                                international = false;

                                // verifica se a viagem eh nacional ou internacional
                                loop_verifica_mercado: for (int x = 0; x < schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket().size(); x++) {

                                    // Only the first ArrayOfJourneyDateMarket is scanned; the
                                    // first international segment found ends all three loops.
                                    loop_verifica_journeys: for (Journey journey : schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket().get(x).getJourneys().getJourney()) {

                                        loop_verifica_segment: for (Segment segment : journey.getSegments().getSegment()) {

                                            if (segment.getInternational() == true){
                                                international = true;
                                                break loop_verifica_mercado;
                                            }
                                        }
                                    }
                                }

                                // A new object drops the previous search, its subtotals and any
                                // discount.
                                availability = new AvailabilityDTO();
                                availability.setRoundTrip(tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA);
                                availability.setSchedules(new ArrayList<ScheduleDTO>(schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket().size()));

                                int numSchedule = 0;

                                ScheduleDTO scheduleDTO;
                                JourneyDTO journey;
                                PaxFareDTO paxFare;
                                List<JourneyDTO> journeys;

                                for (JourneyDateMarket jdm : schedule.getArrayOfJourneyDateMarket().get(0).getJourneyDateMarket()) {
                                    availability.getSchedules().add(numSchedule, new ScheduleDTO());

                                    // A market with no journeys still gets a placeholder
                                    // ScheduleDTO, so indices stay 0 for outbound and 1 for
                                    // return; the defaults further down fill it in.
                                    if(jdm.getJourneys().getJourney().size()==0) {
                                        numSchedule++;
                                        continue;
                                    }

                                    journeys = new ArrayList<JourneyDTO>();
                                    for (Journey jr : jdm.getJourneys().getJourney()) {

                                        // Journeys whose first segment has no scheduled departure
                                        // are skipped.
                                        if(jr.getSegments().getSegment().get(0).getSTD()==null)
                                            continue;

                                        listPaxFare = new ArrayList<PaxFareDTO>();

                                        // Fares are read from the first segment only; a journey
                                        // without them keeps an empty fare list.
                                        if (jr.getSegments().getSegment().get(0).getFares()!=null && jr.getSegments().getSegment().get(0).getFares().getFare()!=null) {
                                            for(Fare fr : jr.getSegments().getSegment().get(0).getFares().getFare()) {
                                                paxFare = new PaxFareDTO();
                                                paxFare.setFareSellKey(fr.getFareSellKey());
                                                paxFare.setFareBasisCode(fr.getFareBasisCode());
                                                paxFare.setClassOfService(fr.getClassOfService());
                                                paxFare.setRuleNumber(fr.getRuleNumber());
                                                paxFare.setProductClass(fr.getProductClass());

                                                // Uses the first loyalty amount: adult amount and
                                                // points, the infant amount only for international
                                                // trips with infants, and child amount and points
                                                // only when children travel.
                                                if(fr.getLoyaltyAmounts()!=null && fr.getLoyaltyAmounts().size()>0) {
                                                    paxFare.setFarePriceAdult(fr.getLoyaltyAmounts().get(0).getAmount());
                                                    paxFare.setFarePricePointAdult(fr.getLoyaltyAmounts().get(0).getPoints());

                                                    if(international && numeroBebes>0)
                                                        paxFare.setFarePriceInfant(fr.getLoyaltyAmounts().get(0).getAmountINF());

                                                    if(numeroCriancas>0) {
                                                        paxFare.setFarePriceChildren(fr.getLoyaltyAmounts().get(0).getAmountCHD());
                                                        paxFare.setFarePricePointChildren(fr.getLoyaltyAmounts().get(0).getPointsCHD());
                                                    }
                                                }

                                                listPaxFare.add(paxFare);
                                            }

                                            // primeiraLeg supplies the departure offset in minutes
                                            // used for the cutoff below.
                                            Leg primeiraLeg = jr.getSegments().getSegment().get(0).getLegs().getLeg().get(0);
                                            Leg leg = jr.getSegments().getSegment().get((jr.getSegments().getSegment().size() - 1)).getLegs().getLeg().get(jr.getSegments().getSegment().get((jr.getSegments().getSegment().size() - 1)).getLegs().getLeg().size() - 1);
                                            // Total legs across all segments, stored as the
                                            // connection count: a direct flight gives 1, and two
                                            // single-leg segments give 2.
                                            int legsCount = 0;

                                            for (Segment s : jr.getSegments().getSegment()) {
                                                legsCount += s.getLegs().getLeg().size();
                                            }

                                            // Cutoff = now + origin offset + configured margin;
                                            // journeys departing earlier are dropped. With an
                                            // offset of -180 and a margin of 60, the cutoff is two
                                            // hours before now.
                                            Calendar horaLocal = Calendar.getInstance();
                                            horaLocal.add(Calendar.MINUTE, primeiraLeg.getLegInfo().getDeptLTV()); //adiciona o fuso do aeroporto de origem
                                            horaLocal.add(Calendar.MINUTE,Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_ADICIONAL_PARA_GET_AVAILABILITY.toString()))); // adiciona o tempo para considerar para trocar voos

                                            // International journeys also need at least one fare
                                            // on the first segment. Domestic ones are kept even
                                            // with an empty fare list.
                                            if (international) {
                                                if (jr.getSegments().getSegment().get(0).getSTD().compareTo(horaLocal.getTime()) >= 0 && jr.getSegments().getSegment().get(0).getFares().getFare().size() > 0) {
                                                    journey = new JourneyDTO();
                                                    journey.setSTD(jr.getSegments().getSegment().get(0).getSTD());
                                                    journey.setSTA(jr.getSegments().getSegment().get((jr.getSegments().getSegment().size() - 1)).getSTA());
                                                    journey.setDuration(jr.getTravelTime());
                                                    journey.setConnectionCount(legsCount);
                                                    // Two descriptions are built: a short stop count and
                                                    // a detailed list of stop stations.
                                                    journey.setLegsDescription(getLegsDescription(fragment, jr.getSegments(), false));
                                                    journey.setLegsDescriptionDetailed(getLegsDescription(fragment, jr.getSegments(), true));
                                                    journey.setSellKey(jr.getJourneySellKey());
                                                    journey.setFlightDesignator(new FlightDesignatorDTO());
                                                    journey.getFlightDesignator().setCarrierCode(jr.getSegments().getSegment().get(0).getFlightDesignator().getCarrierCode());
                                                    journey.getFlightDesignator().setFlightNumber(jr.getSegments().getSegment().get(0).getFlightDesignator().getFlightNumber());
                                                    journey.getFlightDesignator().setOpSuffix(jr.getSegments().getSegment().get(0).getFlightDesignator().getOpSuffix());
                                                    // The flight numbers of all segments, joined with
                                                    // "/".
                                                    journey.setFlightNumbers(getFlightNumbers(jr.getSegments()));
                                                    journey.setLegs(new ArrayList<LegDTO>());

                                                    // Copies every leg of every segment in order, so
                                                    // legs holds the whole itinerary.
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

                                    // Station codes and date come from the market; station names
                                    // come from the local station list.
                                    availability.getSchedules().get(numSchedule).setArrivalStation(jdm.getArrivalStation());
                                    availability.getSchedules().get(numSchedule).setDepartureDate(jdm.getDepartureDate());
                                    availability.getSchedules().get(numSchedule).setDepartureStation(jdm.getDepartureStation());

                                    // journeys stays null on an empty result, and the block below
                                    // uses that to find schedules to fill with the searched route.
                                    if (journeys.size() > 0)
                                        availability.getSchedules().get(numSchedule).setJourneys(journeys);

                                    availability.getSchedules().get(numSchedule).setArrivalStationName(getStationName(jdm.getArrivalStation()));
                                    availability.getSchedules().get(numSchedule).setDepartureStationName(getStationName(jdm.getDepartureStation()));
                                    // The counts are copied into each schedule; PriceItinerary and
                                    // SellByKey read them back from schedule 0.
                                    availability.getSchedules().get(numSchedule).setAdultCount(numeroAdultos);
                                    availability.getSchedules().get(numSchedule).setChildCount(numeroCriancas);
                                    availability.getSchedules().get(numSchedule).setInfantCount(numeroBebes);

                                    numSchedule++;
                                }

                                Iterator<ScheduleDTO> iteratorSchedule = availability.getSchedules().listIterator(0);

                                // When the outbound schedule has no journeys, it is filled from
                                // the search: origin to destination on the departure date, with an
                                // empty list. The date is stored in listDate under 0.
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
                                // exists. That schedule gets the reverse route and the return date
                                // under index 1.
                                iteratorSchedule = availability.getSchedules().listIterator(1);

                                if (iteratorSchedule.hasNext() && availability.getSchedules().get(1).getJourneys() == null) {
                                    availability.getSchedules().get(1).setArrivalStation(SelectStationController.getOrigem().getIATA());
                                    availability.getSchedules().get(1).setArrivalStationName(getStationName(SelectStationController.getOrigem().getIATA()));
                                    availability.getSchedules().get(1).setDepartureDate(SelectDateController.getDataRetorno());
                                    availability.getSchedules().get(1).setDepartureStation(SelectStationController.getDestino().getIATA());
                                    availability.getSchedules().get(1).setDepartureStationName(getStationName(SelectStationController.getDestino().getIATA()));
                                    availability.getSchedules().get(1).setJourneys(Collections.<JourneyDTO>emptyList());
                                    listDate.put(1, SelectDateController.getDataRetorno());
                                }

                            }

                            // Dismissed in both outcomes, before the callback runs.
                            progDialogGetAvailability.dismiss();

                            if(callBack!=null)
                                callBack.executeTask(response);

                        }
                    });
        }
    }

  
  /**
   * Cash search. Builds the same request as maps serialized by Gson and posts it; the availability
   * handler parses the reply and updates the flight screen.
   */
  public void actionGetAvailabilityByTrip(final Fragment fragment) {
    if (isValidSession(fragment)) {
			
			// Today at midnight, compared with the departure date to detect a same-day search. It
			// matches when the stored departure date is also at midnight.
			Calendar calendarZerado = Calendar.getInstance();
      calendarZerado.set(Calendar.HOUR_OF_DAY, 0);
      calendarZerado.clear(Calendar.AM_PM);
      calendarZerado.clear(Calendar.MINUTE);
      calendarZerado.clear(Calendar.SECOND);
      calendarZerado.clear(Calendar.MILLISECOND);
      
      // Infants are left out of the priced passenger count.
      short paxCount = (short) (numeroAdultos+numeroCriancas);
      
      paxPriceTypes = new ArrayList<BWSPaxPriceTypeBean>(paxCount);
      
			for (int i = 0; i < numeroAdultos; i++) {
				paxPriceTypes.add(i, new BWSPaxPriceTypeBean());
				paxPriceTypes.get(i).setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()));
			}
			
			for (int i = numeroAdultos; i < paxCount; i++) {
			  paxPriceTypes.add(i, new BWSPaxPriceTypeBean());
				paxPriceTypes.get(i).setPaxType(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()));
			}
			
			// Stays null unless the departure is today.
			BWSTimeBean begintime = null;
			
			// Departure today: only flights after now plus the configured margin
			if (SelectDateController.getDataPartida().compareTo(calendarZerado.getTime()) == 0) {
				Calendar calendarAgora = Calendar.getInstance();  
				calendarAgora.add(Calendar.MINUTE, Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_ADICIONAL_PARA_GET_AVAILABILITY.toString())));
				begintime = new BWSTimeBean();
				// Minutes since midnight of now plus the margin: 14:20 with a margin of 60 gives
				// 15:20, which is 920.
				begintime.setTotalMinutes(calendarAgora.get(Calendar.HOUR_OF_DAY)*60 + calendarAgora.get(Calendar.MINUTE));
			}
      
      
      
      // The trip type's value serves only as an initial capacity here; the requests actually added
      // are decided below.
      List<Map<String, Object>> requests = new ArrayList<Map<String, Object>>(tipoCompraPassagem.getValue());
      requests.add(0, new HashMap<String, Object>());
      requests.get(0).put("DepartureStation", SelectStationController.getOrigem().getIATA());
      requests.get(0).put("ArrivalStation", SelectStationController.getDestino().getIATA());
      requests.get(0).put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
      requests.get(0).put("BeginDate", SelectDateController.getDataPartida());
      requests.get(0).put("EndDate", SelectDateController.getDataPartida());
      requests.get(0).put("BeginTime", begintime);
      requests.get(0).put("PaxCount", paxCount);
      // Both requests share the same paxPriceTypes list object.
      requests.get(0).put("PaxPriceTypes", paxPriceTypes);
      requests.get(0).put("FareTypes", CacheData.getConfigurationValue(ConfiguracaoEnum.FARE_TYPES.toString()).split(","));
      requests.get(0).put("FlightType", BWSFlightTypeEnum.ALL);
      requests.get(0).put("MaximumConnectingFlights", Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MAXIMUM_CONNECTING_FLIGHTS.toString())));
      requests.get(0).put("FareClassControl", 1);
      
			if (tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA) {
			  requests.add(1, new HashMap<String, Object>());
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
			  // The return request gets the time filter only when it leaves on the same day as the
			  // outbound, and begintime is null unless that day is today.
			  if (SelectDateController.getDataRetorno().compareTo(SelectDateController.getDataPartida()) == 0) {
			    requests.get(1).put("BeginTime", begintime);
			  }
			}
      
      // The inner request and the session context are serialized to strings first, then wrapped
      // again by the outer toJson.
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("AvailabilityRequests", requests);
      
      GetAvailabilityByTripRequest getAvailabilityByTripRequest = new GetAvailabilityByTripRequest();
      getAvailabilityByTripRequest.setSessionContext(gson.toJson(sessionContext));
      getAvailabilityByTripRequest.setTripAvailabilityRequest(gson.toJson(root));
      
      String json = gson.toJson(getAvailabilityByTripRequest);
      
      // Installed before posting, so the handler is in place when its callbacks fire.
      initResponseHandlerGetAvailabilityByTrip(fragment);
      
      
      WebService.postTudoAzul(
          fragment.getActivity(),
          "BookingManager.svc/GetAvailabilityByTrip", 
          json, 
          responseHandlerGetAvailabilityByTrip);
      
      
    }
  }

  /**
   * Default continuation of pricing: opens the summary fragment, or shows the error.
   */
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
  
  /**
   * Prices the selection. For each schedule it sends the first journey's sell key and the first
   * fare whose product class belongs to the chosen family class, plus a flight designator for SSR
   * pricing. It adds one passenger entry per adult and child. The handler fills in subtotals and
   * totals, then calls callBack.
   */
  public void actionGetPriceItinerary(final Fragment fragment, final CallBack<ResultadoTudoAzulBean> callBack) {
    if (isValidSession(fragment)) {
      
      BWSPriceKeyBean priceKeyBean;
      
      List<BWSPriceKeyBean> priceKeys = new ArrayList<BWSPriceKeyBean>(availability.getSchedules().size());
      
      List<BWSSSRRequestBean> ssrRequests = new ArrayList<BWSSSRRequestBean>(availability.getSchedules().size());
      
      for (int i = 0; i < availability.getSchedules().size(); i++) {
        ScheduleDTO schedule = availability.getSchedules().get(i);
        
        priceKeyBean = new BWSPriceKeyBean();
        
        priceKeys.add(i, priceKeyBean);
        
        // journeys.get(0) is treated as the chosen journey throughout pricing, selling and fare
        // rules.
        priceKeys.get(i).setJourneySellKey(schedule.getJourneys().get(0).getSellKey());
        
        for (PaxFareDTO paxFare: schedule.getJourneys().get(0).getPaxFare()) {
          // If no fare matches, the price key is sent without a fare sell key.
          if (Arrays.asList(getProductClassCode(listFamilyClass.get(i))).contains(paxFare.getProductClass())) {
            priceKeys.get(i).setFareSellKey(paxFare.getFareSellKey());
            break;
          }
        }
        
        ssrRequests.add(i, new BWSSSRRequestBean());
        
        ssrRequests.get(i).setFlightDesignator(new BWSFlightDesignatorBean());
        ssrRequests.get(i).getFlightDesignator().setCarrierCode(schedule.getJourneys().get(0).getFlightDesignator().getCarrierCode());
        ssrRequests.get(i).getFlightDesignator().setFlightNumber(schedule.getJourneys().get(0).getFlightDesignator().getFlightNumber());
        // Only the first character of the suffix is sent; an empty suffix throws
        // StringIndexOutOfBoundsException.
        ssrRequests.get(i).getFlightDesignator().setOpSuffix(schedule.getJourneys().get(0).getFlightDesignator().getOpSuffix().charAt(0));
      }
      
      // The counts come from schedule 0, where the search copied them.
      short adultCount = availability.getSchedules().get(0).getAdultCount();
      short paxCount = (short) (adultCount + availability.getSchedules().get(0).getChildCount());
      
      List<BWSPassengerBean> passengers = new ArrayList<BWSPassengerBean>(paxCount);
      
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
      // Uses the same double encoding as the other calls.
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
  
  /**
   * Starts a chain of fare-rule calls, one per schedule. The handler stores each reply, advances
   * the index and calls actionGetFareRuleInfo again. Once every schedule has a reply, that method
   * opens the terms screen.
   */
  public void getFareRuleInfo(Fragment fragment) {
    if (isValidSession(fragment)) {
      getFareRuleInfoIndex = 0;
      getFareRuleInfoResponses = new ArrayList<GetFareRuleInfoResponse>();
      showProgressDialog(fragment);
      actionGetFareRuleInfo(fragment);
    }
  }
  
  /**
   * One step of the chain. It requests the rules for the schedule at getFareRuleInfoIndex; past
   * the last schedule, it joins the stored HTML and opens the terms fragment.
   */
  private void actionGetFareRuleInfo(Fragment fragment) {
    ListIterator<ScheduleDTO> iterator = availability.getSchedules().listIterator(getFareRuleInfoIndex);
    // True while the index is below the number of schedules; the name is used as it stands.
    boolean idaVolta = iterator.hasNext();
    
    if (idaVolta) {
      JourneyDTO journey = availability.getSchedules().get(getFareRuleInfoIndex).getJourneys().get(0);
      // The fare of the chosen family class supplies the basis code, rule number and class of
      // service.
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
      // The first reply gets the outbound heading and each later reply the return heading,
      // separated by blank lines.
      StringBuilder sb = new StringBuilder();
      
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

  /**
   * Sells the selected journey of each schedule with the fare of its chosen family class;
   * sellByPoints is true for both points modes. The handler builds the booking request, passengers
   * and infant SSRs.
   */
  public void actionSellByKey(Fragment fragment) {
    if (isValidSession(fragment)) {
      List<Map<String, Object>> sellKeyList = new ArrayList<Map<String, Object>>();
      
      for (int i = 0; i < availability.getSchedules().size(); i++) {
        PaxFareDTO paxFare = getPaxFare(availability.getSchedules().get(i).getJourneys().get(0), listFamilyClass.get(i));
        
        sellKeyList.add(i, new HashMap<String, Object>());
        
        sellKeyList.get(i).put("JourneySellKey", availability.getSchedules().get(i).getJourneys().get(0).getSellKey());
        sellKeyList.get(i).put("FareSellKey", paxFare.getFareSellKey());
      }
      
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
      root.put("PaxResidentCountry", CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
      root.put("SellKeyList", sellKeyList);
      root.put("PaxPriceTypes", paxPriceTypes);
      // PaxCount matches paxPriceTypes, so infants are not counted.
      root.put("PaxCount", paxPriceTypes.size());
      root.put("ActionStatusCode", CacheData.getConfigurationValue(ConfiguracaoEnum.ACTION_STATUS_CODE.toString()));
      root.put("SourceOrganization", CacheData.getConfigurationValue(ConfiguracaoEnum.SOURCE_ORGANIZATION.toString()));
      
      SellByKeyRequest sellByKeyRequest = new SellByKeyRequest();
      sellByKeyRequest.setSessionContext(gson.toJson(sessionContext));
      sellByKeyRequest.setSellByPoints(paymentMethod != PaymentMethodEnum.MONEY);
      // The sell request is serialized to a string inside the outer request, like the others.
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

  /**
   * Sends the infant SSRs prepared by the SellByKey handler, so SellByKey must have succeeded
   * first. The handler advances the contact fragment.
   */
  public void actionSellSSR(Fragment fragment) {
    if (isValidSession(fragment)) {
      Map<String, Object> root = new HashMap<String, Object>();
      root.put("CollectedCurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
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

  /**
   * Looks up an address by postal code. The handler writes it into the booking contact, so the
   * booking request must already exist.
   */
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
      
      // A local plain Gson, without the field's date format, serializes this request.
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

  /**
   * Loads the card brands. The handler may add TA variants and sorts the list before the payment
   * fragment shows it.
   */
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

	/**
	 * This method is responsible for calling the method that connects to the
	 * remote method ApplyPromotion and add the responseHandler to this call
	 * 
	 * 
	 * @param fragment
	 *            - Fragment object
	 * @param formsOfPayment
	 *            - Code of the payment method selected
	 */
	@SuppressWarnings("static-access")
	public void actionApplyPromotionCode(final Fragment fragment, BWSFormsOfPaymentBean formsOfPayment) {
		if (isValidSession(fragment)) {
			ApplyPromotionRequest promotionRequest = new ApplyPromotionRequest();
			promotionRequest.setAgentCode("");
			promotionRequest.setDomainCode("");
			promotionRequest.setLocationCode("");
			promotionRequest.setOrganizationCode("");
			promotionRequest.setRecordLocator("");

			// para todo método diferente de TA, o promocode deve ser vazio;
			// se uma promoção foi aplicada antes, é necessario zerar a promoção
			promotionRequest.setPromotionCode(getPromotionCode(formsOfPayment.getPaymentMethodCode()));

			// Sent with the session secure token as the sessionId parameter.
			String jsonEntity = gson.toJson(promotionRequest, ApplyPromotionRequest.class);

			HashMap<String, String> parametros = new HashMap<String, String>();
			parametros.put("sessionId", sessionContext.getSecureToken());

			boolean isToApllyPromoCode = !"".equals(promotionRequest.getPromotionCode());

			// Calls ApplyPromotion to apply a code or to undo one applied earlier. With neither,
			// the totals are reset locally and installments are fetched at once.
			if (isToApllyPromoCode || promoCodeApplied) {

				// The handler receives the base method code, with any "-TA" suffix stripped, for
				// the installment call.
				initResponseHandlerApplyPromotionCode(fragment, isToApllyPromoCode, getFactoryPaymentMethodCode(formsOfPayment.getPaymentMethodCode()));

				WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/ApplyPromotion", parametros, jsonEntity, responseHandlerApplyPromotionCode);
			} else {
				// Without a promotion, the amount to pay is the full total.
				availability.setDiscount(BigDecimal.ZERO);
				availability.setTotalPay(availability.getTotal());
				actionGetPaymentInstallmentInfo(fragment, formsOfPayment.getPaymentMethodCode());
			}

		}
	}

	/**
	 * This method is used to configure the call to the ApplyPromotionCode
	 * 
	 * @param fragment
	 *            Fragment object
	 * @param isToApllyPromoCode
	 *            - boolean that indicates if the promo code must be applied to
	 *            the request method
	 * @param paymentMethodCode
	 *            - Code of the payment used to fetch the installments afterwards
	 */
	private void initResponseHandlerApplyPromotionCode(final Fragment fragment, final boolean isToApllyPromoCode, final String paymentMethodCode) {
		responseHandlerApplyPromotionCode = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Opens the installment dialog here, so it stays up through the installment call
				// that onFinish starts.
				if (null == progDialogGetPaymentInstallmentInfo || !progDialogGetPaymentInstallmentInfo.isShowing()) {
					progDialogGetPaymentInstallmentInfo = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_parcelas);
				}
			}

			@Override
			public void onSuccess(String content) {
				try {
					ApplyPromotionResponse promotionResponse = gson.fromJson(content, ApplyPromotionResponse.class);

					if (promotionResponse.getResultadoTudoAzulBean().getSucesso()) {
						BigDecimal totalCost = promotionResponse.getTotalCost();
						// The discount is the total minus the server's cost: a total of 1000.00
						// and a cost of 900.00 give a discount of 100.00 and 900.00 to pay.
						availability.setDiscount(availability.getTotal().subtract(promotionResponse.getTotalCost()));
						availability.setTotalPay(totalCost);
						// A removal call passes false, so the flag clears once the server
						// confirms.
						promoCodeApplied = isToApllyPromoCode;
					} else {
						availability.setDiscount(BigDecimal.ZERO);
						availability.setTotalPay(availability.getTotal());
					}

				} catch (Exception e) {
					// Parse errors also reset the discount, through onFailure.
					onFailure(e, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				availability.setDiscount(BigDecimal.ZERO);
				availability.setTotalPay(availability.getTotal());
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				// Runs after both outcomes, so installments are requested with whichever totalPay
				// was just set.
				actionGetPaymentInstallmentInfo(fragment, paymentMethodCode);
			}
		};
	}

	/**
	 * This method is responsible for extracting the promo code from the payment
	 * code entered
	 * 
	 * @param paymentMethodCode
	 *            - Code of the payment the user entered
	 * @return String
	 */
	private String getPromotionCode(String paymentMethodCode) {
		// Only codes with "-TA" carry a promotion code, taken from field 1 of the matching TA
		// configuration entry. Other codes, or an entry with a single field, give "".
		String promotionCode = "";
		if (paymentMethodCode.contains("-TA")) {

			String[] arrItaucardConfigs = getItaucardTAFOP(paymentMethodCode);

			if (arrItaucardConfigs.length > 1) {
				promotionCode = arrItaucardConfigs[1];
			}

		}
		return promotionCode;
	}

	/**
	 * For cash purchases only, finds the TA configuration entry whose first field equals the base
	 * method code, ignoring case. Entries are '|'-separated, fields split on '/'. Returns all its
	 * fields: 1 is the promotion code, 2 the display name, 3 the discount read by getDiscount.
	 * Other modes, or no match, give an empty array.
	 */
	private String[] getItaucardTAFOP(String paymentMethodCode) {
		if (paymentMethod == PaymentMethodEnum.MONEY) {
			String[] arrItaucardTaFop = CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_TA_FOP.toString()).split("\\|");
			for (String itaucardtaFop : arrItaucardTaFop) {
				String code = getFactoryPaymentMethodCode(paymentMethodCode);
				String[] arrItaucardConfigs = itaucardtaFop.split("\\/");

				if (arrItaucardConfigs[0].equalsIgnoreCase(code))
					return arrItaucardConfigs;
			}
		}
		return new String[0];
	}

	/**
	 * Strips the TA marker by keeping the text before the first '-', so "XY-TA" becomes "XY";
	 * codes without "-TA" are returned unchanged.
	 */
	public String getFactoryPaymentMethodCode(String paymentMethodCode) {
		return paymentMethodCode.contains("-TA") ? paymentMethodCode.split("\\-")[0] : paymentMethodCode;
	}

	/**
	 * The code must have a TA entry in cash mode, because an empty result makes fop[3] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getDiscount(String paymentMethodCode) {
		String[] fop = getItaucardTAFOP(getFactoryPaymentMethodCode(paymentMethodCode));
		return fop[3];
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method GetPaymentInstallmentInfo and add the responseHandler to this
	 * call.
	 * 
	 * 
	 * @param fragment
	 *            Object fragment
	 * @param paymentMethodCode
	 *            - Code of the payment
	 */
	public void actionGetPaymentInstallmentInfo(Fragment fragment, String paymentMethodCode) {
		// Asks for installment plans for the amount to pay. It sends PaymentMethodCode, plus
		// Amount and TaxAmount in cents; the tax is the sum of the travel fees PriceItinerary
		// stored on each selected journey.
		if (isValidSession(fragment)) {

			Map<String, Object> paymentParams = new HashMap<String, Object>();

			paymentParams.put("PaymentMethodCode", paymentMethodCode);
			// In cents: 1234.50 is sent as 123450.
			paymentParams.put("Amount", removerSeparadoresDeValor(availability.getTotalPay()));
			paymentParams.put("CurrencyCode", CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));

			BigDecimal taxValue = BigDecimal.ZERO;
			for (ScheduleDTO schedule : availability.getSchedules()) {
				// amountTravelFee is null until PriceItinerary has run, and adding null throws
				// NullPointerException.
				taxValue = taxValue.add(((JourneyDTO) schedule.getJourneys().get(0)).getAmountTravelFee());
			}

			paymentParams.put("TaxAmount", removerSeparadoresDeValor(taxValue));

			GetPaymentInstallmentInfoRequest installmentInfoRequest = new GetPaymentInstallmentInfoRequest();
			installmentInfoRequest.setPaymentInstallmentInfoRequest(gson.toJson(paymentParams));

			String jsonEntity = gson.toJson(installmentInfoRequest, GetPaymentInstallmentInfoRequest.class);

			initResponseHandlerGetPaymentInstallmentInfo(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/GetPaymentInstallmentInfo", jsonEntity, responseHandlerGetPaymentInstallmentInfo);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method AddInterestFee and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 */
	public void actionAddInterestFee(Fragment fragment) {
		// Posts an empty AddInterestFee request; the handler reports failures and nothing else.
		if (isValidSession(fragment)) {

			HashMap<String, String> parametros = new HashMap<String, String>();

			AddInterestFeeRequest interestFeeRequest = new AddInterestFeeRequest();

			String jsonEntity = gson.toJson(interestFeeRequest, AddInterestFeeRequest.class);

			initResponseHandlerAddInterestFee(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/AddInterestFee", jsonEntity, responseHandlerAddInterestFee);
		}
	}

	/**
	 * Checks whether the first six digits of the card are among the BINs
	 * configured for the TA payment method; other methods are always valid.
	 * 
	 * @param paymentMethodCode
	 * @param cardNumber
	 * @return
	 */
	public Boolean isValidBin(String paymentMethodCode, String cardNumber) {
		// Compares the first six digits with the BIN list configured for the base method. A card
		// number shorter than six characters throws StringIndexOutOfBoundsException. Methods
		// without "-TA" pass unchecked.
		if (paymentMethodCode.contains("-TA")) {
			String[] arrItaucardConfigs = getItaucardTABin(paymentMethodCode);
			String bin = cardNumber.substring(0, 6);
			return Arrays.asList(arrItaucardConfigs).contains(bin);
		}
		return true;
	}

	/**
	 * Configuration entries are separated by '|', each in the form "code-bin1/bin2". The entry
	 * whose code equals the base method code, ignoring case, yields its BIN list. No match yields
	 * an empty array, so isValidBin returns false.
	 */
	private String[] getItaucardTABin(String paymentMethodCode) {
		String[] arrItaucardTaFop = CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_TA_BIN.toString()).split("\\|");
		for (String itaucardtaBin : arrItaucardTaFop) {
			String[] itauCardBin = itaucardtaBin.split("\\-");
			if (itauCardBin[0].equalsIgnoreCase(getFactoryPaymentMethodCode(paymentMethodCode)))
				return itauCardBin[1].split("\\/");
		}
		return new String[0];
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method AddPaymentToBooking and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 */
	public void actionAddPaymentToBooking(Fragment fragment) {
		// Adds the card payment set by the fragment, with waiveFee false. The handler prepares the
		// booking request and calls Commit.
		if (isValidSession(fragment)) {

			BookingPaymentRequest request = new BookingPaymentRequest();

			request.setSessionContext(gson.toJson(sessionContext));
			request.setPayment(gson.toJson(payment));
			request.setWaiveFee(false);

			String jsonEntity = gson.toJson(request, BookingPaymentRequest.class);

			initResponseHandlerAddPaymentToBooking(fragment);

			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/AddPaymentToBooking", jsonEntity, responseHandlerAddPaymentToBooking);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method BookingCommit and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 */
	public void actionBookingCommit(Fragment fragment) {
		// Commits bookingRequest. The handler stores the record locator and starts polling the
		// payment status.
		if (isValidSession(fragment)) {
			BookingCommitRequest request = new BookingCommitRequest();

			request.setSessionContext(gson.toJson(sessionContext));
			request.setBookingRequest(gson.toJson(bookingRequest));

			String jsonEntity = gson.toJson(request, BookingCommitRequest.class);

			initResponseHandlerBookingCommit(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/Commit", jsonEntity, responseHandlerBookingCommit);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method GetBooking and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object fragment
	 * @param callBack
	 *            Object Callback to return the result of the method GetBooking
	 */
	public void actionGetBooking(Fragment fragment, final CallBack<GetBookingResponse> callBack) {
		// Fetches the committed booking by record locator through the booking client, using a
		// session built from the same secure token. callBack receives the reply after the dialog
		// closes.
		if (isValidSession(fragment)) {
			SessionContext sessionTAM = new SessionContext();
			sessionTAM.setSecureToken(sessionContext.getSecureToken());

			showProgressDialog(fragment);
			TAMClient.getBookingManager().getBooking(sessionTAM, compraPassagemController.getRecordLocator(), new RequestListener<GetBookingResponse>() {

				@Override
				public void onResume(GetBookingResponse response) {
					dismissProgressDialog();

					if (callBack != null) {
						callBack.executeTask(response);
					}
				}

			});

		}
	}

	/**
	 * 
	 * Method responsible for calling the serviço GetBookingFromState
	 * 
	 * @param fragment
	 *            Object fragment
	 * @param callBack
	 *            Object Callback to return the result
	 */
	public void actionGetBookingFromState(Fragment fragment, final CallBack<GetBookingFromStateResponse> callBack) {
		// Reads the booking state, signed with the URL-decoded secure token; the application
		// session id is set to that token first. An UnsupportedEncodingException becomes a failed
		// response passed to callBack, so callBack must not be null.
		if (isValidSession(fragment)) {

			try {
				//Seta o sessionid da aplicação com o token da sessão atual
				AzulApplication.setSessionId(sessionContext.getSecureToken());
				
				GetBookingFromStateRequest fromStateRequest = new GetBookingFromStateRequest();
				fromStateRequest.setSignature(URLDecoder.decode(sessionContext.getSecureToken(), "UTF-8"));

				ACSClient.getBookingService().getBookingFromState(fromStateRequest, new RequestListener<GetBookingFromStateResponse>() {
					@Override
					public void onResume(GetBookingFromStateResponse response) {
						callBack.executeTask(response);
					}
				});

			} catch (UnsupportedEncodingException e) {
				GetBookingFromStateResponse response = new GetBookingFromStateResponse();
				response.setResultado(new Resultado());
				response.getResultado().setSucesso(false);
				response.getResultado().setErrorMessage((null == e.getMessage() ? e.toString() : e.getMessage()));

				callBack.executeTask(response);
			}
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method GetBookingPayments and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object Fragment
	 */
	public void actionGetBookingPayments(Fragment fragment) {
		if (isValidSession(fragment)) {
			GetBookingPaymentsRequest request = new GetBookingPaymentsRequest();

			request.setSessionContext(gson.toJson(sessionContext));
			request.setRecordLocator(recordLocator);

			String jsonEntity = gson.toJson(request, GetBookingPaymentsRequest.class);

			initResponseHandlerGetBookingPayments(fragment);
			WebService.postTudoAzul(fragment.getActivity(), "BookingManager.svc/GetBookingPayments", jsonEntity, responseHandlerGetBookingPayments);
		}
	}

	/**
	 * Method responsible for calling the method that connects to the remote
	 * method Logout and add the responseHandler to this call
	 * 
	 * @param fragment
	 *            Object Fragment
	 */
	public void actionLogout(Fragment fragment) {
		// A GET with the current application session id; the handler clears that id whatever the
		// outcome.
		initResponseHandlerLogout(fragment);

		HashMap<String, String> parametros = new HashMap<String, String>();
		parametros.put("sessionId", AzulApplication.getSessionId());

		WebService.getTudoAzul(fragment.getActivity(), "SessionManager.svc/Logout", parametros, responseHandlerLogout);
	}

	/**
	 * Method used to configure the response the Logon
	 * 
	 * @param fragment
	 *            Object Fragment
	 */
	private void initResponseHandlerLogon(final Fragment fragment) {
		// On success, starts the inherited session clock, stores the session id and reruns Clear
		// with the parked callback. A failed result or an unparseable body shows an error.
		responseHandlerLogon = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String content) {
				try {
					LogonResponse resultadoResponse = gson.fromJson(content, LogonResponse.class);
					if (resultadoResponse.getResultado().getSucesso()) {
						sessionTimeMillis = System.currentTimeMillis();
						AzulApplication.setSessionId(resultadoResponse.getSessionID());
						actionClear(fragment, callBackClearAfterLogon);
					} else {
						// Server refusals show the server's message; parse errors show the generic
						// one.
						onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), content);
					}
				} catch (Exception e) {
					onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(), error);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		};
	}

	/**
	 * Method used to configure the response the Clear
	 * 
	 * @param fragment
	 *            Object Fragment
	 * @param callBack
	 *            Object Callback to final response
	 */
	private void initResponseHandlerClear(final Fragment fragment, final CallBack<ResultadoTudoAzulBean> callBack) {
		// The result starts as success in onStart. onSuccess does not read the body, so any
		// successful HTTP reply counts; onFailure flips the result and stores the error text.
		// onFinish closes the dialogs and hands the result to callBack.
		responseHandlerClear = new AsyncHttpResponseHandler() {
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
			public void onSuccess(String content) {
			}

			@Override
			public void onFailure(Throwable error, String content) {
				resultado.setSucesso(false);
				resultado.setErrorCode("");
				resultado.setErrorMessage((null == error.getMessage() ? error.toString() : error.getMessage()));
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
				// Also closes a search dialog that may still be open from an earlier search.
				if ((null != progDialogGetAvailability) && (progDialogGetAvailability.isShowing())) {
					progDialogGetAvailability.dismiss();
				}
				if (callBack != null) {
					callBack.executeTask(resultado);
				}
			}

		};
	}

	
	/**
	 * Parses the cash search reply into availability, then refreshes or opens the flight fragment.
	 * The reply is a JSON object whose first value is itself a JSON string holding the schedules.
	 */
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
					// Parsed as a raw map; the value under its first key is parsed again below.
					Map<String, String> result = gson.fromJson(response, map.getClass());

					// An empty object changes nothing; only the dialog closes.
					if (result.keySet().iterator().hasNext()) {
						BWSSchedulesBean schedules;
						try {
							schedules = gson.fromJson(result.get(result.keySet().iterator().next()), BWSSchedulesBean.class);
							
							// a single international segment anywhere marks the whole search as international
							international = false;
							// The label lets the innermost match leave all four loops at once.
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
							availability.setRoundTrip(tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA);

							availability.setSchedules(new ArrayList<ScheduleDTO>(schedules.getSchedules().size()));
							int numSchedule = 0;
							for (List<BWSJourneyDateMarketBean> jdm : schedules.getSchedules()) {
								availability.getSchedules().add(numSchedule, new ScheduleDTO());

								// An empty market list keeps a placeholder, so indices stay 0 for
								// outbound and 1 for return.
								if (jdm.size() == 0) {
									numSchedule++;
									continue;
								}
								
								List<JourneyDTO> journeys = new ArrayList<JourneyDTO>();
								for (BWSJourneyDateMarketBean sch : jdm) {
									for (BWSInventoryJourneyBean jr : sch.getJourneys()) {
										
										if (jr.getSegments().get(0).getSTD() != null) {
											
											List<PaxFareDTO> listPaxFare = new ArrayList<PaxFareDTO>();
											
											// Journeys whose fare list is null are dropped,
											// because the legs, duration and journey building
											// below all sit inside this check.
											if (jr.getFares() != null) {
												// Fares are walked from last to first, so
												// listPaxFare holds them in reverse order and
												// getPaxFare returns the server's last fare of the
												// chosen class.
												for (int i = jr.getFares().size(); i > 0; i--) {

													BWSFareBean fr = jr.getFares().get(i - 1);

													PaxFareDTO paxFare = new PaxFareDTO();

													paxFare.setFareSellKey(fr.getSellKey());

													BigDecimal lastValidFareADT;
													for (BWSPaxFareBean pxf : fr.getPaxFares()) {

														// The adult pax fare provides the displayed price
														// (via calcFare) and the basis code, class, rule and
														// product class used for selling. The infant price
														// is derived for international trips with infants.
														if (pxf.getPaxType().toUpperCase()
																.equals((CacheData
																		.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO
																				.toString())).toUpperCase())) {
															lastValidFareADT = calcFare(pxf.getInternalServiceCharges());

															paxFare.setFarePriceAdult(lastValidFareADT);

															paxFare.setFareBasisCode(pxf.getFareBasis());
															paxFare.setClassOfService(fr.getClassOfService());
															paxFare.setRuleNumber(pxf.getRuleNumber());
															paxFare.setProductClass(pxf.getProductClass());
															if (international && numeroBebes > 0) {
																paxFare.setFarePriceInfant(calcFareINF(pxf
																		.getInternalServiceCharges()));
															}
														}

														if (pxf.getPaxType().toUpperCase()
																.equals((CacheData
																		.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA
																				.toString())).toUpperCase())) {
                                                            // Child price = child fare charges plus
                                                            // calcDiscount, which is the negated smallest
                                                            // discount: charges of 300 with discounts of 20 and
                                                            // 50 give 280.
                                                            lastValidFareADT = calcFare(pxf.getInternalServiceCharges());

                                                            BigDecimal lastValidFareCHD = lastValidFareADT.add(calcDiscount(pxf.getInternalServiceCharges()));
															paxFare.setFarePriceChildren(lastValidFareCHD);
														}
													}

													// Added once per fare, after its pax types were read.
													if(paxFare != null){
														listPaxFare.add(paxFare);
													}
													

												}

												int legsCount = 0;

												BWSInventoryLegBean primeiraLeg = jr.getSegments().get(0).getLegs().get(0);

												BWSInventoryLegBean ultimaLeg = jr.getSegments().get(jr.getSegments().size() - 1).getLegs()
														.get(jr.getSegments().get(jr.getSegments().size() - 1).getLegs().size() - 1);

												// Both ends are shifted by the negated local offset
												// before subtracting. A departure at 10:00 with
												// offset -180 becomes 13:00; an arrival at 14:30
												// with offset -180 becomes 17:30; the difference is
												// 4h30.
												long millis = (jr.getSegments().get(jr.getSegments().size() - 1).getSTA().getTime() + TimeUnit.MINUTES
														.toMillis(ultimaLeg.getArrvLTV() * -1))
														- (jr.getSegments().get(0).getSTD().getTime() + TimeUnit.MINUTES
																.toMillis(primeiraLeg.getDeptLTV() * -1));

												// Minutes are not zero-padded: 4 hours 5 minutes
												// gives "4h5min".
												String duration = String.format("%dh%dmin",
														TimeUnit.MILLISECONDS.toHours(millis),
														TimeUnit.MILLISECONDS.toMinutes(millis)
																- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));

												for (BWSInventorySegmentBean bean : jr.getSegments()) {
													legsCount += bean.getLegs().size();
												}

												// Same cutoff as the points search: now plus the
												// origin offset and the configured margin.
												Calendar horaLocal = Calendar.getInstance();
														horaLocal.add(Calendar.MINUTE, primeiraLeg.getDeptLTV());

														horaLocal
																.add(Calendar.MINUTE,
																		Integer.valueOf(((CacheData
																				.getConfigurationValue(ConfiguracaoEnum.TEMPO_ADICIONAL_PARA_GET_AVAILABILITY
																						.toString())))));

														// International journeys also need a non-empty fare
														// list.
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
																// The suffix goes through String.valueOf because the
																// DTO holds a string.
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

									// sch is the current market of the inner list. Each market
									// writes its stations into schedule numSchedule, then advances
									// it.
									availability.getSchedules().get(numSchedule).setArrivalStation(sch.getArrivalStation());
									availability.getSchedules().get(numSchedule).setDepartureDate(sch.getDepartureDate());
									availability.getSchedules().get(numSchedule).setDepartureStation(sch.getDepartureStation());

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


							// Schedules without journeys get the searched route and date, as in
							// the points search.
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

							// The flight fragment refreshes in place when it is already shown.
							if (fragment instanceof CompraPassagemVooFragment) {
								((CompraPassagemVooFragment) fragment).updateAdapter();
							} else {
								((TrackedFragment) fragment).callFragment(new CompraPassagemVooFragment(), fragment.getClass()
										.getSimpleName());
							}

						} catch (JsonSyntaxException e) {
							// When the inner value is not valid schedule JSON, its text is shown
							// as the error.
							onFailure(new Throwable(result.get(result.keySet().iterator().next())), response);
						}
					}
				} catch (Exception e) {
					// Anything else shows the generic error.
					onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String responseBody) {
				Helper.getError(fragment.getActivity(), e);
				super.onFailure(e, responseBody);
			}
			
			@Override
			public void onFinish() {
				// Closes the search dialog opened in onStart.
				progDialogGetAvailability.dismiss();
			}
		};
	}

	/**
	 * Pricing handler. It totals the passengers' service charges, rebuilds the analytics cart from
	 * the priced fares, then sets each schedule's subtotal, point subtotal and travel fee, and the
	 * availability totals. The result starts as success; errors flip it before onFinish passes it
	 * to callBack.
	 */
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
					Map<String, String> map = gson.fromJson(response, mapType.getClass());

					if (map.keySet().iterator().hasNext()) {
						PriceItineraryResponse priceItineraryResponse = gson
								.fromJson(map.get(map.keySet().iterator().next()), PriceItineraryResponse.class);

						BigDecimal amountServiceCharge = BigDecimal.ZERO;
						// The service charges of every passenger fee go into amountServiceCharges.
						for (BWSBookingPassengerBean bookingPassenger : priceItineraryResponse.getBookingPassengers()) {
							for (BWSPassengerFeeBean passengerFee : bookingPassenger.getPassengerFees()) {
								for (BWSServiceChargeBean serviceCharge : passengerFee.getServiceCharges()) {
									amountServiceCharge = amountServiceCharge.add(serviceCharge.getAmount());
								}
							}
						}

						// Emptied first, so repricing does not duplicate cart lines.
						clearCart();
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy_HH:mm", new Locale("pt", "BR"));
						for (BWSJourneyServiceBean jService : priceItineraryResponse.getJourneyServices()) {

							String departureStation = ((BWSSegmentBean) jService.getSegments().get(0)).getDepartureStation();
							String arrivalStation = ((BWSSegmentBean) jService.getSegments().get(jService.getSegments().size() - 1)).getArrivalStation();
							String departureDate = dateFormat.format(((BWSSegmentBean) jService.getSegments().get(0)).getSTD());

							for (BWSPaxFareBean pFare : ((BWSFareBean) jService.getFares().get(0)).getPaxFares()) {
								BigDecimal unitCost = BigDecimal.ZERO;
								// FARE_PRICE sets the unit cost and DISCOUNT subtracts from it: a
								// fare of 500 with a discount of 50 gives 450. A discount listed
								// before the fare price is overwritten by it.
								for (BWSServiceChargeBean sCharge : pFare.getInternalServiceCharges()) {
									if (sCharge.getChargeType() == BWSChargeTypeEnum.FARE_PRICE) {
										unitCost = sCharge.getAmount();
									}
									if (sCharge.getChargeType() == BWSChargeTypeEnum.DISCOUNT) {
										unitCost = unitCost.subtract(sCharge.getAmount());
									}
								}
								// Pax types are compared against the literals ADT and CHD;
								// anything else is counted as infants.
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
						for (int i = 0; i < availability.getSchedules().size(); ++i) {
							ScheduleDTO schedule = (ScheduleDTO) availability.getSchedules().get(i);

							PaxFareDTO paxFare = getPaxFare((JourneyDTO) schedule.getJourneys().get(0), listFamilyClass.get(i));
							// The journey service at index i is taken to belong to schedule i.
							BigDecimal amountTravelFee = calcFees(schedule.getAdultCount(), schedule.getChildCount(), 
									((BWSJourneyServiceBean) priceItineraryResponse.getJourneyServices().get(i)).getFares(), getProductClassCode(listFamilyClass.get(i)));

							BigDecimal subTotal = BigDecimal.ZERO;
							int subTotalPoints = 0;
							// Cash totals come from the server's total; points totals are built
							// from the chosen fare's amounts.
							if (paymentMethod == PaymentMethodEnum.MONEY) {
								subTotal = calcSubtotal(schedule.getAdultCount(), schedule.getChildCount(),
										((BWSJourneyServiceBean) priceItineraryResponse.getJourneyServices().get(i)).getFares(), getProductClassCode(listFamilyClass.get(i)));
								totalPrice = priceItineraryResponse.getTotal();
							} else {
								// Two adults at 100.00 and 10000 points each give 200.00 and 20000
								// points, before children and fees.
								subTotal = subTotal.add(paxFare.getFarePriceAdult().multiply(BigDecimal.valueOf(schedule.getAdultCount())));
								subTotalPoints += paxFare.getFarePricePointAdult().intValue() * schedule.getAdultCount();
								if (schedule.getChildCount() > 0) {
									subTotal = subTotal.add(paxFare.getFarePriceChildren().multiply(BigDecimal.valueOf(schedule.getChildCount())));
									subTotalPoints += paxFare.getFarePricePointChildren().intValue() * schedule.getChildCount();
								}
								
								subTotal = subTotal.add(amountTravelFee);
								totalPrice = totalPrice.add(subTotal);
								totalPricePoints += subTotalPoints;
							}
							
							// The infant fare times the infant count is added to the subtotal and
							// to the running total.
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
						// For cash this is the server total; for points it is the sum of the
						// subtotals plus infant fares.
						availability.setTotal(totalPrice);
						availability.setTotalPoints(totalPricePoints);
					}
				} catch (Exception e) {
					// Any exception, including a missing pax fare, reports the generic error.
					Throwable throwable = new Throwable(fragment.getResources().getString(R.string.erro_generico));
					onFailure(throwable, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				resultado.setSucesso(false);
				resultado.setErrorMessage(e.getMessage() == null ? e.toString() : e.getMessage());
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				// The callback also runs when the reply had no entry, with the result still marked
				// as success.
				dismissProgressDialog();

				if (callBack != null) {
					callBack.executeTask(resultado);
				}
			}
		};
	}

	/**
	 * Each reply is stored and the chain moves to the next schedule. A reply with no entry just
	 * closes the dialog; errors close it and show a message.
	 */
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
						getFareRuleInfoResponses.add(responseResult);
						getFareRuleInfoIndex++;

						actionGetFareRuleInfo(fragment);
					} else {
						dismissProgressDialog();
					}
				} catch (Exception e) {
					Throwable throwable = new Throwable(fragment.getResources().getString(R.string.erro_generico));
					onFailure(throwable, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(), e);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

    /**
     * Builds the booking request after a successful sale: infant SSRs, passengers in paxPriceTypes
     * order, infant beans, one contact prefilled from the logged-in user, settings and the
     * itinerary comment. Then it opens the passenger fragment.
     */
    public void initResponseHandlerSellByKey(final Fragment fragment) {
        responseHandlerSellByKey = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String s) {

                try {
                    Map<String, String> hashMap = new HashMap<>();
                    Map<String, String> dadosMap = gson.fromJson(s, hashMap.getClass());

                    if (dadosMap.keySet().iterator().hasNext()) {

                        SellByKeyResponse sellByKeyResponse = gson.fromJson(dadosMap.get(dadosMap.keySet().iterator().next()), SellByKeyResponse.class);

                        SSRRequests = new ArrayList<>();

                        int countPassengers = 0;

                        // One SSR per segment for each adult carrying an infant
                        for (int i = 0; i < paxPriceTypes.size(); i++) {

                            // Walks the adults in order and stops once as many adults as infants
                            // have SSRs. With 3 adults, 2 infants and one segment per direction on
                            // a round trip, adults 0 and 1 get two SSRs each.
                            if (paxPriceTypes.get(i).getPaxType().toUpperCase().equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase())) {

                                if (availability.getSchedules().get(0).getInfantCount() == countPassengers) {
                                    break;
                                }

                                for (BWSJourneyServiceBean js : sellByKeyResponse.getJourneyServices()) {
                                    for (BWSSegmentBean sg : js.getSegments()) {
                                        SSRRequest SSRRequest = new SSRRequest();
                                        SSRRequest.setSSRCode(CacheData.getConfigurationValue(ConfiguracaoEnum.SSR_CODE.toString()));
                                        // The SSR number and the passenger number both take the
                                        // adult's index in paxPriceTypes.
                                        SSRRequest.setSSRNumber((short) i);
                                        SSRRequest.setPassengerNumber((short) i);
                                        SSRRequest.setActionStatusCode(CacheData.getConfigurationValue(ConfiguracaoEnum.ACTION_STATUS_CODE.toString()));
                                        SSRRequest.setSTD(sg.getSTD());
                                        SSRRequest.setDepartureStation(sg.getDepartureStation());
                                        SSRRequest.setArrivalStation(sg.getArrivalStation());
                                        SSRRequest.setFlightDesignator(sg.getFlightDesignator());
                                        SSRRequests.add(SSRRequest);
                                    }
                                }

                                countPassengers++;
                            }
                        }

                        // A new request replaces any earlier one, dropping names already entered.
                        bookingRequest = new BookingRequest();

                        bookingRequest.setBookingPassengers(new ArrayList<BWSBookingPassengerBean>(paxPriceTypes.size()));

                        for (int i = 0; i < paxPriceTypes.size(); i++) {
                            bookingRequest.getBookingPassengers().add(i, new BWSBookingPassengerBean());
                            // Passenger numbers follow paxPriceTypes: adults first, then children.
                            bookingRequest.getBookingPassengers().get(i).setPassengerNumber((short) i);
                            bookingRequest.getBookingPassengers().get(i).setName(new BWSNameBean());
                            bookingRequest.getBookingPassengers().get(i).setPaxPriceType(paxPriceTypes.get(i));
                            bookingRequest.getBookingPassengers().get(i).setResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                            bookingRequest.getBookingPassengers().get(i).setNationality(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                            bookingRequest.getBookingPassengers().get(i).setState(BWSMessageStateEnum.NEW);
                        }

                        // One infant bean per infant counted on schedule 0.
                        passengerInfants = new ArrayList<>(availability.getSchedules().get(0).getInfantCount());

                        if (availability.getSchedules().get(0).getInfantCount() > 0) {
                            for (int i = 0; i < availability.getSchedules().get(0).getInfantCount(); i++) {
                                passengerInfants.add(i, new BWSPassengerInfantBean());
                                passengerInfants.get(i).setName(new BWSNameBean());
                                passengerInfants.get(i).setNationality(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                                passengerInfants.get(i).setResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                                passengerInfants.get(i).setState(BWSMessageStateEnum.NEW);
                            }
                        }

                        // Exactly one contact, at index 0, which the address lookup and the
                        // prefill below write into.
                        bookingRequest.setBookingContacts(new ArrayList<BWSBookingContactBean>(1));

                        bookingRequest.getBookingContacts().add(0, new BWSBookingContactBean());
                        // The contact type is the first character of the configured code; an empty
                        // value throws.
                        bookingRequest.getBookingContacts().get(0).setTypeCode(CacheData.getConfigurationValue(ConfiguracaoEnum.TYPE_CODE.toString()).charAt(0));
                        bookingRequest.getBookingContacts().get(0).setName(new BWSNameBean());
                        bookingRequest.getBookingContacts().get(0).setCountryCode(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                        bookingRequest.getBookingContacts().get(0).setCultureCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CULTURE_CODE.toString()));
                        bookingRequest.getBookingContacts().get(0).setDistributionOption(BWSDistributionOptionEnum.EMAIL);
                        bookingRequest.getBookingContacts().get(0).setNotificationPreference(BWSNotificationPreferenceEnum.PROMOTIONAL);
                        bookingRequest.getBookingContacts().get(0).setState(BWSMessageStateEnum.NEW);

                        UsuarioTudoAzul usuarioTudoAzul = UsuarioTudoAzul.getInstance();

                        // Prefill the first passenger and the contact with the logged-in user's data
                        if (usuarioTudoAzul.getCustomerNumber() != null && !usuarioTudoAzul.getCustomerNumber().trim().isEmpty()) {
                            // The first passenger and the contact get the customer number only
                            // when it is non-blank; each field below is likewise copied only when
                            // non-blank.
                            bookingRequest.getBookingPassengers().get(0).setCustomerNumber(usuarioTudoAzul.getCustomerNumber());
                            bookingRequest.getBookingContacts().get(0).setCustomerNumber(usuarioTudoAzul.getCustomerNumber());
                        }

                        if (usuarioTudoAzul.getAgentBean() != null) {
                            if (usuarioTudoAzul.getAgentBean().getFirstName() != null && !usuarioTudoAzul.getAgentBean().getFirstName().trim().isEmpty()) {
                                bookingRequest.getBookingPassengers().get(0).getName().setFirstName(usuarioTudoAzul.getAgentBean().getFirstName());
                                bookingRequest.getBookingContacts().get(0).getName().setFirstName(usuarioTudoAzul.getAgentBean().getFirstName());
                            }

                            if (usuarioTudoAzul.getAgentBean().getLastName() != null && !usuarioTudoAzul.getAgentBean().getLastName().trim().isEmpty()) {
                                bookingRequest.getBookingPassengers().get(0).getName().setLastName(usuarioTudoAzul.getAgentBean().getLastName());
                                bookingRequest.getBookingContacts().get(0).getName().setLastName(usuarioTudoAzul.getAgentBean().getLastName());
                            }

                            if (usuarioTudoAzul.getAgentBean().getGender() != null && !usuarioTudoAzul.getAgentBean().getGender().trim().isEmpty()) {
                                // "M", ignoring case, maps to MALE; any other non-blank value maps
                                // to FEMALE.
                                bookingRequest.getBookingPassengers().get(0).setGender(usuarioTudoAzul.getAgentBean().getGender().equalsIgnoreCase("M") ? BWSGenderEnum.MALE : BWSGenderEnum.FEMALE);
                            }

                            if (usuarioTudoAzul.getAgentBean().getDob() != null && !usuarioTudoAzul.getAgentBean().getDob().trim().isEmpty()) {
                                // Parsed as dd/MM/yyyy. A ParseException reaches the catch below
                                // and aborts the step with the generic error.
                                bookingRequest.getBookingPassengers().get(0).setDOB(new SimpleDateFormat("dd/MM/yyyy").parse(usuarioTudoAzul.getAgentBean().getDobString().trim()));
                            }

                            if (usuarioTudoAzul.getAgentBean().getEmail() != null && !usuarioTudoAzul.getAgentBean().getEmail().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setEmailAddress(usuarioTudoAzul.getAgentBean().getEmail());
                            }

                        }

                        // The user's address goes to the contact; the passengers get no address
                        // here.
                        if (usuarioTudoAzul.getAgentBean() != null && usuarioTudoAzul.getAgentBean().getAddress() != null) {
                            if (usuarioTudoAzul.getAgentBean().getAddress().getPhoneNumber() != null && !usuarioTudoAzul.getAgentBean().getAddress().getPhoneNumber().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setHomePhone(usuarioTudoAzul.getAgentBean().getAddress().getPhoneNumber());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getZipCode() != null && !usuarioTudoAzul.getAgentBean().getAddress().getZipCode().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setPostalCode(usuarioTudoAzul.getAgentBean().getAddress().getZipCode());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getAddressLine1() != null && !usuarioTudoAzul.getAgentBean().getAddress().getAddressLine1().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setAddressLine1(usuarioTudoAzul.getAgentBean().getAddress().getAddressLine1());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getAddressLine2() != null && !usuarioTudoAzul.getAgentBean().getAddress().getAddressLine2().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setAddressLine2(usuarioTudoAzul.getAgentBean().getAddress().getAddressLine2());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getAddressLine3() != null && !usuarioTudoAzul.getAgentBean().getAddress().getAddressLine3().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setAddressLine3(usuarioTudoAzul.getAgentBean().getAddress().getAddressLine3());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getCity() != null && !usuarioTudoAzul.getAgentBean().getAddress().getCity().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setCity(usuarioTudoAzul.getAgentBean().getAddress().getCity());
                            }

                            if (usuarioTudoAzul.getAgentBean().getAddress().getState() != null && !usuarioTudoAzul.getAgentBean().getAddress().getState().trim().isEmpty()) {
                                bookingRequest.getBookingContacts().get(0).setProvinceState(usuarioTudoAzul.getAgentBean().getAddress().getState());
                            }
                        }

                        bookingRequest.setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
                        bookingRequest.setReceivedBy(CacheData.getConfigurationValue(ConfiguracaoEnum.RECEIVED_BY.toString()));
                        bookingRequest.setPaxResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                        // COMMIT_RETRIEVE, with distribution to the contacts by e-mail.
                        bookingRequest.setCommitAction(BWSCommitActionEnum.COMMIT_RETRIEVE);
                        bookingRequest.setRestrictionOverride(false);
                        bookingRequest.setDistributionOption(BWSDistributionOptionEnum.EMAIL);
                        bookingRequest.setDistributeToContacts(true);

                        String bookingCommentText = CacheData.getConfigurationValue(ConfiguracaoEnum.BOOKING_COMMENT_TEXT.toString());

                        // The comment is added only when one is configured; byFareHunter appends
                        // the fare-hunter marker after " - ". AddPaymentToBooking later places its
                        // own comments according to the same configured text.
                        if (bookingCommentText != null && !bookingCommentText.trim().isEmpty()){

                            bookingRequest.setBookingComments(new ArrayList<BWSBookingCommentBean>());
                            bookingRequest.getBookingComments().add(0, new BWSBookingCommentBean());
                            BWSBookingCommentBean bookingCommentBean = bookingRequest.getBookingComments().get(0);

                            if (byFareHunter){
                                bookingCommentText = String.format("%s - %s", bookingCommentText, "via Caçador de Tarifas");
                            }

                            bookingCommentBean.setCommentText(bookingCommentText);
                            bookingRequest.getBookingComments().get(0).setCommentType(BWSCommentTypeEnum.ITINERARY);
                        }

                        bookingRequest.setWaiveNameChangeFee(false);

                        ((TrackedFragment) fragment).callFragment(new CompraPassagemPassageiroFragment(), fragment.getClass().getSimpleName());
                    }

                } catch (Exception ex) {
                    // Any exception reports the generic error.
                    onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), s);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                Helper.getError(fragment.getActivity(), throwable, s);
                super.onFailure(throwable, s);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    /**
     * Any non-empty JSON reply advances the contact fragment; the inner value is not inspected.
     */
    public void initResponseHandlerSellSSR(final Fragment fragment) {
        responseHandlerSellSSR = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String s) {
                try {

                    Map<String, String> hashMap = new HashMap<>();
                    Map<String, String> dadosMap = gson.fromJson(s, hashMap.getClass());

                    if (dadosMap.keySet().iterator().hasNext()) {

                        ((CompraPassagemContatoFragment) fragment).nextFragment();
                    }

                } catch (Exception ex) {
                    onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), s);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                Helper.getError(fragment.getActivity(), throwable);
                super.onFailure(throwable, s);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    private void initResponseHandlerGetAddress(final Fragment fragment) {
        responseHandlerGetAddress = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                progDialogGetAddress = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_procurando_endereco);
            }

            @Override
            public void onSuccess(String responseBodyJson) {

                try {
                    final GetAddressByZipCodeResponse getAddressByZipCodeResponse = gson.fromJson(responseBodyJson, GetAddressByZipCodeResponse.class);

                    if (getAddressByZipCodeResponse.getResultado().getSucesso()) {

                        // An empty address list throws here and ends in onFailure, which clears
                        // the fields.
                        bookingRequest.getBookingContacts().get(0).setAddressLine1(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getStreet());
                        bookingRequest.getBookingContacts().get(0).setAddressLine2(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getNeighborhood2());
                        bookingRequest.getBookingContacts().get(0).setAddressLine3(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getNeighborhood1());
                        bookingRequest.getBookingContacts().get(0).setCity(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getCity());
                        bookingRequest.getBookingContacts().get(0).setProvinceState(getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getState());

                    } else {
                        this.onFailure(new Throwable(getAddressByZipCodeResponse.getResultado().getErrorMessage()), responseBodyJson);
                    }

                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                bookingRequest.getBookingContacts().get(0).setAddressLine1(null);
                bookingRequest.getBookingContacts().get(0).setAddressLine2(null);
                bookingRequest.getBookingContacts().get(0).setAddressLine3(null);
                bookingRequest.getBookingContacts().get(0).setCity(null);
                bookingRequest.getBookingContacts().get(0).setProvinceState(null);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the form shows either the found address or the
                // cleared fields.
                progDialogGetAddress.dismiss();
                ((CompraPassagemContatoFragment) fragment).popularAddress();
            }
        };
    }

    /**
     * Stores the states sorted by code, ignoring case, and tells the contact fragment to show
     * them.
     */
    private void initResponseHandlerGetProvinceStates(final Fragment fragment) {
        responseHandlerGetProvinceStates = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String responseBodyJson) {
                GetProvinceStatesResponse resultadoResponse = null;
                try {
                    resultadoResponse = gson.fromJson(responseBodyJson, GetProvinceStatesResponse.class);
                    if (resultadoResponse.getResultado().getSucesso()) {

                        provinceStates = resultadoResponse.getProvinceStates();
                        Collections.sort(provinceStates, new Comparator<ProvinceStateBean>() {
                            @Override
                            public int compare(ProvinceStateBean provinceStateBean, ProvinceStateBean provinceStateBean2) {
                                return provinceStateBean.getCode().toUpperCase().compareTo(provinceStateBean2.getCode().toUpperCase());
                            }
                        });
                        ((CompraPassagemContatoFragment) fragment).popularProvinceStates();

                    } else {
                        this.onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), responseBodyJson);
                    }
                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    /**
     * Stores the payment methods. When TA cards are enabled, each method with a TA entry gets a
     * copy coded with a "-TA" suffix and named from the entry. All are then sorted by name,
     * ignoring case, and the payment fragment shows them.
     */
    private void initResponseHandlerGetFormsOfPayment(final Fragment fragment) {

        responseHandlerGetFormsOfPayment = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (progDialogGetFormsOfPayment == null || !progDialogGetFormsOfPayment.isShowing()) {
                    progDialogGetFormsOfPayment = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_bandeiras);
                }
            }

            @Override
            public void onSuccess(String responseBodyJson) {

                try {
                    final GetFormsOfPaymentResponse getFormsOfPaymentResponse = gson.fromJson(responseBodyJson, GetFormsOfPaymentResponse.class);
                    boolean itauCardVisible = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_VISIBLE.toString()));
                    if (getFormsOfPaymentResponse.getResultado().getSucesso()) {

                        formsOfPayments = getFormsOfPaymentResponse.getFormsOfPayment();
                        if (itauCardVisible) {
                            List<BWSFormsOfPaymentBean> lstBWSFormsOfPaymentBean = new ArrayList<BWSFormsOfPaymentBean>();
                            for (BWSFormsOfPaymentBean formsOfPayment : formsOfPayments) {
                                // Returns nothing outside cash mode, so points purchases get no TA
                                // copies.
                                String[] itaucardTAFOP = getItaucardTAFOP(formsOfPayment.getPaymentMethodCode());
                                if (itaucardTAFOP.length > 0) {
                                    BWSFormsOfPaymentBean bwsFormsOfPaymentBean = new BWSFormsOfPaymentBean();
                                    bwsFormsOfPaymentBean.setCardNumberMaxLength(formsOfPayment.getCardNumberMaxLength());
                                    bwsFormsOfPaymentBean.setImage(formsOfPayment.getImage());
                                    bwsFormsOfPaymentBean.setPaymentMethodCode(formsOfPayment.getPaymentMethodCode() + "-TA");
                                    bwsFormsOfPaymentBean.setName(itaucardTAFOP[2]);
                                    bwsFormsOfPaymentBean.setSecurityCodeMaxLength(formsOfPayment.getSecurityCodeMaxLength());
                                    lstBWSFormsOfPaymentBean.add(bwsFormsOfPaymentBean);
                                }
                            }
                            // The copies are added to the list that came from the response.
                            formsOfPayments.addAll(lstBWSFormsOfPaymentBean);
                        }
                        // ordena alfabeticamente pelo nome da bandeira.
                        Collections.sort(formsOfPayments, new Comparator<BWSFormsOfPaymentBean>() {
                            public int compare(BWSFormsOfPaymentBean b1, BWSFormsOfPaymentBean b2) {
                                return b1.getName().toLowerCase().compareTo(b2.getName().toLowerCase());
                            }
                        });

                        ((CompraPassagemPagamentoFragment) fragment).popularBandeiras();

                    } else {
                        this.onFailure(new Throwable(getFormsOfPaymentResponse.getResultado().getErrorMessage()), responseBodyJson);
                    }
                } catch (Exception e) {
                    // Here the exception itself is shown, rather than the generic message.
                    this.onFailure(e, responseBodyJson);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                progDialogGetFormsOfPayment.dismiss();
            }
        };
    }

    /**
     * A reply whose message is SUCCESS, ignoring case, replaces installmentsInfo; otherwise the
     * previous value stays. The payment fragment redraws its installments in both cases.
     */
    private void initResponseHandlerGetPaymentInstallmentInfo(final Fragment fragment) {

        responseHandlerGetPaymentInstallmentInfo = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                if (progDialogGetPaymentInstallmentInfo == null || !progDialogGetPaymentInstallmentInfo.isShowing()) {
                    progDialogGetPaymentInstallmentInfo = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_parcelas);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String responseBodyJson) {

                try {

                    Map<String, String> map = new HashMap<String, String>();
                    Map<String, String> getMap = gson.fromJson(responseBodyJson, map.getClass());

                    if (getMap.keySet().iterator().hasNext()) {
                        GetPaymentInstallmentInfoResponse getPaymentInstallmentInfoResponse = gson.fromJson(getMap.get(getMap.keySet().iterator().next()), GetPaymentInstallmentInfoResponse.class);
                        // Compared in upper case, so "Success" also matches.
                        if (getPaymentInstallmentInfoResponse.getMessage().toUpperCase().compareTo("SUCCESS") == 0) {
                            installmentsInfo = getPaymentInstallmentInfoResponse.getInstallmentsInfo();
                        }
                    }

                    ((CompraPassagemPagamentoFragment) fragment).popularParcelas();

                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }

            @Override
            public void onFinish() {
                progDialogGetPaymentInstallmentInfo.dismiss();
            }
        };

    }


    /**
     * Builds the installment options. Without installment data, it offers one option with the
     * total. Otherwise each plan of the first info entry yields one option, with interest-bearing
     * plans skipped when so configured. Values arrive in cents and are divided by 100. A
     * 3-installment plan of 33400 then 33300 fills the layout with 334,00, 2 and 333,00 in pt-BR
     * currency.
     */
    public List<BWSInstallmentBean> getInstallments() {
        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        List<BWSInstallmentBean> installments = new ArrayList<BWSInstallmentBean>();

        if (installmentsInfo == null) {
            nf.setMaximumFractionDigits(2);
            BWSInstallmentBean installment = new BWSInstallmentBean();
            installment.setOrder(1L);
            installment.setSymbol("R$");
            // Uses getTotal, not totalPay, so a promotion discount does not show here.
            installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO_UMA_PARCELA.toString()), nf.format(availability.getTotal())));
            installments.add(installment);
        } else {

            // The number of fraction digits comes from the first info entry.
            nf.setMaximumFractionDigits(installmentsInfo.get(0).getDecimalDigits());

            for (BWSPlanBean plan : installmentsInfo.get(0).getPlans()) {

                // A plan is skipped only when the check is enabled and interests is not zero; a
                // non-numeric interests value throws NumberFormatException.
                if (Boolean.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.VERIFICAR_JUROS_PAGAMENTO.toString())) && Integer.valueOf(plan.getInterests()).compareTo(0) != 0) {
                    continue;
                }

                BWSInstallmentBean installment = new BWSInstallmentBean();
                installment.setOrder(plan.getNumberOfInstallments());
                installment.setSymbol(installmentsInfo.get(0).getSymbol());

                // Multi-installment plans show the first installment, the count of the remaining
                // ones and the second installment's value.
                if (plan.getNumberOfInstallments() > 1) {
                    installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO.toString()),
                            nf.format(new BigDecimal(plan.getInstallments().get(0).getValue()).divide(BigDecimal.valueOf(100))),
                            plan.getNumberOfInstallments() - 1,
                            nf.format(new BigDecimal(plan.getInstallments().get(1).getValue()).divide(BigDecimal.valueOf(100)))));
                } else {
                    installment.setValue(String.format(CacheData.getConfigurationValue(ConfiguracaoEnum.LAYOUT_DROP_DOWN_DE_PAGAMENTO_UMA_PARCELA.toString()),
                            nf.format(new BigDecimal(plan.getInstallments().get(0).getValue()).divide(BigDecimal.valueOf(100)))));
                }

                installments.add(installment);
            }
        }

        return installments;
    }

    /**
     * Success is ignored and failures show an error; the dialog closes in both cases.
     */
    private void initResponseHandlerAddInterestFee(final Fragment fragment) {
        responseHandlerAddInterestFee = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String responseBodyJson) {
            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                Helper.getError(fragment.getActivity(), error);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        };
    }

    /**
     * With no validation errors, it prepares the booking request and commits; with errors, it
     * shows the add-payment message. There is no onFinish, so the shared dialog stays open into
     * Commit, whose showProgressDialog reuses it.
     */
    @SuppressWarnings("unchecked")
    private void initResponseHandlerAddPaymentToBooking(final Fragment fragment) {
        responseHandlerAddPaymentToBooking = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgressDialog(fragment);
            }

            @Override
            public void onSuccess(String responseBodyJson) {

                try {

                    Map<String, String> map = new HashMap<String, String>();
                    Map<String, String> getMap = gson.fromJson(responseBodyJson, map.getClass());
                    if (getMap.keySet().iterator().hasNext()) {
                        BookingPaymentResponse bookingPaymentResponse = gson.fromJson(getMap.get(getMap.keySet().iterator().next()), BookingPaymentResponse.class);
                        if (bookingPaymentResponse.getValidationErrors().isEmpty()) {
                            // With a record locator already known, a minimal request for that
                            // locator replaces the prepared one, with distribution NONE.
                            if (recordLocator != null && !recordLocator.isEmpty()) {
                                bookingRequest = new BookingRequest();
                                bookingRequest.setRecordLocator(recordLocator);
                                bookingRequest.setCurrencyCode(CacheData.getConfigurationValue(ConfiguracaoEnum.CURRENCY_CODE.toString()));
                                bookingRequest.setReceivedBy(CacheData.getConfigurationValue(ConfiguracaoEnum.RECEIVED_BY.toString()));
                                bookingRequest.setCommitAction(BWSCommitActionEnum.COMMIT_RETRIEVE);
                                bookingRequest.setRestrictionOverride(false);
                                bookingRequest.setDistributeToContacts(true);
                                bookingRequest.setDistributionOption(BWSDistributionOptionEnum.NONE);
                                bookingRequest.setChangeHoldDateTime(false);
                                bookingRequest.setWaiveNameChangeFee(false);
                                bookingRequest.setPaxResidentCountry(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_RESIDENT_COUNTRY.toString()));
                            } else {
                                String bookingCommentText = CacheData.getConfigurationValue(ConfiguracaoEnum.BOOKING_COMMENT_TEXT.toString());

                                // Without a configured itinerary comment no list exists, so one is
                                // created with the two payment comments at 0 and 1. Otherwise they
                                // go at 1 and 2, after the itinerary comment.
                                if (bookingCommentText == null || bookingCommentText.trim().isEmpty()) {
                                    bookingRequest.setBookingComments(new ArrayList<BWSBookingCommentBean>());
                                    bookingRequest.getBookingComments().add(0, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(0).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE.toString()) + fingerPrintGuid);
                                    bookingRequest.getBookingComments().get(0).setCommentType(BWSCommentTypeEnum.ITINERARY);

                                    bookingRequest.getBookingComments().add(1, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(1).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE_B2E.toString()) + b2eIdentity);
                                    bookingRequest.getBookingComments().get(1).setCommentType(BWSCommentTypeEnum.ITINERARY);
                                } else {
                                    bookingRequest.getBookingComments().add(1, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(1).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE.toString()) + fingerPrintGuid);
                                    bookingRequest.getBookingComments().get(1).setCommentType(BWSCommentTypeEnum.ITINERARY);

                                    bookingRequest.getBookingComments().add(2, new BWSBookingCommentBean());
                                    bookingRequest.getBookingComments().get(2).setCommentText(CacheData.getConfigurationValue(ConfiguracaoEnum.COMMENT_CYBER_SOURCE_B2E.toString()) + b2eIdentity);
                                    bookingRequest.getBookingComments().get(2).setCommentType(BWSCommentTypeEnum.ITINERARY);
                                }
                            }
                            // Commit runs in both branches.
                            actionBookingCommit(fragment);
                        } else {
                            this.onFailure(new Throwable(fragment.getString(R.string.fragment_compra_passagem_pagamento_msg_erro_add_payment)), responseBodyJson);
                        }
                    }

                } catch (Exception e) {
                    this.onFailure(new Throwable(fragment.getResources().getString(R.string.erro_generico)), responseBodyJson);
                }

            }

            @Override
            public void onFailure(Throwable error, String responseBodyJson) {
                dismissProgressDialog();
                Helper.getError(fragment.getActivity(), error);
                super.onFailure(error, responseBodyJson);
            }
        };
    }

	/**
	 * Keeps the first record locator returned and starts payment polling; a reply with no entry
	 * still starts it.
	 */
	private void initResponseHandlerBookingCommit(final Fragment fragment) {
		responseHandlerBookingCommit = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgressDialog(fragment);
			};

			@Override
			public void onSuccess(String response) {
				try {
					Map<String, String> map = new HashMap<>();
					map = gson.fromJson(response, map.getClass());

					if (map.keySet().iterator().hasNext()){
						BookingCommitResponse data = gson.fromJson(map.get(map.keySet().iterator().next()) , BookingCommitResponse.class);
						if (recordLocator == null || recordLocator.isEmpty()){
							recordLocator = data.getRecordLocator();
						}
					}

					actionGetBookingPayments(fragment);
				}
				catch(Exception ex){
					onFailure(
							new Exception(fragment.getResources().getString(R.string.erro_generico))
							, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				dismissProgressDialog();

				Resources res = fragment.getActivity().getResources();

				String mesagemErrorStr = res.getString(R.string.this_booking_is_a_duplicate_of_an_existing_booking);
				String mesagemErrorStrCustom = res.getString(R.string.this_booking_is_a_duplicate_of_an_existing_booking_message);

				Throwable throwable;
				// When the body contains the duplicate-booking text, ignoring case, the user sees
				// the custom message, with the original text as its cause.
				if (response != null && response.toLowerCase().contains(mesagemErrorStr.toLowerCase())){
					throwable = new Exception(mesagemErrorStrCustom, new Throwable(mesagemErrorStr));
				}
				else {
					throwable = e;
				}

				Helper.getError(fragment.getActivity(), throwable);
				super.onFailure(e, response);
			}

		};
	}
	/**
	 * Decides the outcome from the status of the last payment in the returned array. APPROVED
	 * finishes the payment and DECLINED reports it. Anything else polls again after a delay, until
	 * the configured number of attempts is passed.
	 */
	private void initResponseHandlerGetBookingPayments(final Fragment fragment){
		responseHandlerGetBookingPayments = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String response){
				try {
					Map<String, String> map = new HashMap<>();
					map = gson.fromJson(response, map.getClass());

					if (map.keySet().iterator().hasNext()){
						BWSPaymentBean[] data = gson.fromJson(map.get(map.keySet().iterator().next()) , BWSPaymentBean[].class);

						// An empty array throws here and ends in the generic error.
						switch (data[data.length - 1].getStatus()) {
							case APPROVED:
								paymentApproved = true;
								lastPaymentID = data[data.length - 1].getPaymentID();

								//Salva função de checkout da compra no Piwik.
								if (compraPassagemController.getPaymentMethod() == PaymentMethodEnum.MONEY) {
									// Cash purchases record the analytics order and advance now.
									// Points modes first run actionPayPoints, which does both
									// after its own success.
									checkoutOrderCartPiwik(fragment.getActivity(), lastPaymentID);
									((CompraPassagemPagamentoFragment) fragment).nextFragment();
								} else {
									actionPayPoints(fragment);
								}
								break;

							case DECLINED:
								// Reset so that a new attempt starts polling from zero.
								numTentativas = 0;
								onFailure(
										new Throwable(fragment.getResources().getString(R.string.fragment_compra_passagem_pagamento_msg_erro_status_payment))
										, response);
								break;

							default:
								// With a limit of 3, retries go on until numTentativas reaches 4,
								// so the fifth pending reply shows the configured message and
								// advances anyway.
								int tentativasMudancaStatusPagamento = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TENTATIVAS_MUDANCA_STATUS_PAGAMENTO.toString()));
								if (numTentativas > tentativasMudancaStatusPagamento){
									String mensagemPagamentoRealizadoComErros = CacheData.getConfigurationValue(ConfiguracaoEnum.MENSAGEM_PAGAMENTO_REALIZADO_COM_ERROS.toString());
									DialogUtil.showAlertDialog(
											fragment.getActivity(),
											R.string.fragment_compra_passagem_error_msg_titulo,
											mensagemPagamentoRealizadoComErros);

									((CompraPassagemPagamentoFragment) fragment).nextFragment();
								}
								else {
									// The timer is given the configured value plus 1000
									// milliseconds, so 2000 configured waits 3000.
									int tempoEsperaMudancaStatusPagamento = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_ESPERA_MUDANCA_STATUS_PAGAMENTO.toString()));

									numTentativas++;

									Log.i("GetBookingPayments", String.format("Tentativa %d de %d", numTentativas, tentativasMudancaStatusPagamento));

									// Polls the payment status again after the configured wait
									new Timer().schedule(new TimerTask() {
										@Override
										public void run() {
											// The Timer runs on its own thread, so the next
											// request and its dialogs are started on the UI
											// thread.
											fragment.getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													actionGetBookingPayments(fragment);
												}
											});
										}
									}, tempoEsperaMudancaStatusPagamento+1000);
								}
						}
					}
				}
				catch(Exception ex){
					onFailure(
							new Throwable(fragment.getResources().getString(R.string.erro_generico))
							, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response){
				// Failures here close the dialog and show the error, with no further step.
				dismissProgressDialog();
				Helper.getError(fragment.getActivity(), e);
			}

		};
	}
	/**
	 * onFinish resets the inherited session clock and the application session id, whatever the
	 * reply was.
	 */
	private void initResponseHandlerLogout(final Fragment fragment){
		responseHandlerLogout = new AsyncHttpResponseHandler() {


			@Override
			public void onStart() {
				showProgressDialog(fragment);
			}

			@Override
			public void onSuccess(String response) {
                super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
				sessionTimeMillis = 0;
				AzulApplication.setSessionId(null);
			}
		};
	}

	/**
	 * The counters have no bounds here; callers keep them in range, and isValided requires at
	 * least one adult or child.
	 */
	public short incrementAdultos(){
		numeroAdultos++;
		return numeroAdultos;
	}

	public short decrementAdultos(){
		numeroAdultos--;
		return numeroAdultos;
	}

	public short incrementCriancas(){
		numeroCriancas++;
		return numeroCriancas;
	}

	public short decrementCriancas(){
		numeroCriancas--;
		return numeroCriancas;
	}

	public short incrementBebes(){
		numeroBebes++;
		return numeroBebes;
	}

	public short decrementBebes(){
		numeroBebes--;
		return numeroBebes;
	}

	/**
	 * Reuses the shared dialog while it is showing, so chained steps do not stack dialogs.
	 */
	public void showProgressDialog(Fragment fragment){
		if (progDailog == null || (!progDailog.isShowing())){
			progDailog = DialogUtil.showProgressDialog(fragment.getActivity(),
					R.string.fragment_checkin_progress_dialog_title,
					R.string.fragment_checkin_progress_dialog_msg);
		}
	}

	public void dismissProgressDialog(){
		// Does nothing when no dialog has been created yet.
		if (progDailog != null) progDailog.dismiss();
	}

	/**
	 * Needs origin, destination and departure date. A round trip also needs a return date that is
	 * not before departure. At least one adult or child is required, so 0 adults, 0 children and 1
	 * infant fail.
	 */
	public boolean isValided(){
        return !(
				SelectStationController.getOrigem() == null
				|| SelectStationController.getDestino() == null
				|| SelectDateController.getDataPartida() == null
				|| (tipoCompraPassagem== TipoCompraPassagem.IDA_E_VOLTA && (
							SelectDateController.getDataRetorno() == null
							|| SelectDateController.getDataRetorno().compareTo(SelectDateController.getDataPartida()) < 0
						)
					)
				|| numeroAdultos+numeroCriancas<1
			);
	}

	/**
	 * Price of one passenger from its charges. International: FARE_PRICE plus charges whose code
	 * is in the configured comma list. Domestic: FARE_PRICE plus SERVICE_CHARGE, so a domestic
	 * fare of 400 with service 30 and tax 20 gives 430. The international flag must be set first,
	 * as the availability handlers do before reading fares.
	 */
	public BigDecimal calcFare(List<BWSServiceChargeBean> ServiceCharges){
		String chargeCodeTarifaAdt = CacheData.getConfigurationValue(ConfiguracaoEnum.CHARGE_CODE_TARIFA_ADT.toString());
		String[] arrChargeCodeTarifaAdt;

		if (chargeCodeTarifaAdt == null) arrChargeCodeTarifaAdt = new String[0];
		else arrChargeCodeTarifaAdt = chargeCodeTarifaAdt.split(",");

		BigDecimal tarifa = BigDecimal.ZERO;
		for (BWSServiceChargeBean sc : ServiceCharges){

			BigDecimal amount = sc.getAmount();

			if (international){
				if (sc.getChargeType() == BWSChargeTypeEnum.FARE_PRICE
						|| Arrays.asList(arrChargeCodeTarifaAdt).contains(sc.getChargeCode())){
					tarifa=tarifa.add(amount);
				}
			}
			else {
				if (sc.getChargeType() == BWSChargeTypeEnum.FARE_PRICE
						|| sc.getChargeType() == BWSChargeTypeEnum.SERVICE_CHARGE){
					tarifa=tarifa.add(amount);
				}
			}


		}
		return tarifa;
	}
	/**
	 * Same rule for string charge types, matched ignoring case; international trips count
	 * FarePrice alone.
	 */
	public BigDecimal calcFare(ServiceCharges serviceCharges){
		BigDecimal tarifa = BigDecimal.ZERO;
		for (BookingServiceCharge sc : serviceCharges.getBookingServiceCharge()){

			BigDecimal amount = sc.getAmount();

			if (international){
				if (sc.getChargeType().equalsIgnoreCase("FarePrice")){
					tarifa=tarifa.add(amount);
				}
			}
			else {
				if (sc.getChargeType().equalsIgnoreCase("FarePrice")
						|| sc.getChargeType().equalsIgnoreCase("ServiceCharge")){
					tarifa=tarifa.add(amount);
				}
			}


		}
		return tarifa;
	}
	/**
	 * Collects DISCOUNT charges, sorts them ascending and returns the negated smallest: discounts
	 * of 15 and 40 give -15, and no discount gives 0.
	 */
	private BigDecimal calcDiscount(List<BWSServiceChargeBean> ServiceCharges){
		List<BWSServiceChargeBean> serviceCharges = new ArrayList<BWSServiceChargeBean>();

		for (BWSServiceChargeBean sc : ServiceCharges){
			if (sc.getChargeType() == BWSChargeTypeEnum.DISCOUNT) serviceCharges.add(sc);
		}

		BigDecimal discount = BigDecimal.ZERO;
		if (!serviceCharges.isEmpty()){
			Collections.sort(serviceCharges, new Comparator<BWSServiceChargeBean>() {
				@Override
				public int compare(BWSServiceChargeBean serviceCharge1, BWSServiceChargeBean serviceCharge2) {
					return serviceCharge1.getAmount().compareTo(serviceCharge2.getAmount());
				}
			});
			discount = discount.add(serviceCharges.get(0).getAmount().multiply(BigDecimal.valueOf(-1)));
		}
		return discount;
	}
	/**
	 * Same as the overload above, for string charge types, with "Discount" matched ignoring case.
	 */
	private BigDecimal calcDiscount(ServiceCharges serviceCharges1){

		List<BookingServiceCharge> serviceCharges = new ArrayList<BookingServiceCharge>();

		for (BookingServiceCharge sc : serviceCharges1.getBookingServiceCharge()){
			if (sc.getChargeType().equalsIgnoreCase("Discount")) serviceCharges.add(sc);
		}

		BigDecimal discount = BigDecimal.ZERO;
		if (!serviceCharges.isEmpty()){
			Collections.sort(serviceCharges, new Comparator<BookingServiceCharge>() {
				@Override
				public int compare(BookingServiceCharge serviceCharge1, BookingServiceCharge serviceCharge2) {
					return serviceCharge1.getAmount().compareTo(serviceCharge2.getAmount());
				}
			});
			discount = discount.add(serviceCharges.get(0).getAmount().multiply(BigDecimal.valueOf(-1)));
		}
		return discount;
	}

	/**
	 * One segment with one leg gives the direct-flight text. The short form counts the legs before
	 * the one reaching the last segment's arrival: singular text for 1, plural otherwise. In the
	 * detailed form, two single-leg segments give the connection text with the stop's name and
	 * code. Otherwise the stop codes are listed and the last comma becomes " e", so A, B, C reads
	 * " A, B e C".
	 */
	public String getLegsDescription(Fragment fragment, List<BWSInventorySegmentBean> segments, boolean descricaoDetalhada){
		String descricao = "";

		if (segments.size() == 1 && segments.get(0).getLegs().size() == 1) descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_voo_direto);
		else {

			int legsCount;
			if (!descricaoDetalhada){

				legsCount = 0;

				// Counts the legs up to the one arriving at the final destination
				exit:
				for (int s=0; s<segments.size(); s++){
					for (int l=0; l<segments.get(s).getLegs().size(); l++){
						// The leg arriving at the final destination ends both loops.
						if (segments.get(s).getLegs().get(l).getArrivalStation().equalsIgnoreCase(segments.get(segments.size()-1).getArrivalStation())) break exit;
						else
						{
							legsCount++;
						}
					}
				}

				int idRes = legsCount == 1 ? R.string.fragment_compra_passagem_voo_txtview_parada : R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada;

				descricao = String.format(fragment.getResources().getString(idRes), String.valueOf(legsCount));

			}
			else {

				if (segments.size() == 2 && segments.get(0).getLegs().size() == 1 && segments.get(1).getLegs().size() == 1) descricao = String.format(fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_conexao), getStationName(segments.get(0).getArrivalStation()), segments.get(0).getArrivalStation());
				else {

					descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada_detalhada);

					legsCount = 0;

					exit:
					for (int s=0; s<segments.size(); s++){
						for (int l=0; l<segments.get(s).getLegs().size(); l++){
							if (segments.get(s).getLegs().get(l).getArrivalStation().equalsIgnoreCase(segments.get(segments.size()-1).getArrivalStation())) break exit;
							else
							{
								descricao += (legsCount > 0 ? ", " : " ") + segments.get(s).getLegs().get(l).getArrivalStation();
								legsCount++;
							}
						}
					}

					int indexUltimaVirgula = descricao.lastIndexOf(",");
					if (indexUltimaVirgula > -1) descricao = descricao.substring(0, indexUltimaVirgula) + " e" + descricao.substring(indexUltimaVirgula+1);
				}
			}
		}
		return descricao;
	}
	/**
	 * Same wording rules as the overload above, for the loyalty client's segment types.
	 */
	public String getLegsDescription(Fragment fragment, Segments segments, boolean descricaoDetalhada){
		String descricao = "";

		if (segments.getSegment().size() == 1 && segments.getSegment().get(0).getLegs().getLeg().size() == 1) descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_voo_direto);
		else {

			int legsCount;
			if (!descricaoDetalhada){

				legsCount = 0;

				// Counts the legs up to the one arriving at the final destination
				exit:
				for (int s=0; s<segments.getSegment().size(); s++){
					for (int l=0; l<segments.getSegment().get(s).getLegs().getLeg().size(); l++){
						if (segments.getSegment().get(s).getLegs().getLeg().get(l).getArrivalStation().equalsIgnoreCase(segments.getSegment().get(segments.getSegment().size()-1).getArrivalStation())) break exit;
						else
						{
							legsCount++;
						}
					}
				}

				int idRes = legsCount == 1 ? R.string.fragment_compra_passagem_voo_txtview_parada : R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada;

				descricao = String.format(fragment.getResources().getString(idRes), String.valueOf(legsCount));

			}
			else {

				if (segments.getSegment().size() == 2 && segments.getSegment().get(0).getLegs().getLeg().size() == 1 && segments.getSegment().get(1).getLegs().getLeg().size() == 1) descricao = String.format(fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_conexao), getStationName(segments.getSegment().get(0).getArrivalStation()), segments.getSegment().get(0).getArrivalStation());
				else {

					descricao = fragment.getResources().getString(R.string.fragment_compra_passagem_voo_txtview_mais_de_uma_parada_detalhada);

					legsCount = 0;

					exit:
					for (int s=0; s<segments.getSegment().size(); s++){
						for (int l=0; l<segments.getSegment().get(s).getLegs().getLeg().size(); l++){
							if (segments.getSegment().get(s).getLegs().getLeg().get(l).getArrivalStation().equalsIgnoreCase(segments.getSegment().get(segments.getSegment().size()-1).getArrivalStation())) break exit;
							else
							{
								descricao += (legsCount > 0 ? ", " : " ") + segments.getSegment().get(s).getLegs().getLeg().get(l).getArrivalStation();
								legsCount++;
							}
						}
					}

					int indexUltimaVirgula = descricao.lastIndexOf(",");
					if (indexUltimaVirgula > -1) descricao = descricao.substring(0, indexUltimaVirgula) + " e" + descricao.substring(indexUltimaVirgula+1);
				}
			}
		}
		return descricao;
	}

	/**
	 * Joins the segments' flight numbers with "/", so two segments give "1234/5678".
	 */
	public String getFlightNumbers(List<BWSInventorySegmentBean> segments){
		String flightsNumbers = "";

		Iterator<BWSInventorySegmentBean> iterator = segments.iterator();
		while(iterator.hasNext()){
			BWSInventorySegmentBean s = iterator.next();
			flightsNumbers += flightsNumbers.isEmpty() ? "" : "/";
			flightsNumbers += s.getFlightDesignator().getFlightNumber();
		}

		return flightsNumbers;
	}
	public String getFlightNumbers(Segments segments){
		String flightsNumbers = "";

		Iterator<Segment> iterator = segments.getSegment().iterator();
		while(iterator.hasNext()){
			Segment s = iterator.next();
			flightsNumbers += flightsNumbers.isEmpty() ? "" : "/";
			flightsNumbers += s.getFlightDesignator().getFlightNumber();
		}

		return flightsNumbers;
	}

	/**
	 * Case-insensitive lookup in the station list; the code itself is returned when no station
	 * matches.
	 */
	public String getStationName(String iata){
		String stationName = iata;

		for (StationBean s : SelectStationController.getInstance().getStations()){
			if (s.getIATA().toUpperCase().equals(iata.toUpperCase())) {
				stationName = s.getName();
				break;
			}
		}

		return stationName;
	}

	/**
	 * Returns the first fare in the journey's list whose product class is among those of
	 * productClass. Returns null when none matches or the class is unknown.
	 */
	public PaxFareDTO getPaxFare(JourneyDTO j, String productClass){
		String[] productClassType = getProductClassCode(productClass);
		Iterator<PaxFareDTO> pFares = j.getPaxFare().iterator();
		while (pFares.hasNext()){
			PaxFareDTO pFare = pFares.next();
			if (Arrays.asList(productClassType).contains(pFare.getProductClass())) {
				return pFare;
			}
		}
		return null;
	}
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Methods">
    /**
     * @param numeroAdultos nr of adults
     * @param numeroCriancas nr of childs
     * @param priceFareList The list
     * @param classType product classes taken into account
     * @return total of fares fees
     */
    public BigDecimal calcFees(short numeroAdultos, short numeroCriancas, List<BWSFareBean> priceFareList, String[] classType) {
        // Sums the TRAVEL_FEE charges of fares in the given classes, times the adult or child
        // count for their pax type. An adult fee of 25 for 2 adults plus a child fee of 25 for 1
        // child gives 75.
        final String PAX_TYPE_ADULT = CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString());
        final String PAX_TYPE_CHILD = CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString());

        BigDecimal feesTotal = BigDecimal.ZERO;
        for (BWSFareBean priceFare : priceFareList) {
            for (BWSPaxFareBean paxFare : priceFare.getPaxFares()) {
                if(Arrays.asList(classType).contains(paxFare.getProductClass())) {
                    for (BWSServiceChargeBean serviceCharge : paxFare.getInternalServiceCharges()) {
                        BigDecimal amount = serviceCharge.getAmount();

                        if (serviceCharge.getChargeType() == BWSChargeTypeEnum.TRAVEL_FEE) {
                            if (paxFare.getPaxType().toUpperCase().equals(PAX_TYPE_ADULT.trim().toUpperCase())) {
                                feesTotal = feesTotal.add(amount.multiply(BigDecimal.valueOf(numeroAdultos)));
                            }
                            if (paxFare.getPaxType().toUpperCase().equals(PAX_TYPE_CHILD.trim().toUpperCase())) {
                                feesTotal = feesTotal.add(amount.multiply(BigDecimal.valueOf(numeroCriancas)));
                            }
                        }
                    }
                }
            }
        }

        return feesTotal;
    }

    /***
     * Given the charge of an adult, calculates the fare value for an Baby.
     * Returns null when the configured percentage or the adult fare is missing or zero.
     */
    public BigDecimal calcFareINF(List<BWSServiceChargeBean> serviceCharges)
    {
        // Sum of the adult fare price charges
        BigDecimal valorTarifaAdult = BigDecimal.ZERO;
        // Only FARE_PRICE charges count toward the adult base.
        for(BWSServiceChargeBean serviceCharge : serviceCharges)
        {
            BigDecimal amount = serviceCharge.getAmount();
            if(serviceCharge.getChargeType() == BWSChargeTypeEnum.FARE_PRICE)
                valorTarifaAdult = valorTarifaAdult.add(amount);
        }

        //Configuration
        String taxaINFInter = CacheData.getConfigurationValue(ConfiguracaoEnum.PORCENTAGEM_INF_INTERNACIONAL.toString());
        // The percentage must be plain digits; "10.5" or "-5" leave the result null, as do a zero
        // percentage or a zero adult fare.
        BigDecimal tarifaINF = null;
        if(taxaINFInter!=null && taxaINFInter.trim().matches("\\d+")) {
            BigDecimal porcentagemINF = new BigDecimal(taxaINFInter.trim());

            //If values are correct
            if(valorTarifaAdult.compareTo(BigDecimal.ZERO) != 0 && porcentagemINF.compareTo(BigDecimal.ZERO) != 0) {
                // The configured value is a percentage of the adult fare. An
                // adult fare of 500.00 with a configured 10 gives 50.00.
                tarifaINF = valorTarifaAdult.multiply(porcentagemINF).divide(BigDecimal.valueOf(100));
                // Rounded half up to cents, so 333.335 becomes 333.34.
                tarifaINF = tarifaINF.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        }
        return tarifaINF;
    }

    /**
     * Sums the charges of the given product classes for adults and children,
     * discounts counting as negative values.
     */
    public BigDecimal calcSubtotal(short numeroAdultos, short numeroCriancas, List<BWSFareBean> priceFareList, String[] productClass){
        // Adds every charge of fares in the given classes, times the count for its pax type, with
        // discounts negative. An adult fare of 300, tax of 50 and discount of 30 for 2 adults give
        // 640.
        BigDecimal subtotalTotal = BigDecimal.ZERO;
        for(BWSFareBean priceFare : priceFareList){
            for(BWSPaxFareBean paxFare : priceFare.getPaxFares()){
                if(Arrays.asList(productClass).contains(paxFare.getProductClass())){
                    for(BWSServiceChargeBean serviceCharge : paxFare.getInternalServiceCharges()){
                        BigDecimal amount = serviceCharge.getAmount();
                        //If the charge type is DISCOUNT converts it to negative values
                        if(serviceCharge.getChargeType()==BWSChargeTypeEnum.DISCOUNT){
                            amount = amount.multiply(BigDecimal.valueOf(-1L));
                        }
                        if(paxFare.getPaxType().toUpperCase().equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase())){
                            subtotalTotal = subtotalTotal.add(amount.multiply(BigDecimal.valueOf(numeroAdultos)));
                        }
                        if(paxFare.getPaxType().toUpperCase().equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()).toUpperCase())){
                            subtotalTotal = subtotalTotal.add(amount.multiply(BigDecimal.valueOf(numeroCriancas)));
                        }
                    }

                }
            }
        }

        return subtotalTotal;
    }

    /**
     * The result feeds the Amount and TaxAmount of the installment request.
     */
    public long removerSeparadoresDeValor(BigDecimal valor){
        DecimalFormat formatoBR = (DecimalFormat) NumberFormat.getCurrencyInstance(new Locale("pt","BR"));
        // The currency pattern keeps two decimals, so 12 prints as 12,00 and becomes 1200.
        formatoBR.setMaximumFractionDigits(2);
        DecimalFormatSymbols symbol = formatoBR.getDecimalFormatSymbols();
        symbol.setCurrencySymbol("");
        formatoBR.setDecimalFormatSymbols(symbol);

        // Yields the amount in whole cents. 1234.5 formats as "1.234,50" once the currency symbol
        // is blanked, and stripping the separators leaves 123450. Values with more than two
        // decimals are rounded by the formatter before the digits are joined. The space left by the
        // blanked symbol may be a no-break space, which trim() keeps, so every non-digit goes.
        return Long.valueOf(formatoBR.format(valor).replaceAll("[^\\d-]", ""));
    }

    /**
     * Initialize fields
     */
    public void initFields(){
        // Resets the per-purchase state. Passenger counts, trip type, payment method, listDate,
        // listFamilyClass, the analytics cart and lastPaymentID keep their values.
        sessionContext = null;
        paxPriceTypes = null;
        availability = null;
        SSRRequests = null;
        passengerInfants= null;
        bookingRequest = null;
        passengersList = null;
        fingerPrintGuid = null;
        payment = null;
        formsOfPayments = null;
        installmentsInfo = null;
        recordLocator = null;
        numTentativas = 0;
        b2eIdentity = null;
        paymentApproved = false;
        promoCodeApplied = false;
        byFareHunter = false;
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Getters e Setters">
    public String getRecordLocator() {
        return recordLocator;
    }
    public void setRecordLocator(String recordLocator) {
        this.recordLocator = recordLocator;
    }

    public List<BWSInstallmentsInfoBean> getInstallmentsInfo() {
        return installmentsInfo;
    }
    public void setInstallmentsInfo(List<BWSInstallmentsInfoBean> installmentsInfo) {
        this.installmentsInfo = installmentsInfo;
    }

    public List<BWSFormsOfPaymentBean> getFormsOfPayments() {
        return formsOfPayments;
    }
    public void setFormsOfPayments(List<BWSFormsOfPaymentBean> formsOfPayments) {
        this.formsOfPayments = formsOfPayments;
    }

    public BWSPaymentBean getPayment() {
        return payment;
    }
    public void setPayment(BWSPaymentBean payment) {
        this.payment = payment;
    }

    public String getFingerPrintGuid() {
        return fingerPrintGuid;
    }
    public void setFingerPrintGuid(String fingerPrintGuid) {
        this.fingerPrintGuid = fingerPrintGuid;
    }

    public List<String> getPassengersList() {
        return passengersList;
    }
    public void setPassengersList(List<String> passengersList) {
        this.passengersList = passengersList;
    }

    public BookingRequest getBookingRequest() {
        return bookingRequest;
    }
    public void setBookingRequest(BookingRequest bookingRequest) {
        this.bookingRequest = bookingRequest;
    }

    public List<ProvinceStateBean> getProvinceStates() {
        return provinceStates;
    }
    public void setProvinceStates(List<ProvinceStateBean> provinceStates) {
        this.provinceStates = provinceStates;
    }

    public List<BWSPassengerInfantBean> getPassengerInfants() {
        return passengerInfants;
    }
    public void setPassengerInfants(List<BWSPassengerInfantBean> passengerInfants) {
        this.passengerInfants = passengerInfants;
    }

    public List<SSRRequest> getSSRRequests() {
        return SSRRequests;
    }
    public void setSSRRequests(List<SSRRequest> SSRRequests) {
        this.SSRRequests = SSRRequests;
    }

    public AvailabilityDTO getAvailability() {
        return availability;
    }
    public void setAvailability(AvailabilityDTO availability) {
        this.availability = availability;
    }

    public List<BWSPaxPriceTypeBean> getPaxPriceTypes() {
        return paxPriceTypes;
    }
    public void setPaxPriceTypes(List<BWSPaxPriceTypeBean> paxPriceTypes) {
        this.paxPriceTypes = paxPriceTypes;
    }

    public short getNumeroBebes() {
        return numeroBebes;
    }
    public void setNumeroBebes(short numeroBebes) {
        this.numeroBebes = numeroBebes;
    }

    public short getNumeroCriancas() {
        return numeroCriancas;
    }
    public void setNumeroCriancas(short numeroCriancas) {
        this.numeroCriancas = numeroCriancas;
    }

    public short getNumeroAdultos() {
        return numeroAdultos;
    }
    public void setNumeroAdultos(short numeroAdultos) {
        this.numeroAdultos = numeroAdultos;
    }

    public TipoCompraPassagem getTipoCompraPassagem() {
        return tipoCompraPassagem;
    }
    public void setTipoCompraPassagem(TipoCompraPassagem tipoCompraPassagem) {
        this.tipoCompraPassagem = tipoCompraPassagem;
    }

    public boolean isInternational() {
        return international;
    }
    public void setInternational(boolean international) {
        this.international = international;
    }

    /**
     * Payment mode setters. Call them before Clear, which picks the product-class configuration
     * from this mode.
     */
    public void setFormaPagamentoReais(){
        this.paymentMethod = PaymentMethodEnum.MONEY;
    }

    public void setFormaPagamentoReaisMaisPontos(){
        this.paymentMethod = PaymentMethodEnum.MONEY_AND_POINTS;
    }

    public void setFormaPagamentoPontos(){
        this.paymentMethod = PaymentMethodEnum.POINTS;
    }

    public PaymentMethodEnum getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Read from configuration once, when the instance is created.
     */
    public boolean isBuyPointsEnabled() {
        return buyPointsEnabled;
    }

    public String getB2eIdentity() {
        return b2eIdentity;
    }
    public void setB2eIdentity(String b2eIdentity) {
        this.b2eIdentity = b2eIdentity;
    }

    public boolean isPaymentApproved() {
        return paymentApproved;
    }

    public void setPaymentApproved(boolean paymentApproved) {
        this.paymentApproved = paymentApproved;
    }

    public boolean isPromoCodeApplied() {
        return promoCodeApplied;
    }

    public void setPromoCodeApplied(boolean promoCodeApplied) {
        this.promoCodeApplied = promoCodeApplied;
    }

    public boolean isByFareHunter() {
        return byFareHunter;
    }

    public void setByFareHunter(boolean byFareHunter) {
        this.byFareHunter = byFareHunter;
    }

    public Map<String, HashMap<Integer, SeatType>> getListSegmentsAssignSeatTudoAzulPayment() {
        return listSegmentsAssignSeatTudoAzulPayment;
    }

    public void setListSegmentsAssignSeatTudoAzulPayment(Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment) {
        this.listSegmentsAssignSeatTudoAzulPayment = listSegmentsAssignSeatTudoAzulPayment;
    }

    public BigDecimal getTotalValueSeat() {
        return totalValueSeat;
    }

    public void setTotalValueSeat(BigDecimal totalValueSeat) {
        this.totalValueSeat = totalValueSeat;
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Cart piwik">
    private void checkoutOrderCartPiwik(Context context, long paymentId){
        String numbreBRAZIL = new Locale("pt", "BR").getCountry();
        // Locale("pt","BR").getCountry() is "BR", so formatting uses pt-BR.
        String recordLocator = String.format(new Locale("pt", numbreBRAZIL), "%s-%s", compraPassagemController.getRecordLocator(), paymentId);
        BigDecimal valueTax = BigDecimal.ZERO;
        for (ScheduleDTO schedule : compraPassagemController.getAvailability().getSchedules()) {
            JourneyDTO journeyOrigin = (JourneyDTO) schedule.getJourneys().get(0);
            valueTax = valueTax.add(journeyOrigin.getAmountTravelFee());
        }
        orderCartEcommerce(context, recordLocator, valueTax.floatValue());
    }

    private void clearCart(){
        piwikCartList.clear();
    }

    /**
     * The SKU joins departure, arrival, date and pax type with '_'; the name is departure-arrival;
     * the category follows the international flag.
     */
    private void addItemsToCart(String codCidadeDepatureCode, String codCidadeArrivalCode, String departureDate, String priceTypeCode, BigDecimal priceValue, int amount){
        PiwikCart piwikCart = new PiwikCart();
        String codeBRAZIL = new Locale("pt", "BR").getCountry();
        piwikCart.setSku(String.format(new Locale("pt", codeBRAZIL), "%s_%s_%s_%s", codCidadeDepatureCode, codCidadeArrivalCode, departureDate, priceTypeCode));
        piwikCart.setProductName(String.format(new Locale("pt", codeBRAZIL), "%s-%s", codCidadeDepatureCode, codCidadeArrivalCode));
        piwikCart.setProductCategory(isInternational() ? "Internacional" : "Doméstico");
        piwikCart.setPrice(priceValue);
        piwikCart.setQuantity(amount);
        piwikCartList.add(piwikCart);
    }

    /**
     * The SKU is the seat name and the segment separated by a space; %2$s picks the second
     * argument explicitly.
     */
    public void addSeatItemsToCart(String nameSeat, String segment, BigDecimal priceValue, int amount){
        PiwikCart piwikCart = new PiwikCart();
        String codeBRAZIL = new Locale("pt", "BR").getCountry();
        piwikCart.setSku(String.format(new Locale("pt", codeBRAZIL), "%s %2$s", nameSeat, segment));
        piwikCart.setProductName(nameSeat);
        piwikCart.setProductCategory("Produto");
        piwikCart.setPrice(priceValue);
        piwikCart.setQuantity(amount);
        piwikCartList.add(piwikCart);
    }

    /**
     * The grand total is the float sum of quantity times price; an empty cart sends nothing.
     */
    public void updateCartToEcommerce(Context c){
        if(piwikCartList.size() > 0){
            EcommerceItems items = new EcommerceItems();
            float grandTotal = 0;
            for(PiwikCart piwikCart : piwikCartList){
                items.addItem(new EcommerceItems.Item(piwikCart.getSku())
                        .name(piwikCart.getProductName())
                        .category(piwikCart.getProductCategory())
                        .price(piwikCart.getPrice().floatValue())
                        .quantity(piwikCart.getQuantity()));

                grandTotal = grandTotal + (piwikCart.getQuantity()*piwikCart.getPrice().floatValue());
            }

            new PiwikAnalytics(c).updateCartToEcommerce(grandTotal, items);
        }
    }

    /**
     * The grand total is the items' subtotal plus tax; nothing is sent for an empty cart.
     */
    public void orderCartEcommerce(Context c, String recordLocator, float taxValue){
        if(piwikCartList.size() > 0){
            EcommerceItems items = new EcommerceItems();
            float subTotal = 0;
            for(PiwikCart piwikCart : piwikCartList){
                items.addItem(new EcommerceItems.Item(piwikCart.getSku())
                        .name(piwikCart.getProductName())
                        .category(piwikCart.getProductCategory())
                        .price(piwikCart.getPrice().floatValue())
                        .quantity(piwikCart.getQuantity()));

                subTotal = subTotal + (piwikCart.getQuantity()*piwikCart.getPrice().floatValue());
            }

            float grandTotal = subTotal + taxValue;

            new PiwikAnalytics(c).orderCartToEcommerce(recordLocator, grandTotal, subTotal, taxValue, items);
        }
    }

    /**
     * The event value is the total points as an int.
     */
    public void sendEventPayPoints(Context context){
        new PiwikAnalytics(context).sendEvent(context.getResources().getString(R.string.analytics_event_tracker_payment_category), context.getResources().getString(R.string.analytics_event_tracker_payment_action), context.getResources().getString(R.string.analytics_event_tracker_payment_label), compraPassagemController.getAvailability().getTotalPoints().intValue());
    }

    /**
     * toString returns the configuration-style name instead of the constant name.
     */
    public enum ProductClassTypeEnum {
        PRODUCT_CLASS_PROMO("ProductClassPromo"),
        PRODUCT_CLASS_FLEX("ProductClassFlex"),
        PRODUCT_CLASS_ECONOMY("ProductClassEconomy"),
        PRODUCT_CLASS_BUSINESS("ProductClassBusiness");

        private final String value;

        private ProductClassTypeEnum(String text) {
            this.value = text;
        }

        @Override
        public String toString() {
            return this.value;
        }
    }
}
