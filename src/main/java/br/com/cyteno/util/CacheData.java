/*
 * Keeps app-wide data in memory and in internal storage: configuration entries, elite tiers and,
 * when a saved login exists, the user's balance, next booking and agent data. The constructor must
 * run first, because it stores the Context that every static method reads. Configuration and
 * elite-tier data are read from JSON files while their saved millisecond timestamps fall inside a
 * minutes interval taken from the configuration itself. Otherwise a request is posted through
 * WebService, and its handler updates the shared singleton and rewrites the files. A successful
 * login goes on to start the booking and agent requests.
 */
package br.com.cyteno.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.bean.ConfigurationBean;
import br.com.cyteno.model.bean.webservice.request.FindNextBookingRequest;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.GetConfigurationsRequest;
import br.com.cyteno.model.bean.webservice.request.GetEliteTiersRequest;
import br.com.cyteno.model.bean.webservice.request.LoginTudoAzulRequest;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.GetConfigurationsResponse;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.model.bean.webservice.response.LoginTudoAzulResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public final class CacheData {

    /**
     * Plain Gson shared by the elite-tier code; the login, booking and agent handlers build their
     * own instances with a date format.
     */
    private static Gson gson = new Gson();
    /**
     * Last elite-tier response parsed from the file or from the network, before its fields are
     * copied into the singleton below.
     */
    private static GetEliteTiersResponse resultResponse;
    private static GetEliteTiersResponse getEliteTiersResponse;
    /**
     * Each handler field is replaced by a fresh anonymous handler every time its init method runs,
     * just before the matching request is posted.
     */
    private static AsyncHttpResponseHandler responseHandlerGetEliteTiers;
    private static AsyncHttpResponseHandler responseHandlerFindNextBooking;
    private static UsuarioTudoAzul user;
    /**
     * Shared across calls: the login handler reads the agent name and password back from this
     * object, so it reflects the most recent actionLogonGetBalance call.
     */
    private static LoginTudoAzulRequest loginRequest = new LoginTudoAzulRequest();
    private static AsyncHttpResponseHandler responseHandlerGetConfiguration;
    /**
     * Set only by the constructor; every static method, handler and storage call depends on it
     * being non-null.
     */
    private static Context context;
    /**
     * Filled by isNewVersion: the version stored in cache_app_version and the running package's
     * versionName.
     */
    private static String oldVersion;
    private static String newVersion;
    private static AsyncHttpResponseHandler responseHandlerPostLoginTudoAzul;
    private static AsyncHttpResponseHandler responseHandlerGetAgent;

    /**
     * Loading the saved user comes first, so the login chain can start before the elite-tier or
     * configuration work. Any exception from the DAO or the login check is printed and then
     * ignored, and construction carries on.
     */
    public CacheData(Context contextTemp) {

        context = contextTemp;
        UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(contextTemp);
        try {
            userDAO.getUsuario();
            user = UsuarioTudoAzul.getInstance();
            // A non-empty stored login means credentials exist, so balance, booking and agent data
            // are fetched in the background.
            if (!user.getLogin().equals("")) {
                carregarDadosUsuarioLogado();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Elite tiers not yet in memory: they are loaded first, and the network path calls
        // cacheConfigurations once the tiers arrive. Otherwise only the configurations are
        // checked.
        if (GetEliteTiersResponse.getInstance().getEliteTiers() == null) {
            actionEliteTiers();
        } else {
            cacheConfigurations();
        }

    }

    private static void cacheConfigurations() {
        // Runs the full freshness check only while the in-memory configuration list is empty.
        if (CacheConfigurations.getInstance().getConfigurations().size() == 0) {
            verificarCacheConfiguracoes();
        }

    }

    /**
     * Decides whether the stored configurations may still be used, and loads them into
     * CacheConfigurations on the way. If the cache is stale, or the app version changed, it starts
     * a refresh.
     */
    private static List<ConfigurationBean> verificarCacheConfiguracoes() {
        boolean cacheInvalido = false;

        //Verificando se existe o arquivo cache_configurations.
        if (!StorageUtil.fileExists(context, "cache_configurations")) {
            cacheInvalido = true;
        }

        //Verificando a configuração do tempo do cache.
        //Caso tenha um arquivo válido e existe o controle de tempo, é validado as configurações.
        if (StorageUtil.fileExists(context, "cache_configurations_last_update") && !cacheInvalido) {
            String cacheConfigurationsLastUpdate;
            long lastUpdate = 0L;

            cacheConfigurationsLastUpdate = StorageUtil.readFromFileInInternalStorage(context, "cache_configurations_last_update");
            // A blank or missing timestamp leaves lastUpdate at 0, so the elapsed time is the
            // whole epoch offset and the cache counts as stale.
            if (cacheConfigurationsLastUpdate != null && !cacheConfigurationsLastUpdate.trim().isEmpty()) {
                lastUpdate = Long.parseLong(cacheConfigurationsLastUpdate.trim());
            }

            long currentTime = System.currentTimeMillis();

            String response;
            CacheConfigurations cacheConfigurations = CacheConfigurations.getInstance();

            // Unreadable or malformed JSON is ignored, which leaves the list CacheConfigurations
            // held before.
            try {
                response = StorageUtil.readFromFileInInternalStorage(context, "cache_configurations");

                GetConfigurationsResponse getConfigurationsResponse = new Gson().fromJson(response, GetConfigurationsResponse.class);

                if (getConfigurationsResponse != null) {
                    cacheConfigurations.setConfigurations(getConfigurationsResponse.getConfigurationBeanList());
                }
            } catch (Exception ignored) {

            }

            // With no TEMPO_CACHE_CONFIGURACAO entry the interval is 0 minutes, and any elapsed
            // time of 0 or more makes the cache stale.
            String confValue = "0";
            for (ConfigurationBean config : cacheConfigurations.getConfigurations()) {
                if (config.getKey().equalsIgnoreCase(ConfiguracaoEnum.TEMPO_CACHE_CONFIGURACAO.toString())) {
                    confValue = config.getValue();
                    break;
                }
            }

            int minutos = Integer.parseInt(confValue);

            // Example: 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms. If the last update was
            // 600,000 ms ago, 600,000 < 1,800,000 and the cache stays valid.
            if ((currentTime - lastUpdate) >= (minutos * 60 * 1000)) {
                cacheInvalido = true;
            }

        }

        //Caso seja um cache inválido ou seja uma nova versão, o app realiza uma nova consulta nas configurações;
        //Este evento terá uma nova chamada nos webservies,
        // porém existe uma atualização na variável cacheConfigurations.setConfigurations,
        // contendo a lista de configuração desta consulta.

        if (cacheInvalido || isNewVersion()) {
            // Offline, no request is sent, yet the version and timestamp below are still written.
            // The next check then measures the interval from now.
            if (Generico.isOnline(context)) {
                final GetConfigurationsRequest getConfigurationsRequest = new GetConfigurationsRequest();
                initResponseHandlerGetConfiguration();
                Gson gson = new Gson();
                String jsonBody = gson.toJson(getConfigurationsRequest);
                String service = "ConfigurationManager.svc/GetConfigurations";
                WebService.postTudoAzul(context, service, jsonBody, responseHandlerGetConfiguration);
            }
            try {
                // Stores the running versionName, so the next isNewVersion call compares against
                // this build.
                StorageUtil.writeToFileInInternalStorage(context, "cache_app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Erro: ", context.getResources().getString(R.string.erro_buscar_nome_aplicativo_atual));
            }

            // Writing the timestamp here, before any response, keeps repeated calls within the
            // interval from posting the request again.
            StorageUtil.writeToFileInInternalStorage(context, "cache_configurations_last_update", String.valueOf(System.currentTimeMillis()));
        } else {
            CacheConfigurations cacheConfigurations = CacheConfigurations.getInstance();
            cacheConfigurations.setConfigurations(cacheConfigurations.getConfigurations());
        }

        return new ArrayList<>();
    }

    private static boolean isNewVersion() {
        boolean versaoNova = false;
        // With no stored version file the result is false, so a first run relies on the missing
        // cache file instead.
        if (StorageUtil.fileExists(context, "cache_app_version")) {
            oldVersion = StorageUtil.readFromFileInInternalStorage(context, "cache_app_version");
            try {
                newVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Erro: ", context.getResources().getString(R.string.erro_buscar_nome_aplicativo_atual));
            }
            // Compared without regard to case; any other difference in the versionName string
            // counts as a new version.
            if (!newVersion.equalsIgnoreCase(oldVersion)) {
                versaoNova = true;
            }

        }
        return versaoNova;
    }

    private static void initResponseHandlerGetConfiguration() {
        // Replaces the configurations in memory and on disk only if the call succeeds and the list
        // is non-empty. An empty list leaves the old entries. A failure result shows an alert with
        // the server's error message. Parse errors or missing result beans are swallowed.
        responseHandlerGetConfiguration = new AsyncHttpResponseHandler() {
            GetConfigurationsResponse getConfigurationsResponse = new GetConfigurationsResponse();

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    getConfigurationsResponse = new Gson().fromJson(response, GetConfigurationsResponse.class);
                    if (getConfigurationsResponse.getResultadoTudoAzulBean().getSucesso()) {

                        if (getConfigurationsResponse.getConfigurationBeanList() != null && getConfigurationsResponse.getConfigurationBeanList().size() > 0) {
                            CacheConfigurations cacheConfigurations = CacheConfigurations.getInstance();
                            cacheConfigurations.setConfigurations(getConfigurationsResponse.getConfigurationBeanList());

                            StorageUtil.writeToFileInInternalStorage(context, "cache_configurations_last_update", String.valueOf(System.currentTimeMillis()));
                            // The raw response body is stored as received, and
                            // verificarCacheConfiguracoes later parses it back into
                            // GetConfigurationsResponse.
                            StorageUtil.writeToFileInInternalStorage(context, "cache_configurations", response);
                        }
                    } else {
                        DialogUtil.showAlertDialog(context, R.string.fragment_checkin_dialog_title, getConfigurationsResponse.getResultadoTudoAzulBean().getErrorMessage());
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        };
    }

    /**
     * May start a refresh, but the loop reads the list CacheConfigurations holds right now. A
     * refresh posted above changes it only when its handler's onSuccess runs. The key is matched
     * without regard to case; the first match wins, and null is returned when no key matches.
     */
    public static String getConfigurationValue(String key) {
        verificarCacheConfiguracoes();
        String value = null;
        CacheConfigurations cacheConfigurations = CacheConfigurations.getInstance();
        for (ConfigurationBean config : cacheConfigurations.getConfigurations()) {
            if (config.getKey().equalsIgnoreCase(key)) {
                value = config.getValue();
                break;
            }
        }
        return value;
    }

    public static void actionEliteTiers() {
        // On the cache path the file is parsed again here, although isValidEliteTiersCache has
        // already copied it into the singleton.
        if (!isValidEliteTiersCache()) {
            GetEliteTiersRequest getEliteTiersRequest = new GetEliteTiersRequest();
            initResponseHandlerGetEliteTiers();
            Gson gson = new Gson();
            String jsonBody = gson.toJson(getEliteTiersRequest);
            String service = "ConfigurationManager.svc/GetEliteTiers";
            WebService.postTudoAzul(context, service, jsonBody, responseHandlerGetEliteTiers);

        } else {
            String response = StorageUtil.readFromFileInInternalStorage(context, "cache_elite_tiers");
            resultResponse = gson.fromJson(response, GetEliteTiersResponse.class);
            getEliteTiersResponse = GetEliteTiersResponse.getInstance();
            getEliteTiersResponse.setEliteTiers(resultResponse.getEliteTiers());
            getEliteTiersResponse.setResult(resultResponse.getResult());
        }
    }

    private static void initResponseHandlerGetEliteTiers() {
        // On success, fills the GetEliteTiersResponse singleton, saves the timestamp and raw body,
        // and then calls cacheConfigurations, so configuration loading follows the tiers. If the
        // result is not a success, an alert shows the error; any exception is ignored.
        responseHandlerGetEliteTiers = new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    resultResponse = gson.fromJson(response, GetEliteTiersResponse.class);
                    getEliteTiersResponse = GetEliteTiersResponse.getInstance();

                    if (resultResponse.getResult().getSucesso()) {
                        getEliteTiersResponse.setEliteTiers(resultResponse.getEliteTiers());
                        getEliteTiersResponse.setResult(resultResponse.getResult());
                        StorageUtil.writeToFileInInternalStorage(context, "cache_elite_tiers_last_update", String.valueOf(System.currentTimeMillis()));
                        StorageUtil.writeToFileInInternalStorage(context, "cache_elite_tiers", response);
                        cacheConfigurations();
                    } else {
                        DialogUtil.showAlertDialog(context, R.string.fragment_checkin_dialog_title, resultResponse.getResult().getErrorMessage());
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }
        };
    }

    /**
     * Both the data file and the timestamp file must exist. When they do, the stored tiers are
     * loaded into the singleton whatever the age turns out to be.
     */
    private static boolean isValidEliteTiersCache() {
        boolean valido = false;
        if (StorageUtil.fileExists(context, "cache_elite_tiers")
                && StorageUtil.fileExists(context, "cache_elite_tiers_last_update")) {
            long lastUpdate = 0L;
            if (!StorageUtil.readFromFileInInternalStorage(context, "cache_elite_tiers_last_update").isEmpty()) {
                lastUpdate = Long.parseLong(StorageUtil.readFromFileInInternalStorage(context, "cache_elite_tiers_last_update"));
            }
            long currentTime = System.currentTimeMillis();
            // Set before the age check, so if the interval can't be read (getConfigurationValue
            // returns null and parseInt throws) the cache counts as valid.
            valido = true;

            String response = StorageUtil.readFromFileInInternalStorage(context, "cache_elite_tiers");
            resultResponse = gson.fromJson(response, GetEliteTiersResponse.class);
            getEliteTiersResponse = GetEliteTiersResponse.getInstance();
            getEliteTiersResponse.setEliteTiers(resultResponse.getEliteTiers());
            getEliteTiersResponse.setResult(resultResponse.getResult());

            try {
                int minutos = Integer.parseInt(getConfigurationValue(ConfiguracaoEnum.TEMPO_CACHE_CONFIGURACAO.toString()));
                // Example: 60 minutes gives 60 * 60,000 = 3,600,000 ms. An update 4,000,000 ms ago
                // fails this test, and the tiers are fetched again.
                valido = (currentTime - lastUpdate) < (60 * (minutos * 1000));
            } catch (Exception ignored) {

            }
        }
        return valido;
    }

    public static void carregarDadosUsuarioLogado() {
        actionLogonGetBalance();
    }

    //Primeira chamada ao service;
    public static void actionLogonGetBalance() {

        loginRequest.setAgentName(user.getLogin());
        loginRequest.setPassword(user.getSenha());
        initResponseHandlerLoginTudoAzul();
        Gson gson = new Gson();
        String jsonBody = gson.toJson(loginRequest);
        String service = "TudoAzulMobileManager.svc/LogonGetBalance";
        WebService.postTudoAzul(context, service, jsonBody, responseHandlerPostLoginTudoAzul);

    }

    private static void initResponseHandlerLoginTudoAzul() {
        // All three success flags (overall, login and balance) must be true before the user
        // singleton is updated. The login and password come from loginRequest, while customer
        // number, session and balance come from the response. Any exception, such as a null nested
        // result, is passed to onFailure, which does nothing.
        responseHandlerPostLoginTudoAzul = new AsyncHttpResponseHandler() {
            LoginTudoAzulResponse resultadoResponse;

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .create();
                try {
                    resultadoResponse = gson.fromJson(response, LoginTudoAzulResponse.class);

                    if (resultadoResponse.getResultado().getSucesso()
                            && resultadoResponse.getLoginResponseSimple().getResultado().getSucesso()
                            && resultadoResponse.getSaldoTudoAzulBean().getResult().getSucesso()) {
                        user = UsuarioTudoAzul.getInstance();

                        user.setLogin(loginRequest.getAgentName());
                        user.setSenha(loginRequest.getPassword());
                        user.setCustomerNumber(resultadoResponse.getLoginResponseSimple().getCustomerNumber());
                        user.setSessionID(resultadoResponse.getLoginResponseSimple().getSessionID());
                        user.setLastLogonTimeMillis(System.currentTimeMillis());
                        user.setSaldoTudoAzulBean(resultadoResponse.getSaldoTudoAzulBean());

                        // A bookingCount that is still null means no booking response has been
                        // stored yet, so FindNextBooking runs only until one succeeds.
                        if (FindNextBookingResponse.getInstance().getBookingCount() == null) {
                            actionGetNextBooking(CacheData.user.getCustomerNumber());
                        }
                        // The agent data is requested only while no tier is set; getAgentBean must
                        // return a non-null object, or the exception path is taken.
                        if (CacheData.user.getAgentBean().getTier() == null) {
                            GetAgentRequest getAgentRequest = new GetAgentRequest();
                            getAgentRequest.setCustomerNumber(CacheData.user.getCustomerNumber());
                            actionGetAgentBean(getAgentRequest);
                        }
                    }
                } catch (Exception e) {
                    onFailure(e, response);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };


    }

    ///Segunda chadama ao service
    public static void actionGetNextBooking(String custumerNumber) {

        Gson gson = new Gson();
        FindNextBookingRequest findNextBookingRequest = new FindNextBookingRequest();
        findNextBookingRequest.setCustomerNumber(custumerNumber);
        String jsonBody = gson.toJson(findNextBookingRequest);
        String service = "BookingManager.svc/FindNextBooking";
        initResponseHandlerFindNextBooking();
        WebService.postTudoAzul(context, service, jsonBody, responseHandlerFindNextBooking);
    }

    private static void initResponseHandlerFindNextBooking() {
        // On a successful result, copies each field of the parsed booking into the
        // FindNextBookingResponse singleton, so holders of that instance see the new values. Dates
        // are parsed as yyyy-MM-dd, and errors are ignored.
        responseHandlerFindNextBooking = new AsyncHttpResponseHandler() {
            FindNextBookingResponse nextBookingResponse = new FindNextBookingResponse();

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd")
                        .create();
                try {

                    nextBookingResponse = gson.fromJson(response, FindNextBookingResponse.class);

                    if (nextBookingResponse.getResult().getSucesso()) {
                        FindNextBookingResponse nextBookingResponseInstance = FindNextBookingResponse.getInstance();
                        nextBookingResponseInstance.setArrivalStation(nextBookingResponse.getArrivalStation());
                        nextBookingResponseInstance.setBookingCount(nextBookingResponse.getBookingCount());
                        nextBookingResponseInstance.setDepartureStation(nextBookingResponse.getDepartureStation());
                        nextBookingResponseInstance.setRecordLocator(nextBookingResponse.getRecordLocator());
                        nextBookingResponseInstance.setResult(nextBookingResponse.getResult());
                        nextBookingResponseInstance.setsTD(nextBookingResponse.getsTD());
                        nextBookingResponseInstance.setsTDstring(nextBookingResponse.getsTDstring());
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };

    }

    //Terceira chamada ao service
    public static void actionGetAgentBean(GetAgentRequest agentRequest) {
        Gson gson = new Gson();
        String jsonBody = gson.toJson(agentRequest);
        String service = "TudoAzulMobileManager.svc/GetAgent";
        initResponseHandlerGetAgent();
        WebService.postTudoAzul(context, service, jsonBody, responseHandlerGetAgent);
    }

    private static void initResponseHandlerGetAgent() {
        // On success, stores the whole response as the user's agent bean, then copies the
        // emergency contact into the user's anonymous contact. If the contact is null, the
        // exception is swallowed after the agent bean has already been set.
        responseHandlerGetAgent = new AsyncHttpResponseHandler() {


            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                        .create();
                GetAgentResponse resultadoResponse;
                try {
                    resultadoResponse = gson.fromJson(response, GetAgentResponse.class);

                    if (resultadoResponse.getResultado().getSucesso()) {
                        UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
                        user.setAgentBean(resultadoResponse);
                        user.getEmergencyContactAnonymous().setName(resultadoResponse.getEmergencyContact().getName());
                        user.getEmergencyContactAnonymous().setRelationship(resultadoResponse.getEmergencyContact().getRelationship());
                        user.getEmergencyContactAnonymous().setPhoneNumber(resultadoResponse.getEmergencyContact().getPhoneNumber());
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
    }

    /**
     * cacheName is a file holding a millisecond timestamp, and tempoCache is the configuration key
     * for its lifetime in minutes. A missing file gives false. A missing configuration value makes
     * Integer.valueOf throw NumberFormatException to the caller.
     */
    public static Boolean isValidCache(Context context, String cacheName, String tempoCache) {
        Boolean cacheValido = false;
        if (StorageUtil.fileExists(context, cacheName)) {
            long lastUpdate = Long.parseLong(StorageUtil.readFromFileInInternalStorage(context, cacheName));
            long currentTime = System.currentTimeMillis();
            long minutesCache = Integer.valueOf(CacheData.getConfigurationValue(tempoCache));
            // Example: 15 minutes gives 60 * 15 * 1000 = 900,000 ms. An update 1,000,000 ms ago
            // reaches that limit, so the result is false.
            if ((currentTime - lastUpdate) >= ((60 * minutesCache) * 1000)) {
                cacheValido = false;
            } else {
                cacheValido = true;
            }
        }
        return cacheValido;
    }
}
