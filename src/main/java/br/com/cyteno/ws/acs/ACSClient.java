/*
 * Builds Retrofit proxies for the ACS JSON services and exposes them through lazily created static
 * service wrappers. The static initializer picks the base URL from Constantes.APONTAMENTO_SERVIDOR
 * once, at class load. Each wrapper constructor creates its own ACSClient, so each service gets
 * its own OkHttpClient, Gson and Retrofit. Wrapper methods enqueue the call asynchronously with a
 * RequestCallback, which hands the listener either the parsed response or an error object of the
 * same type.
 */
package br.com.cyteno.ws.acs;

import br.com.cyteno.model.bean.webservice.request.GetSingleCabinRequest;
import br.com.cyteno.model.ws.acs.request.GetBookingFromStateRequest;
import br.com.cyteno.model.ws.acs.request.SaveSeatBalanceRequest;
import br.com.cyteno.model.ws.acs.response.GetBookingFromStateResponse;
import br.com.cyteno.model.ws.acs.response.GetSingleCabinResponse;
import br.com.cyteno.model.ws.acs.response.SaveSeatBalanceResponse;
import br.com.cyteno.util.Constantes;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.webservice.EnderecoServidor;
import br.com.cyteno.ws.RequestCallback;
import br.com.cyteno.ws.RequestListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ACSClient {

    private static final String ACS_URL_DEV = "http://203.0.113.45:8011/ACSJson/Servicos/";
    private static final String ACS_URL_HOM = "http://test-services.example:81/ACSJson/Servicos/";
    private static final String ACS_URL_HOM_HTTPS = "https://test-services.example/ACSJson/Servicos/";
    private static final String ACS_URL_PROD = "https://services.example/ACSJson/Servicos/";

    /**
     * Set by the static block below and read each time an ACSClient builds its Retrofit.
     */
    private static String ACS_URL;

    static {
        switch (Constantes.APONTAMENTO_SERVIDOR) {
            case DESENVOLVIMENTO:
                ACS_URL = ACS_URL_DEV;
                break;
            case HOMOLOGACAO:
                ACS_URL = ACS_URL_HOM;
                break;
            case HOMOLOGACAO_HTTPS:
                ACS_URL = ACS_URL_HOM_HTTPS;
                break;
            case PRODUCAO:
                ACS_URL = ACS_URL_PROD;
                break;
            // An unmatched value falls back to the development URL, the same as DESENVOLVIMENTO.
            default:
                ACS_URL = ACS_URL_DEV;
                break;
        }
    }

    //region Services
    private static BookingService bookingService;
    /**
     * Created on the first call, with the same instance returned afterwards; the other getters
     * below follow the same pattern.
     */
    public static BookingService getBookingService() {
        if (bookingService == null) bookingService = new BookingService();
        return bookingService;
    }

    private static CheckinOperationService checkinOperationService;
    public static CheckinOperationService getCheckinOperationService() {
        if (checkinOperationService == null) checkinOperationService = new CheckinOperationService();
        return checkinOperationService;
    }

    private static FlightStatusService flightStatusService;
    public static FlightStatusService getFlightStatusService() {
        if (flightStatusService == null) flightStatusService = new FlightStatusService();
        return flightStatusService;
    }

    private static LoginService loginService;
    public static LoginService getLoginService() {
        if (loginService == null) loginService = new LoginService();
        return loginService;
    }
    //endregion

    private Retrofit retrofit;
    /**
     * Wrappers read this right after construction; replacing it later does not change proxies
     * already created from it.
     */
    Retrofit getRetrofit() {
        return retrofit;
    }
    void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    private Gson gson;
    Gson getGson() {
        return gson;
    }
    void setGson(Gson gson) {
        this.gson = gson;
    }

    private OkHttpClient client;
    OkHttpClient getClient() {
        return client;
    }
    void setClient(OkHttpClient client) {
        this.client = client;
    }

    public ACSClient() {
        // Five-minute connect and read timeouts, so a slow server can keep a callback pending that
        // long before onFailure runs.
        this.client = new OkHttpClient.Builder()
                            .connectTimeout(5, TimeUnit.MINUTES)
                            .readTimeout(5, TimeUnit.MINUTES)
                            .build();

        // Registers DotNetDate for Date and sets a date pattern with milliseconds; the converter
        // uses this Gson for both request bodies and responses.
        this.gson = new GsonBuilder().registerTypeAdapter(Date.class, new DotNetDate())
                                     .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
                                     .create();

        // The base URL passes through EnderecoServidor.url. Retrofit requires the resulting base
        // URL to end in '/', and the interfaces' relative @POST paths are resolved against it.
        this.retrofit = new Retrofit.Builder()
                            .baseUrl(EnderecoServidor.url(ACS_URL))
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .client(client)
                            .build();
    }

    /**
     * LoginService and FlightStatusService only create proxies for interfaces that declare no
     * methods, so they offer no requests.
     */
    public static class LoginService {
        private LoginServiceInterface service;
        public LoginService() {
            this.service = (new ACSClient()).getRetrofit().create(LoginServiceInterface.class);
        }
    }

    public static class FlightStatusService {
        private FlightStatusServiceInterface service;
        public FlightStatusService() {
            this.service = (new ACSClient()).getRetrofit().create(FlightStatusServiceInterface.class);
        }
    }

    public static class CheckinOperationService {
        private CheckinOperationServiceInterface service;
        public CheckinOperationService() {
            this.service = (new ACSClient()).getRetrofit().create(CheckinOperationServiceInterface.class);
        }
        /**
         * Runs asynchronously; Retrofit on Android invokes the callback, and so requestListener,
         * on the main thread.
         */
        public void getSingleCabin(GetSingleCabinRequest getSingleCabinRequest, RequestListener<GetSingleCabinResponse> requestListener) {
            Call<GetSingleCabinResponse> call = service.getSingleCabin(getSingleCabinRequest);
            // Passing the response class lets RequestCallback instantiate an error object of that
            // type when the call fails.
            call.enqueue(new RequestCallback<>(requestListener, GetSingleCabinResponse.class));
        }
        public void saveSeatBalance(SaveSeatBalanceRequest saveSeatBalanceRequest, RequestListener<SaveSeatBalanceResponse> requestListener) {
            Call<SaveSeatBalanceResponse> call = service.saveSeatBalance(saveSeatBalanceRequest);
            call.enqueue(new RequestCallback<>(requestListener, SaveSeatBalanceResponse.class));
        }
    }

    public static class BookingService {
        private BookingServiceInterface service;
        public BookingService() {
            this.service = (new ACSClient()).getRetrofit().create(BookingServiceInterface.class);
        }
        public void getBookingFromState(GetBookingFromStateRequest getBookingFromStateRequest, RequestListener<GetBookingFromStateResponse> requestListener) {
            // Same pattern: on failure the listener receives a GetBookingFromStateResponse built
            // by RequestCallback with a failed result.
            Call<GetBookingFromStateResponse> call = service.getBookingFromState(getBookingFromStateRequest);
            call.enqueue(new RequestCallback<>(requestListener, GetBookingFromStateResponse.class));
        }
    }
}
