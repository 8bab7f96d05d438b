/*
 * Holds the base address of each server environment and the relative endpoint paths of the remote
 * services, all as interface constants. URL_SERVICO picks one base by comparing
 * Constantes.APONTAMENTO_SERVIDOR with four ManutencaoApontamentoAppEnum values in turn, then
 * passes it through EnderecoServidor.url. That expression is not a compile-time constant, so it is
 * evaluated once, when the interface is first initialized. WebService.postTudoAzul and getTudoAzul
 * join URL_SERVICO and a path constant by plain concatenation, which is why each base ends with a
 * slash and each path has no leading one. Constantes.APONTAMENTO_SERVIDOR must not be null, or
 * that initialization fails.
 */
package br.com.cyteno.util.webservice;

import br.com.cyteno.model.enums.ManutencaoApontamentoAppEnum;
import br.com.cyteno.util.Constantes;

/**
 * Declares no methods; callers read these constants directly.
 */
public interface ServicoTudoAzulParametro {


    /**
     * Matched by DESENVOLVIMENTO; plain HTTP on port 8011 with a numeric host address.
     */
    public static final String DEV_URL = "http://203.0.113.10:8011/TudoAzulMobile/";// HOMOLOGAÇÃO INTERNO

    /**
     * Chosen for HOMOLOGACAO and sent as plain HTTP on port 81, while HOM_URL_HTTPS reaches the
     * same host and path over the default HTTPS port and is chosen for HOMOLOGACAO_HTTPS.
     */
    public static final String HOM_URL = "http://test-webservices.example:81/TudoAzulMobile/";// HOMOLOGAÇÃO
    public static final String HOM_URL_HTTPS = "https://test-webservices.example/TudoAzulMobile/";// HOMOLOGAÇÃO


    /**
     * Chosen only when APONTAMENTO_SERVIDOR equals PRODUCAO, the fourth test in the chain below; a
     * HOMOLOGACAO_HTTPS value, for example, stops at the third test and never reaches it.
     */
    public static final String PROD_URL = "https://webservices.example/TudoAzulMobile/";// PRODUÇÃO

