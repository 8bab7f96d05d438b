/*
 * Signs a user in by chaining three asynchronous POSTs. login sends the credentials to
 * LogonGetBalance, and its success handler fills the shared UsuarioTudoAzul singleton and calls
 * requisitarMeusDados. That handler stores the GetAgent reply, persists the user and calls
 * actionGetNextBooking, whose onFinish hands control back to the fragment through onLoginSuccess.
 * Each step builds a fresh handler into a field right before posting. Each handler shows its own
 * progress dialog in onStart and dismisses it in onFinish. The activity captured in the
 * constructor is the context for every request, dialog, DAO and analytics call.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.model.bean.webservice.request.FindNextBookingRequest;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.LoginTudoAzulRequest;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.LoginTudoAzulResponse;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationInfoResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.GoogleAnalytics;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class LoginController {

    private LoginFragment loginFragment;
    private FragmentActivity fragmentActivityPai;
    private ProgressDialog progDialogDados;
    private ProgressDialog progDialogGetBooking;
    /**
     * Response Handler
     */
    private AsyncHttpResponseHandler responseHandlerGetAgent;
    private AsyncHttpResponseHandler responseHandlerFindNextBooking;
    private AsyncHttpResponseHandler responseHandlerPostLoginTudoAzul;
    private ProgressDialog progDialogLogin;
    private LoginTudoAzulRequest loginRequest;
    private UsuarioTudoAzul user;

    /**
     * getActivity is read only once, here, so the controller must be built while the fragment is
     * attached; otherwise a null context is reused by every later request and dialog.
     */
    public LoginController(final LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
        this.fragmentActivityPai = loginFragment.getActivity();

    }

    /**
     * Faz o Login
     */

    public void login(final String email, final String senha) {

        // Kept in a field rather than a local so the asynchronous success handler can later copy
        // the same email and password into the user singleton.
        loginRequest = new LoginTudoAzulRequest();

        loginRequest.setAgentName(email);
        loginRequest.setPassword(senha);

        // The handler is rebuilt before posting so the field passed below is never null; each
        // login call replaces the handler of any earlier call.
        initResponseHandlerLoginTudoAzul();

        // The request is serialized with default Gson settings; only the response parsers below
        // use a custom date pattern.
        Gson gson = new Gson();
        String jsonBody = gson.toJson(loginRequest);

        final String URL = "TudoAzulMobileManager.svc/LogonGetBalance";
        WebService.postTudoAzul(fragmentActivityPai, URL, jsonBody, responseHandlerPostLoginTudoAzul);
    }

    private void initResponseHandlerLoginTudoAzul() {
        responseHandlerPostLoginTudoAzul = new AsyncHttpResponseHandler() {

            // Holds the parsed reply so that onSuccess and the onFailure calls it makes share one
            // parsed object.
            LoginTudoAzulResponse resultadoResponse;

            @Override
            public void onStart() {
                progDialogLogin = DialogUtil.showProgressDialog(fragmentActivityPai,
                        R.string.fragment_checkin_progress_dialog_title,
                        R.string.fragment_login_dialog_efetuando_login);
            }

            @Override
            public void onSuccess(String response) {

                // Date fields in the reply are parsed as local timestamps with seconds and no
                // zone; a reply in another date shape makes fromJson throw, which the catch turns
                // into onFailure.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {

                    resultadoResponse = gson.fromJson(response, LoginTudoAzulResponse.class);

                    // Login only goes on when all three result flags are true: the overall result,
                    // the login part and the balance part; any false flag falls to the matching
                    // else-if below.
                    if (resultadoResponse.getResultado().getSucesso()
                            && resultadoResponse.getLoginResponseSimple().getResultado().getSucesso()
                            && resultadoResponse.getSaldoTudoAzulBean().getResult().getSucesso()) {

                        // The user object is the process-wide singleton, so the fields set here
                        // are the ones read later by the GetAgent and booking steps.
                        user = UsuarioTudoAzul.getInstance();
                        user.setLogin(loginRequest.getAgentName());
                        user.setSenha(loginRequest.getPassword());
                        user.setCustomerNumber(resultadoResponse.getLoginResponseSimple().getCustomerNumber());
                        user.setSessionID(resultadoResponse.getLoginResponseSimple().getSessionID());
                        // Records the local sign-in time in milliseconds, as measured on the
                        // device clock.
                        user.setLastLogonTimeMillis(System.currentTimeMillis());
                        user.setSaldoTudoAzulBean(resultadoResponse.getSaldoTudoAzulBean());
                        // Both analytics calls run before the GetAgent request, so the customer
                        // number is reported even if the later steps fail.
                        new GoogleAnalytics(fragmentActivityPai).onUserSignIn(user);
                        new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.CUSTOMER_NUMBER, user.getCustomerNumber());
                        GetAgentRequest agentRequest = new GetAgentRequest();

                        agentRequest.setCustomerNumber(resultadoResponse.getLoginResponseSimple().getCustomerNumber());

                        // Control moves to the second request; nothing after this in onSuccess
                        // depends on its outcome, because it completes asynchronously.
                        requisitarMeusDados(agentRequest);

                    }
                    else if (!resultadoResponse.getResultado().getSucesso()) {
                        // Only the overall result is checked for these two server messages, which
                        // become one localized bad-credentials text; every other message is passed
                        // on verbatim.
                        if (resultadoResponse.getResultado().getErrorMessage().contains("was not authenticated")
                                || resultadoResponse.getResultado().getErrorMessage().contains("No agent found")) {
                            onFailure(
                                    new Throwable(loginFragment.getString(R.string.menu_esquerda_erro_login)), response);
                        } else {
                            onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), response);
                        }
                    }
                    else if (!resultadoResponse.getLoginResponseSimple().getResultado().getSucesso()) {
                        // Login-part and balance-part errors are reported with the server's own
                        // message, checked in that order, so only the first failing part is shown.
                        onFailure(new Throwable(resultadoResponse.getLoginResponseSimple().getResultado().getErrorMessage()), response);
                    }
                    else if (!resultadoResponse.getSaldoTudoAzulBean().getResult().getSucesso()) {
                        onFailure(new Throwable(resultadoResponse.getSaldoTudoAzulBean().getResult().getErrorMessage()), response);
                    }
                    else {
                        onFailure(new Throwable(loginFragment.getString(R.string.erro_servico_temporariamente_indisponivel)), response);
                    }

                } catch (Exception e) {
                    // Catches parse errors and null nested results alike, reporting the exception
                    // as is along with the raw response text.
                    onFailure(e, response);
                }

            }

            @Override
            public void onFailure(final Throwable e, String response) {
                // Shows the error to the user first, then lets the base handler run its default
                // failure handling.
                Helper.getError(fragmentActivityPai, e);
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the dialog opened in onStart is closed in both
                // cases.
                progDialogLogin.dismiss();
            }
        };
    }

    /**
     * requisita os dados de AgentBean
     *
     * @param agentRequest
     */
    public void requisitarMeusDados(GetAgentRequest agentRequest) {

        // As with login, the handler field is replaced before the post so each call gets its own
        // handler instance.
        initResponseHandlerGetAgent();

        Gson gson = new Gson();
        String jsonBody = gson.toJson(agentRequest);

        final String URL = "TudoAzulMobileManager.svc/GetAgent";
        WebService.postTudoAzul(fragmentActivityPai, URL, jsonBody, responseHandlerGetAgent);
    }

    private void initResponseHandlerGetAgent() {
        responseHandlerGetAgent = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                progDialogDados = DialogUtil.showProgressDialog(fragmentActivityPai,
                        R.string.fragment_checkin_progress_dialog_title,
                        R.string.fragment_login_dialog_registrando_dados);
            }

            @Override
            public void onSuccess(String response) {

                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    GetAgentResponse resultadoResponse = gson.fromJson(response, GetAgentResponse.class);

                    if (resultadoResponse.getResultado().getSucesso()) {
                        UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
                        // The whole GetAgent reply is kept on the singleton, and the email comes
                        // from the reply rather than from the login field.
                        user.setAgentBean(resultadoResponse);
                        user.setEmail(resultadoResponse.getEmail());
                        // The user is written to local storage only after GetAgent succeeds, so a
                        // failed agent lookup leaves nothing persisted.
                        UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
                        userDAO.insertUsuario(user);

                        // The notification-settings call is fired with an empty callback, so its
                        // result does not affect the login flow.
                        ConfigurationController.getInstance().actionChangeNotificationInfo(fragmentActivityPai, new CallBack<ChangeNotificationInfoResponse>() {
                            @Override
                            public void executeTask(ChangeNotificationInfoResponse changeNotificationInfoResponse) {

                            }
                        });

                        // Starts the third request with the customer number already set on the
                        // singleton during the login step.
                        actionGetNextBooking(user.getCustomerNumber());
                    } else {

                        onFailure(new Exception(resultadoResponse.getResultado().getErrorMessage()), response);

                    }
                } catch (Exception e) {
                    // Any parse or runtime exception is reported with the generic error text
                    // instead of its own message.
                    onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(final Throwable e, String response) {
                // Only shows the error; because actionGetNextBooking is never reached on this
                // path, onLoginSuccess is not called either.
                Helper.getError(fragmentActivityPai, e);
            }

            @Override
            public void onFinish() {
                progDialogDados.dismiss();
            }
        };
    }

    public void actionGetNextBooking(String custumerNumber) {

        Gson gson = new Gson();

        FindNextBookingRequest findNextBookingRequest = new FindNextBookingRequest();
        // The customer number is the only field set on the request.
        findNextBookingRequest.setCustomerNumber(custumerNumber);

        String jsonBody = gson.toJson(findNextBookingRequest);
        final String URL = "BookingManager.svc/FindNextBooking";

        initResponseHandlerFindNextBooking();

        WebService.postTudoAzul(fragmentActivityPai, URL, jsonBody, responseHandlerFindNextBooking);

    }

    private void initResponseHandlerFindNextBooking() {

        responseHandlerFindNextBooking = new AsyncHttpResponseHandler() {

            // Starts as an empty instance, so the field is not null before the first reply is
            // parsed.
            FindNextBookingResponse nextBookingResponse = new FindNextBookingResponse();

            @Override
            public void onStart() {
                progDialogGetBooking = DialogUtil.showProgressDialog(fragmentActivityPai,
                        R.string.fragment_checkin_progress_dialog_title,
                        R.string.fragment_login_dialog_conectando_usuário);
            }

            @Override
            public void onSuccess(String response) {
                // Booking dates use a date-only pattern, unlike the timestamp pattern used for the
                // login and agent replies.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                try {
                    nextBookingResponse = gson.fromJson(response, FindNextBookingResponse.class);
                    // Only a successful reply updates the shared booking; a failed one leaves the
                    // earlier values in place.
                    if (nextBookingResponse.getResult().getSucesso()) {
                        // Fields are copied one by one into the existing singleton, so code
                        // holding that instance sees the new booking without replacing its
                        // reference.
                        FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse.getInstance();
                        findNextBookingResponse.setArrivalStation(nextBookingResponse.getArrivalStation());
                        findNextBookingResponse.setBookingCount(nextBookingResponse.getBookingCount());
                        findNextBookingResponse.setDepartureStation(nextBookingResponse.getDepartureStation());
                        findNextBookingResponse.setRecordLocator(nextBookingResponse.getRecordLocator());
                        findNextBookingResponse.setResult(nextBookingResponse.getResult());
                        findNextBookingResponse.setsTD(nextBookingResponse.getsTD());
                        findNextBookingResponse.setsTDstring(nextBookingResponse.getsTDstring());
                    }
                } catch (Exception e) {
                    // Parse errors are routed to onFailure with the generic message text.
                    onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // Delegates straight to the base handler; unlike the other steps, no error is
                // shown to the user here.
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                progDialogGetBooking.dismiss();
                // Called in onFinish, so the fragment is told login succeeded whether or not the
                // booking lookup worked.
                loginFragment.onLoginSuccess();

            }
        };
    }
}
