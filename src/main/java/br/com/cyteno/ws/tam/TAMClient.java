/*
 * Builds Retrofit clients for a set of mobile web service endpoints and groups the calls into
 * static nested managers. Each manager is created lazily by a static getter and then reused. Each
 * manager builds its own TAMClient, whose constructor assembles an OkHttpClient, a Gson with date
 * handling and a Retrofit aimed at the base URL chosen by the static block, and then creates a
 * proxy for its endpoint interface. Manager methods build or wrap a request, URL-decode session
 * strings where needed, and enqueue the call asynchronously. Results go back through a
 * RequestListener. Every TAMClient reads the same TAM_URL, fixed once when the class loads.
 */
package br.com.cyteno.ws.tam;

import android.util.Log;

import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.ws.tam.Result;
import br.com.cyteno.model.ws.tam.bws.SessionContext;
import br.com.cyteno.model.ws.tam.request.GetBannersRequest;
import br.com.cyteno.model.ws.tam.request.LogonGetBalanceRequest;
import br.com.cyteno.model.ws.tam.request.LogonRequest;
import br.com.cyteno.model.ws.tam.request.bws.AddBookingToCustomerRequest;
import br.com.cyteno.model.ws.tam.request.bws.FindBookingRequest;
import br.com.cyteno.model.ws.tam.request.bws.GetBookingRequest;
import br.com.cyteno.model.ws.tam.request.bws.RetrieveNextBookingRequest;
import br.com.cyteno.model.bean.webservice.request.ChangeNotificationInfoRequest;
import br.com.cyteno.model.ws.tam.request.configurations.ChangeNotificationPreferenceRequest;
import br.com.cyteno.model.ws.tam.request.configurations.GetNotificationPreferencesInfoRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.CancelSearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.GetDeviceMinimumPricesRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.SearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.request.taws.GetAvailabilityByTripRequest;
import br.com.cyteno.model.ws.tam.request.taws.GetAvailabilityByTripRequestBody;
import br.com.cyteno.model.ws.tam.request.taws.PayPointsRequest;
import br.com.cyteno.model.ws.tam.request.taws.PayPointsRequestBody;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.ConfirmTudoAzulClubSubscriptionRequest;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.ConfirmTudoAzulClubSubscriptionRequestBody;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.GetTudoAzulClubPlansRequest;
import br.com.cyteno.model.ws.tam.request.tudoazulclub.GetTudoAzulClubPlansRequestBody;
import br.com.cyteno.model.ws.tam.response.GetBannersResponse;
import br.com.cyteno.model.ws.tam.response.LogonGetBalanceResponse;
import br.com.cyteno.model.ws.tam.response.LogonResponse;
import br.com.cyteno.model.ws.tam.response.LogoutResponse;
import br.com.cyteno.model.ws.tam.response.bws.AddBookingToCustomerResponse;
import br.com.cyteno.model.ws.tam.response.bws.FindBookingResponse;
import br.com.cyteno.model.ws.tam.response.bws.GetBookingResponse;
import br.com.cyteno.model.ws.tam.response.bws.RetrieveNextBookingResponse;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationInfoResponse;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationPreferenceResponse;
import br.com.cyteno.model.ws.tam.response.configurations.GetNotificationPreferencesInfoResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.CancelSearchMinimumPriceResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.GetDeviceMinimumPricesResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.SearchMinimumPriceResponse;
import br.com.cyteno.model.ws.tam.response.taws.GetAvailabilityByTripResponse;
import br.com.cyteno.model.ws.tam.response.taws.GetAvailabilityByTripResult;
import br.com.cyteno.model.ws.tam.response.taws.PayPointsResponse;
import br.com.cyteno.model.ws.tam.response.taws.PayPointsResult;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.ConfirmTudoAzulClubSubscriptionResponse;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.ConfirmTudoAzulClubSubscriptionResult;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.GetTudoAzulClubPlansResponse;
import br.com.cyteno.model.ws.tam.response.tudoazulclub.GetTudoAzulClubPlansResult;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.webservice.EnderecoServidor;
import br.com.cyteno.ws.RequestCallback;
import br.com.cyteno.ws.RequestListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TAMClient {

    /**
     * Every base URL ends in "/", so relative endpoint paths such as
     * TudoAzulMobileManager.svc/LogonGetBalance resolve beneath mobile/ instead of replacing the
     * last path segment.
     */
    private static final String TAM_URL_DEV = "http://203.0.113.10:8011/mobile/";
    private static final String TAM_URL_HOM = "http://staging.example:81/mobile/";
    private static final String TAM_URL_HOM_HTTPS = "https://staging.example/mobile/";
    private static final String TAM_URL_PROD = "https://api.example/mobile/";

    /**
     * Assigned once by the static initializer when the class loads, and read again by each
     * constructor call.
     */
    private static String TAM_URL;

    // Picks the base URL for the configured server environment
    static {
        // The switch matches Constantes.APONTAMENTO_SERVIDOR by enum constant name; a null value
        // would throw NullPointerException here and fail class initialization.
        switch (Constantes.APONTAMENTO_SERVIDOR) {
            case DESENVOLVIMENTO:
                TAM_URL = TAM_URL_DEV;
                break;
            case HOMOLOGACAO:
                TAM_URL = TAM_URL_HOM;
                break;
            case HOMOLOGACAO_HTTPS:
                TAM_URL = TAM_URL_HOM_HTTPS;
                break;
            case PRODUCAO:
                TAM_URL = TAM_URL_PROD;
                break;
            // Any environment value without its own case gets the development address.
            default:
                TAM_URL = TAM_URL_DEV;
        }
    }

    /**
     * Cached managers, each filled on the first call to its getter and then kept. Because they are
     * static, all callers share one manager, and so one service proxy, per group.
     */
    private static TudoAzulMobileManager tudoAzulMobileManager;
    private static SessionManager sessionManager;
    private static ServiceManager serviceManager;
    private static LoyaltyManager loyaltyManager;
    private static AgentManager agentManager;
    private static ConfigurationManager configurationManager;
    private static BookingManager bookingManager;

    /**
     * The three objects are built in order in the constructor: the Retrofit depends on the client
     * and the Gson.
     */
    private OkHttpClient client;
    private Gson gson;
    private Retrofit retrofit;

    public TAMClient() {
        // Both the connect and the read wait are five minutes, so a stalled server can keep a call
        // pending that long before the callback's failure path runs.
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();

        // The pattern expects timestamps with milliseconds and no zone suffix; Date values are
        // also handed to the DotNetDate adapter registered for that type.
        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                .registerTypeAdapter(Date.class, new DotNetDate())
                .create();

        // The client and Gson are captured here. Calling setClient or setGson afterwards does not
        // change this Retrofit; a new one must also be supplied through setRetrofit for them to
        // take effect.
        retrofit = new Retrofit.Builder()
                .baseUrl(EnderecoServidor.url(TAM_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    /**
     * Creates the manager on the first call and returns the same instance afterwards; creation
     * builds a new TAMClient and its Retrofit proxy. Each getter below follows this pattern for
     * its own manager.
     */
    public static TudoAzulMobileManager getTudoAzulMobileManager() {
        if (tudoAzulMobileManager == null) {
            tudoAzulMobileManager = new TudoAzulMobileManager();
        }
        return tudoAzulMobileManager;
    }

    public static SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    public static ServiceManager getServiceManager() {
        if (serviceManager == null) {
            serviceManager = new ServiceManager();
        }
        return serviceManager;
    }

    public static LoyaltyManager getLoyaltyManager() {
        if (loyaltyManager == null) {
            loyaltyManager = new LoyaltyManager();
        }
        return loyaltyManager;
    }

    public static AgentManager getAgentManager() {
        if (agentManager == null) {
            agentManager = new AgentManager();
        }
        return agentManager;
    }

    public static ConfigurationManager getConfigurationManager() {
        if (configurationManager == null) {
            configurationManager = new ConfigurationManager();
        }
        return configurationManager;
    }

    public static BookingManager getBookingManager() {
        if (bookingManager == null) {
            bookingManager = new BookingManager();
        }
        return bookingManager;
    }

    /**
     * Package-private accessors; the nested managers call only getRetrofit, right after
     * constructing a TAMClient.
     */
    OkHttpClient getClient() {
        return client;
    }

    void setClient(OkHttpClient client) {
        this.client = client;
    }

    Gson getGson() {
        return gson;
    }

    void setGson(Gson gson) {
        this.gson = gson;
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }





    /**
     * Booking calls: getBooking builds its own request and callback, while the other methods hand
     * a caller-built request to the shared RequestCallback.
     */
    public static class BookingManager {

        /**
         * Evaluates to "TAMClient.BookingManager" and is used as the log tag for decoding
         * exceptions.
         */
        private final String TAG = String.format("%s.%s", TAMClient.class.getSimpleName(), BookingManager.class.getSimpleName());

        private BookingManagerInterface service;

        public BookingManager() {
            // Creates a new TAMClient only to get its Retrofit; the proxy keeps using that
            // client's OkHttpClient and Gson.
            service = new TAMClient().getRetrofit().create(BookingManagerInterface.class);
        }

        /**
         * Wraps the session context and record locator in a request and enqueues it. Each outcome
         * reaches the listener as a GetBookingResponse whose Result marks success or failure.
         */
        public void getBooking(SessionContext sessionContext, String recordLocator, final RequestListener<GetBookingResponse> requestListener) {

            GetBookingRequest getBookingRequest = new GetBookingRequest();
            getBookingRequest.setSessionContext(sessionContext);
            getBookingRequest.setRecordLocator(recordLocator);

            Call<GetBookingResponse> call = service.getBooking(getBookingRequest);
            call.enqueue(new Callback<GetBookingResponse>() {
                @Override
                public void onResponse(Call<GetBookingResponse> call, Response<GetBookingResponse> response) {
                    // Retrofit leaves body() null for non-2xx status codes, so a server error
                    // reply takes the failure path with the message "Response null".
                    if (response != null && response.body() != null) {
                        GetBookingResponse getBookingResponse = response.body();
                        // Any result the server sent is replaced: a body that parsed counts as
                        // success, with an empty error code and message.
                        getBookingResponse.setResult(new Result());
                        getBookingResponse.getResult().setSucesso(true);
                        getBookingResponse.getResult().setErrorCode("");
                        getBookingResponse.getResult().setErrorMessage("");
                        requestListener.onResume(getBookingResponse);
                    } else {
                        // Reuses the failure path so that callers see one error shape; the
                        // Throwable's message becomes the errorMessage.
                        onFailure(call, new Throwable("Response null"));
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    GetBookingResponse getBookingResponse = new GetBookingResponse();
                    getBookingResponse.setResult(new Result());
                    getBookingResponse.getResult().setSucesso(false);
                    getBookingResponse.getResult().setErrorCode("");
                    // Falls back to toString when the Throwable has no message; for example, new
                    // Throwable() yields "java.lang.Throwable".
                    getBookingResponse.getResult().setErrorMessage(t.getMessage() == null ? t.toString() : t.getMessage());
                    requestListener.onResume(getBookingResponse);
                }
            });
        }

        /**
         * The session id arrives URL-encoded and is decoded first: "a%2Fb" becomes "a/b" and "a+b"
         * becomes "a b". A null sessionId throws NullPointerException from decode before anything
         * is enqueued.
         */
        public void findBooking(String sessionId, FindBookingRequest findBookingRequest, final RequestListener<FindBookingResponse> requestListener) {
            try {
                Call call = service.findBooking(URLDecoder.decode(sessionId, "UTF-8"), findBookingRequest);
                call.enqueue(new RequestCallback<>(requestListener, FindBookingResponse.class));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
                FindBookingResponse findBookingResponse = new FindBookingResponse();
                findBookingResponse.setResult(new Result());
                findBookingResponse.getResult().setSucesso(false);
                findBookingResponse.getResult().setErrorMessage(e.getMessage());
            }
        }

        /**
         * Takes no session argument; any session data travels inside the caller-built request.
         */
        public void addBookingToCustomer(AddBookingToCustomerRequest addBookingToCustomerRequest, final RequestListener<AddBookingToCustomerResponse> requestListener) {
            Call call = service.addBookingToCustomer(addBookingToCustomerRequest);
            call.enqueue(new RequestCallback<>(requestListener, AddBookingToCustomerResponse.class));
        }

        /**
         * Decodes sessionId the same way as findBooking before enqueuing.
         */
        public void retrieveNextBooking(String sessionId, RetrieveNextBookingRequest retrieveNextBookingRequest, final RequestListener<RetrieveNextBookingResponse> requestListener) {
            try {
                Call call = service.retrieveNextBooking(URLDecoder.decode(sessionId, "UTF-8"), retrieveNextBookingRequest);
                call.enqueue(new RequestCallback<>(requestListener, RetrieveNextBookingResponse.class));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
                RetrieveNextBookingResponse retrieveNextBookingResponse = new RetrieveNextBookingResponse();
                retrieveNextBookingResponse.setBookingList(new ArrayList<>());
                retrieveNextBookingResponse.setResult(new Result());
                retrieveNextBookingResponse.getResult().setSucesso(false);
                retrieveNextBookingResponse.getResult().setErrorMessage(e.getMessage());
            }
        }

    }

    /**
     * Only creates its service proxy; the notification preference calls are exposed through
     * ServiceManager.
     */
    public static class ConfigurationManager {

        private ConfigurationManagerInterface service;

        public ConfigurationManager() {
            service = new TAMClient().getRetrofit().create(ConfigurationManagerInterface.class);
        }

    }

    /**
     * Loyalty calls wrap the caller's request in a body object and URL-decode the session strings.
     * If decoding throws, each method still answers the listener with a failed Result nested
     * inside the type-specific result object.
     */
    public static class LoyaltyManager {

        /**
         * Evaluates to "TAMClient.LoyaltyManager".
         */
        private final String TAG = String.format("%s.%s", TAMClient.class.getSimpleName(), LoyaltyManager.class.getSimpleName());

        private LoyaltyManagerInterface service;

        public LoyaltyManager() {
            service = new TAMClient().getRetrofit().create(LoyaltyManagerInterface.class);
        }

        /**
         * Both sessionId and userSession are decoded, so a null in either one throws
         * NullPointerException before the call is built.
         */
        public void getAvailabilityByTrip(String sessionId, String userSession, GetAvailabilityByTripRequest getAvailabilityByTripRequest, final RequestListener<GetAvailabilityByTripResponse> requestListener) {
            try {
                // The caller's request goes inside a body wrapper, which is the type the endpoint
                // method accepts.
                GetAvailabilityByTripRequestBody getAvailabilityByTripRequestBody = new GetAvailabilityByTripRequestBody();
                getAvailabilityByTripRequestBody.setGetAvailabilityByTripRequest(getAvailabilityByTripRequest);
                Call call = service.getAvailabilityByTrip(URLDecoder.decode(sessionId, "UTF-8"), URLDecoder.decode(userSession, "UTF-8"), getAvailabilityByTripRequestBody);
                call.enqueue(new RequestCallback<>(requestListener, GetAvailabilityByTripResponse.class));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
                GetAvailabilityByTripResponse getAvailabilityByTripResponse = new GetAvailabilityByTripResponse();
                // The intermediate result object must be set before getResult can be filled,
                // because here the Result sits one level down, unlike getBooking's top-level
                // Result.
                getAvailabilityByTripResponse.setGetAvailabilityByTripResult(new GetAvailabilityByTripResult());
                getAvailabilityByTripResponse.getGetAvailabilityByTripResult().setResult(new Result());
                getAvailabilityByTripResponse.getGetAvailabilityByTripResult().getResult().setSucesso(false);
                getAvailabilityByTripResponse.getGetAvailabilityByTripResult().getResult().setErrorMessage(e.getMessage());
                // This failure is delivered synchronously on the calling thread, whereas network
                // outcomes arrive later through the callback.
                requestListener.onResume(getAvailabilityByTripResponse);
            }
        }

        /**
         * Same shape as getAvailabilityByTrip: two decoded session strings, a wrapped body, and a
         * nested failure Result.
         */
        public void payPoints(String sessionId, String userSession, PayPointsRequest payPointsRequest, final RequestListener<PayPointsResponse> requestListener) {
            try {
                PayPointsRequestBody payPointsRequestBody = new PayPointsRequestBody();
                payPointsRequestBody.setPayPointsRequest(payPointsRequest);
                Call call = service.payPoints(URLDecoder.decode(sessionId, "UTF-8"), URLDecoder.decode(userSession, "UTF-8"), payPointsRequestBody);
                call.enqueue(new RequestCallback<>(requestListener, PayPointsResponse.class));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
                PayPointsResponse payPointsResponse = new PayPointsResponse();
                payPointsResponse.setPayPointsResult(new PayPointsResult());
                payPointsResponse.getPayPointsResult().setResult(new Result());
                payPointsResponse.getPayPointsResult().getResult().setSucesso(false);
                payPointsResponse.getPayPointsResult().getResult().setErrorMessage(e.getMessage());
                requestListener.onResume(payPointsResponse);
            }
        }

        /**
         * Takes only sessionId, decoded as above; the request is wrapped in its own body type
         * before the call is built.
         */
        public void confirmTudoAzulClubSubscription(String sessionId, ConfirmTudoAzulClubSubscriptionRequest confirmTudoAzulClubSubscriptionRequest, final RequestListener<ConfirmTudoAzulClubSubscriptionResponse> requestListener) {
            try {
                ConfirmTudoAzulClubSubscriptionRequestBody confirmTudoAzulClubSubscriptionRequestBody = new ConfirmTudoAzulClubSubscriptionRequestBody();
                confirmTudoAzulClubSubscriptionRequestBody.setConfirmTudoAzulClubSubscriptionRequest(confirmTudoAzulClubSubscriptionRequest);
                Call call = service.confirmTudoAzulClubSubscription(URLDecoder.decode(sessionId, "UTF-8"), confirmTudoAzulClubSubscriptionRequestBody);
                call.enqueue(new RequestCallback<>(requestListener, ConfirmTudoAzulClubSubscriptionResponse.class));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
                ConfirmTudoAzulClubSubscriptionResponse confirmTudoAzulClubSubscriptionResponse = new ConfirmTudoAzulClubSubscriptionResponse();
                confirmTudoAzulClubSubscriptionResponse.setConfirmTudoAzulClubSubscriptionResult(new ConfirmTudoAzulClubSubscriptionResult());
                confirmTudoAzulClubSubscriptionResponse.getConfirmTudoAzulClubSubscriptionResult().setResult(new Result());
                confirmTudoAzulClubSubscriptionResponse.getConfirmTudoAzulClubSubscriptionResult().getResult().setSucesso(false);
                confirmTudoAzulClubSubscriptionResponse.getConfirmTudoAzulClubSubscriptionResult().getResult().setErrorMessage(e.getMessage());
                requestListener.onResume(confirmTudoAzulClubSubscriptionResponse);
            }
        }

        /**
         * Same flow as confirmTudoAzulClubSubscription, applied to the plans endpoint, with the
         * failure Result nested inside a GetTudoAzulClubPlansResult.
         */
        public void getTudoAzulClubPlans(String sessionId, GetTudoAzulClubPlansRequest getTudoAzulClubPlansRequest, final RequestListener<GetTudoAzulClubPlansResponse> requestListener) {
            try {
                GetTudoAzulClubPlansRequestBody getTudoAzulClubPlansRequestBody = new GetTudoAzulClubPlansRequestBody();
                getTudoAzulClubPlansRequestBody.setGetTudoAzulClubPlansRequest(getTudoAzulClubPlansRequest);
                Call call = service.getTudoAzulClubPlans(URLDecoder.decode(sessionId, "UTF-8"), getTudoAzulClubPlansRequestBody);
                call.enqueue(new RequestCallback<>(requestListener, GetTudoAzulClubPlansResponse.class));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
                GetTudoAzulClubPlansResponse getTudoAzulClubPlansResponse = new GetTudoAzulClubPlansResponse();
                getTudoAzulClubPlansResponse.setGetTudoAzulClubPlansResult(new GetTudoAzulClubPlansResult());
                getTudoAzulClubPlansResponse.getTudoAzulClubPlansResult().setResult(new Result());
                getTudoAzulClubPlansResponse.getTudoAzulClubPlansResult().getResult().setSucesso(false);
                getTudoAzulClubPlansResponse.getTudoAzulClubPlansResult().getResult().setErrorMessage(e.getMessage());
                requestListener.onResume(getTudoAzulClubPlansResponse);
            }
        }

    }

    /**
     * Forwards each caller-built request unchanged, with no session decoding and no local failure
     * response; network outcomes are left to RequestCallback.
     */
    public static class ServiceManager {

        private ServiceManagerInterface service;

        public ServiceManager() {
            service = new TAMClient().getRetrofit().create(ServiceManagerInterface.class);
        }

        public void getBanners(GetBannersRequest getBannersRequest, final RequestListener<GetBannersResponse> requestListener) {
            Call call = service.getBanners(getBannersRequest);
            call.enqueue(new RequestCallback<>(requestListener, GetBannersResponse.class));
        }

        public void getNotificationPreferencesInfo(GetNotificationPreferencesInfoRequest getNotificationPreferencesInfoRequest, final RequestListener<GetNotificationPreferencesInfoResponse> requestListener) {
            Call call = service.getNotificationPreferencesInfo(getNotificationPreferencesInfoRequest);
            call.enqueue(new RequestCallback<>(requestListener, GetNotificationPreferencesInfoResponse.class));
        }

        public void changeNotificationInfo(ChangeNotificationInfoRequest changeNotificationInfoRequest, final RequestListener<ChangeNotificationInfoResponse> requestListener) {
            Call call = service.changeNotificationInfo(changeNotificationInfoRequest);
            call.enqueue(new RequestCallback<>(requestListener, ChangeNotificationInfoResponse.class));
        }

        public void changeNotificationPreference(ChangeNotificationPreferenceRequest changeNotificationPreferenceRequest, final RequestListener<ChangeNotificationPreferenceResponse> requestListener) {
            Call call = service.changeNotificationPreference(changeNotificationPreferenceRequest);
            call.enqueue(new RequestCallback<>(requestListener, ChangeNotificationPreferenceResponse.class));
        }

        public void searchMinimumPrice(SearchMinimumPriceRequest searchMinimumPriceRequest, final RequestListener<SearchMinimumPriceResponse> requestListener) {
            Call call = service.searchMinimumPrice(searchMinimumPriceRequest);
            call.enqueue(new RequestCallback<>(requestListener, SearchMinimumPriceResponse.class));
        }

        public void getDeviceMinimumPrices(GetDeviceMinimumPricesRequest getDeviceMinimumPricesRequest, final RequestListener<GetDeviceMinimumPricesResponse> requestListener) {
            Call call = service.getDeviceMinimumPrices(getDeviceMinimumPricesRequest);
            call.enqueue(new RequestCallback<>(requestListener, GetDeviceMinimumPricesResponse.class));
        }

        public void cancelSearchMinimumPrice(CancelSearchMinimumPriceRequest cancelSearchMinimumPriceRequest, final RequestListener<CancelSearchMinimumPriceResponse> requestListener) {
            Call call = service.cancelSearchMinimumPrice(cancelSearchMinimumPriceRequest);
            call.enqueue(new RequestCallback<>(requestListener, CancelSearchMinimumPriceResponse.class));
        }

    }

    /**
     * Logon and logout. Logout sends sessionId exactly as given, without the URL decoding that the
     * booking and loyalty calls apply.
     */
    public static class SessionManager {

        private SessionManagerInterface service;

        public SessionManager() {
            service = new TAMClient().getRetrofit().create(SessionManagerInterface.class);
        }

        public void logon(LogonRequest logonRequest, final RequestListener<LogonResponse> requestListener) {
            Call<LogonResponse> call = service.logon(logonRequest);
            call.enqueue(new RequestCallback<>(requestListener, LogonResponse.class));
        }

        public void logout(String sessionId, final RequestListener<LogoutResponse> requestListener) {
            Call<LogoutResponse> call = service.logout(sessionId);
            call.enqueue(new RequestCallback<>(requestListener, LogoutResponse.class));
        }

    }

    /**
     * Wraps the TudoAzulMobileManager.svc endpoints declared in TudoAzulMobileManagerInterface.
     */
    public static class TudoAzulMobileManager {

        private TudoAzulMobileManagerInterface service;

        public TudoAzulMobileManager() {
            service = new TAMClient().getRetrofit().create(TudoAzulMobileManagerInterface.class);
        }

        /**
         * Enqueues the combined logon-and-balance request; the class passed to RequestCallback
         * matches the Call's response type.
         */
        public void logonGetBalance(LogonGetBalanceRequest logonGetBalanceRequest, final RequestListener<LogonGetBalanceResponse> requestListener) {
            Call<LogonGetBalanceResponse> call = service.logonGetBalance(logonGetBalanceRequest);
            call.enqueue(new RequestCallback<>(requestListener, LogonGetBalanceResponse.class));
        }

        // The call is only created, never enqueued, so the listener is not notified
        public void getAgent(GetAgentRequest getAgentRequest, RequestListener<GetAgentResponse> requestListener) {
            service.getAgent(getAgentRequest);
        }

    }

    /**
     * Builds its service proxy from a new TAMClient and defines no calls of its own.
     */
    public static class AgentManager {

        private AgentManagerInterface service;

        public AgentManager() {
            service = new TAMClient().getRetrofit().create(AgentManagerInterface.class);
        }

    }

}