    // Ambiente escolhido por Constantes.APONTAMENTO_SERVIDOR; desenvolvimento por padrão
    public static final String URL_SERVICO = EnderecoServidor.url(Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.DESENVOLVIMENTO) ? DEV_URL : Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO) ? HOM_URL : Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.HOMOLOGACAO_HTTPS) ? HOM_URL_HTTPS : Constantes.APONTAMENTO_SERVIDOR.equals(ManutencaoApontamentoAppEnum.PRODUCAO) ? PROD_URL : DEV_URL);


    /**
     * Every path below is relative, so appending it to URL_SERVICO gives the base followed by, for
     * example, SessionManager.svc/Logon. The POST or GET in each name tells the caller which
     * WebService helper to use; nothing here enforces it.
     */
    public static final String SERVICE_SESSION_MANAGER_POST_LOGON = "SessionManager.svc/Logon";
    public static final String SERVICE_SESSION_MANAGER_GET_LOGOUT = "SessionManager.svc/Logout";
    /**
     * Holds the same path as SERVICE_BOOKING_MANAGER_POST_GET_BOOKING further down, so both reach
     * one endpoint, and editing one leaves the other unchanged.
     */
    public static final String SERVICE_BOOKING_MANAGER_POST_GETBOOKING = "BookingManager.svc/GetBooking";
    public static final String SERVICE_BOOKING_MANAGER_POST_CANCEL_CHECKIN = "BookingManager.svc/CancelCheckin";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_CONFIGURATIONS = "ConfigurationManager.svc/GetConfigurations";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_STORES = "ConfigurationManager.svc/GetStores";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_PARTNERS = "ConfigurationManager.svc/GetPartners";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_FORMS_OF_PAYMENT = "ConfigurationManager.svc/GetFormsOfPayment";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_PROVINCE_STATES = "ConfigurationManager.svc/GetProvinceStates";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_PARKING_LOTS = "ConfigurationManager.svc/GetParkingLots";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_AIRPORT_SHUTTLES = "ConfigurationManager.svc/GetAirportShuttles";
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_ELITE_TIERS = "ConfigurationManager.svc/GetEliteTiers";
    public static final String SERVICE_BOOKING_MANAGER_POST_GET_AVAILABILITY_BY_TRIP = "BookingManager.svc/GetAvailabilityByTrip";
    public static final String SERVICE_BOOKING_MANAGER_POST_PRICE_ITINERARY_BY_KEYS = "BookingManager.svc/PriceItineraryByKeys";
    public static final String SERVICE_BOOKING_MANAGER_POST_FIND_BOOKING = "BookingManager.svc/FindBooking";
    public static final String SERVICE_BOOKING_MANAGER_POST_ADD_PAYMENT_TO_BOOKING = "BookingManager.svc/AddPaymentToBooking";
    /**
     * The GET in this name does not appear in the path, which is AddInterestFee.
     */
    public static final String SERVICE_BOOKING_MANAGER_POST_GET_ADD_INTEREST_FEE = "BookingManager.svc/AddInterestFee";
    public static final String SERVICE_BOOKING_MANAGER_POST_GET_BOOKING_PAYMENTS = "BookingManager.svc/GetBookingPayments";
    public static final String SERVICE_BOOKING_MANAGER_POST_GET_FARE_RULE_INFO = "BookingManager.svc/GetFareRuleInfo";
    public static final String SERVICE_BOOKING_MANAGER_POST_SELL_BY_KEY = "BookingManager.svc/SellByKey";
    public static final String SERVICE_BOOKING_MANAGER_POST_APPLY_PROMOTION = "BookingManager.svc/ApplyPromotion";
    public static final String SERVICE_BOOKING_MANAGER_POST_GET_BOOKING = "BookingManager.svc/GetBooking";
    public static final String SERVICE_BOOKING_MANAGER_POST_COMMIT = "BookingManager.svc/Commit";
    public static final String SERVICE_BOOKING_MANAGER_POST_CLEAR = "BookingManager.svc/Clear";

    public static final String SERVICE_BOOKING_MANAGER_POST_SELL_SSR = "BookingManager.svc/SellSSR";
    public static final String SERVICE_BOOKING_MANAGER_POST_GET_FLIGHT_DELAY_INFORMATION = "BookingManager.svc/GetFlightDelayInformation";
    public static final String SERVICE_BOOKING_MANAGER_POST_RETRIEVE_NEXT_BOOKING = "BookingManager.svc/RetrieveNextBooking";
    public static final String SERVICE_BOOKING_MANAGER_POST_FIND_NEXT_BOOKING = "BookingManager.svc/FindNextBooking";


    public static final String SERVICE_BOOKING_MANAGER_POST_GET_PAYMENT_INSTALLMENT_INFO = "BookingManager.svc/GetPaymentInstallmentInfo";


    /**
     * Resolves to the GetAppCurrentVersion operation of ConfigurationManager.svc.
     */
    public static final String SERVICE_CONFIGURATION_MANAGER_POST_GET_UPDATE = "ConfigurationManager.svc/GetAppCurrentVersion";


    //MOBILE
    public static final String SERVICE_POST_LOGON = "TudoAzulMobileManager.svc/Logon";
    /**
     * Entries from here on go to several services, and the prefix before ".svc" in each value, not
     * its place in this group, decides which endpoint is hit.
     */
    public static final String SERVICE_POST_CHANGE_PASSWORD = "TudoAzulMobileManager.svc/ChangePassword";
    public static final String SERVICE_POST_GET_BALANCE = "TudoAzulMobileManager.svc/GetBalance";
    public static final String SERVICE_POST_LOGON_GET_BALANCE = "TudoAzulMobileManager.svc/LogonGetBalance";
    public static final String SERVICE_POST_GET_ACCOUNT_TRANSACTIONS = "TudoAzulMobileManager.svc/GetAccountTransactions";
    public static final String SERVICE_POST_CLAIM_POINTS = "TudoAzulMobileManager.svc/ClaimPoints";
    public static final String SERVICE_POST_RESET_PASSWORD = "TudoAzulMobileManager.svc/ResetPassword";
    public static final String SERVICE_POST_LOGON_GET_AGENT = "TudoAzulMobileManager.svc/LogonGetAgent";
    public static final String SERVICE_POST_GET_AGENT = "TudoAzulMobileManager.svc/GetAgent";
    public static final String SERVICE_POST_GET_CLAIM_STATUS = "TudoAzulMobileManager.svc/GetClaimPointsStatus";
    public static final String SERVICE_POST_GET_ADDRESS_BY_ZIP_CODE = "ServiceManager.svc/GetAddressByZipCode";
    public static final String SERVICE_POST_REGISTER_AGENT = "TudoAzulMobileManager.svc/RegisterAgent";
    public static final String SERVICE_POST_UPDATE_AGENT_PREFERENCES = "TudoAzulMobileManager.svc/UpdateAgentPreferences";
    public static final String SERVICE_POST_UPDATE_AGENT_ACCOUNT = "TudoAzulMobileManager.svc/UpdateAgentAccount";
    public static final String SERVICE_POST_GET_DEPARTURE_GATE = "ServiceManager.svc/GetDepartureGate";
    public static final String SERVICE_POST_GET_NOTIFICATION_INFO = "ServiceManager.svc/GetNotificationInfo";
    public static final String SERVICE_POST_CHANGE_NOTIFICATION_INFO = "ServiceManager.svc/ChangeNotificationInfo";
    public static final String SERVICE_POST_GET_ISSUE_PASSKIT = "ServiceManager.svc/IssuePasskit";
    public static final String SERVICE_POST_GET_ISSUE_PASSKIT_SAVE_COMMENT = "ServiceManager.svc/IssuePasskitSaveComment";
    public static final String SERVICE_POST_GET_ISSUE_LOYALTY_CARD = "ServiceManager.svc/IssueLoyaltyCard";
    public static final String SERVICE_POST_GET_FLIGHT_STATUS_BY_BOOKING = "ServiceManager.svc/GetFlightStatusByBooking";
    public static final String SERVICE_POST_SEARCH_MINIMUM_PRICE = "ServiceManager.svc/SearchMinimumPrice";
    public static final String SERVICE_POST_CANCEL_SEARCH_MINIMUM_PRICE = "ServiceManager.svc/CancelSearchMinimumPrice";
    /**
     * Named as a GET, so getTudoAzul would send it with no body and an optional query string built
     * from a HashMap.
     */
    public static final String SERVICE_GET_DEVICE_MINIMUM_PRICES = "ServiceManager.svc/GetDeviceMinimumPrices";
    public static final String SERVICE_POST_ISSUE_ITAUCARD = "ServiceManager.svc/IssueItauCard";

    /**
     * The only path here under LoyaltyManager.svc.
     */
    public static final String SERVICE_POST_GET_PHYSICAL_CARD = "LoyaltyManager.svc/GetPhysicalCard";
    public static final String SERVICE_POST_GET_SEND_CUSTOMER_EMAIL = "ServiceManager.svc/SendCustomerEmail";
    public static final String SERVICE_POST_SAVE_LOG = "ServiceManager.svc/SaveLog";

    public static final String SERVICE_GET_GET_STATIONS = "ServiceManager.svc/GetStations";


    //Country
    public static final String SERVICE_GET_GET_COUNTRIES = "ServiceManager.svc/GetCountries";


    //MOBILE
    public static final String SERVICE_GET_LOGOUT = "TudoAzulMobileManager.svc/Logout";

    /**
     * Unlike every other constant here, this holds a bare name rather than a service path, so
     * appending it to URL_SERVICO would not form an endpoint; it can serve as a key in a parameter
     * map such as the one parseParametros reads.
     */
    public static final String SERVICE_SESSION_ID = "sessionId";
}
