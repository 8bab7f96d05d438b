/*
 * Drives the registration and login screen's server calls. Each public action serializes a request
 * bean with Gson, builds a fresh AsyncHttpResponseHandler and posts it through
 * WebService.postTudoAzul. Each handler opens a progress dialog in onStart and stores it in a
 * field that onFinish dismisses. It parses the JSON reply in onSuccess and sends parse or
 * missing-field exceptions to its own onFailure with a generic message. A successful login chains
 * three requests in order: LogonGetBalance fills the UsuarioTudoAzul singleton, GetAgent adds
 * agent data and saves it through UsuarioTudoAzulDAO, and FindNextBooking copies the next booking
 * into the shared FindNextBookingResponse before the fragment is told login finished.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.login.CadastroFragment;
import br.com.cyteno.model.bean.webservice.request.ChangePasswordRequest;
import br.com.cyteno.model.bean.webservice.request.FindNextBookingRequest;
import br.com.cyteno.model.bean.webservice.request.GetAddressByZipCodeRequest;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.LoginTudoAzulRequest;
import br.com.cyteno.model.bean.webservice.request.RegisterAgentRequest;
import br.com.cyteno.model.bean.webservice.response.ChangePasswordResponse;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.model.bean.webservice.response.GetAddressByZipCodeResponse;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.LoginTudoAzulResponse;
import br.com.cyteno.model.bean.webservice.response.RegisterAgentResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

public class CadastroController {

	/**
	 * Fragment that receives the result callbacks and whose activity hosts the dialogs at callback
	 * time.
	 */
	private CadastroFragment cadastroFragment;

	/**
	 * Each progress dialog field is assigned only by its handler's onStart and dismissed in
	 * onFinish, so it is null until a request of that kind has started.
	 */
	private ProgressDialog progDialogGetAddress;

	/**
	 * Each handler field is rebuilt by its init method before every request, so repeated calls do
	 * not share the parsed-response state held inside a handler.
	 */
	private AsyncHttpResponseHandler responseHandlerGetAddress;

	private ProgressDialog progDialogRegisterAgent;

	private AsyncHttpResponseHandler responseHandlerRegisterAgent;

	private ProgressDialog progDialogLoginTudoAzul;

	private AsyncHttpResponseHandler responseHandlerPostLoginTudoAzul;

	/**
	 * Kept after the login request is sent because the success handler later copies its agent name
	 * and password into the user singleton.
	 */
	private LoginTudoAzulRequest loginRequest;

	private UsuarioTudoAzul user;

	private ProgressDialog progDialogGetAgent;

	private AsyncHttpResponseHandler responseHandlerGetAgent;

	/**
	 * Activity captured once in the constructor, unlike the getActivity() calls made later inside
	 * the callbacks.
	 */
	private FragmentActivity fragmentActivityPai;
	
	private ProgressDialog progDialogGetBooking;
	
	private AsyncHttpResponseHandler responseHandlerFindNextBooking;

	private ProgressDialog progDailogChangePassword;

	private AsyncHttpResponseHandler responseHandlerChangePassword;
	
	/**
	 * New password stored before the change-password request so the success handler can write it
	 * into the user singleton and the database.
	 */
	private String newPassword;

	public CadastroController(CadastroFragment cadastroFragment) {
		this.cadastroFragment = cadastroFragment;
		// getActivity() is read here, so the fragment must already be attached when the controller
		// is built; otherwise this field holds null.
		this.fragmentActivityPai = cadastroFragment.getActivity();
	}

	public void actionGetAddress(GetAddressByZipCodeRequest getAddressByZipCodeRequest) {

		// The handler is created before posting so the field passed below belongs to this call.
		initResponseHandlerGetAddress();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(getAddressByZipCodeRequest);
		String service = "ServiceManager.svc/GetAddressByZipCode";
		WebService.postTudoAzul(this.cadastroFragment.getActivity(), service, jsonBody, responseHandlerGetAddress);
	}

	private void initResponseHandlerGetAddress() {
		responseHandlerGetAddress = new AsyncHttpResponseHandler() {
			GetAddressByZipCodeResponse getAddressByZipCodeResponse;

			@Override
			public void onStart() {
				progDialogGetAddress = DialogUtil.showProgressDialog(cadastroFragment.getActivity(),
						R.string.general_progress_dialog_title, R.string.general_progress_dialog_procurando_endereco);
			}

			@Override
			public void onSuccess(String response) {
				// Dates in the reply are expected as date and time joined by a literal T with no
				// zone; a value in another format makes fromJson throw, which the catch below
				// handles.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					getAddressByZipCodeResponse = gson.fromJson(response, GetAddressByZipCodeResponse.class);

					// The fragment receives the parsed reply as is; this handler does not check
					// its result flag.
					cadastroFragment.onGetAddressResponse(getAddressByZipCodeResponse);
				} catch (Exception e) {
					// Any exception here, such as a malformed JSON body or a null field, is
					// reported through onFailure with the generic error text instead of the raw
					// exception.
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
			}

			@Override
			public void onFinish() {
				// The library calls onFinish after both success and failure, so the dialog from
				// onStart closes either way.
				progDialogGetAddress.dismiss();
			}
		};
	}

	public void actionRegisterAgent(RegisterAgentRequest registerAgentRequest) {

		initResponseHandlerRegisterAgent();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(registerAgentRequest);
		String service = "TudoAzulMobileManager.svc/RegisterAgent";
		WebService.postTudoAzul(this.cadastroFragment.getActivity(), service, jsonBody, responseHandlerRegisterAgent);
	}


	private void initResponseHandlerRegisterAgent() {
		responseHandlerRegisterAgent = new AsyncHttpResponseHandler() {

			RegisterAgentResponse registerAgentResponse;

			@Override
			public void onStart() {
				progDialogRegisterAgent = DialogUtil.showProgressDialog(cadastroFragment.getActivity(),
						R.string.general_progress_dialog_title, R.string.general_progress_dialog_cadastrando_usuario);
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					registerAgentResponse = gson.fromJson(response, RegisterAgentResponse.class);
					// A missing result object throws here, and the catch turns that into the
					// generic error.
					if (registerAgentResponse.getResultado().getSucesso()) {
						cadastroFragment.onRegisterSuccess();
					} else {
						// On a refusal the server's own error message is shown and the fragment is
						// not notified.
						DialogUtil.showAlertDialog(cadastroFragment.getActivity(), R.string.erro_titulo,
								registerAgentResponse.getResultado().getErrorMessage());
					}
				} catch (Exception e) {
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
			}

			@Override
			public void onFinish() {
				progDialogRegisterAgent.dismiss();
			}
		};
	}

	public void actionLoginTudoAzul(String agentName, String password) {

		// A new request is built for each call and kept in the field so the asynchronous success
		// handler reads the credentials of this login.
		loginRequest = new LoginTudoAzulRequest();
		loginRequest.setAgentName(agentName);
		loginRequest.setPassword(password);

		initResponseHandlerLoginTudoAzul();
		Gson gson = new Gson();
		String jsonBody = gson.toJson(loginRequest);
		String service = "TudoAzulMobileManager.svc/LogonGetBalance";
		WebService.postTudoAzul(this.cadastroFragment.getActivity(), service, jsonBody, responseHandlerPostLoginTudoAzul);

	}

	private void initResponseHandlerLoginTudoAzul() {
		responseHandlerPostLoginTudoAzul = new AsyncHttpResponseHandler() {

			LoginTudoAzulResponse resultadoResponse;

			@Override
			public void onStart() {
				progDialogLoginTudoAzul = DialogUtil.showProgressDialog(cadastroFragment.getActivity(),
						R.string.general_progress_dialog_title, R.string.fragment_login_dialog_efetuando_login);
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					resultadoResponse = gson.fromJson(response, LoginTudoAzulResponse.class);
					if (resultadoResponse.getResultado().getSucesso()) {

						// Credentials, session and balance go into the shared UsuarioTudoAzul
						// instance before GetAgent runs, because the GetAgent handler later reads
						// the customer number back from it.
						user = UsuarioTudoAzul.getInstance();

						user.setLogin(loginRequest.getAgentName());
						user.setSenha(loginRequest.getPassword());

						user.setCustomerNumber(resultadoResponse.getLoginResponseSimple().getCustomerNumber());
						user.setSessionID(resultadoResponse.getLoginResponseSimple().getSessionID());
						// Logon time is in milliseconds since the epoch and is taken when the
						// reply is handled, not when the request was sent.
						user.setLastLogonTimeMillis(System.currentTimeMillis());
						user.setSaldoTudoAzulBean(resultadoResponse.getSaldoTudoAzulBean());

						cadastroFragment.setName(resultadoResponse.getSaldoTudoAzulBean().getFirstName(), resultadoResponse
								.getSaldoTudoAzulBean().getLastName());

						GetAgentRequest agentRequest = new GetAgentRequest();
						agentRequest.setCustomerNumber(resultadoResponse.getLoginResponseSimple().getCustomerNumber());
						// Chains the next step; the login dialog closes in this handler's onFinish
						// while GetAgent opens its own dialog.
						requisitarMeusDados(agentRequest);

					} else {

						// An exact string comparison against one fixed server message swaps that
						// message for the app's own login error text. Any other message is shown
						// verbatim, and a null message throws and ends in the catch.
						if (resultadoResponse.getResultado().getErrorMessage()
								.equals("The agent (WWW/00000138380) was not authenticated.")) {
							DialogUtil.showAlertDialog(cadastroFragment.getActivity(), R.string.generico_azul_linhas_aereas,
									R.string.menu_esquerda_erro_login);
						} else {
							DialogUtil.showAlertDialog(cadastroFragment.getActivity(), R.string.generico_azul_linhas_aereas,
									resultadoResponse.getResultado().getErrorMessage());
						}
					}
				} catch (Exception e) {
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
			}

			@Override
			public void onFinish() {
				progDialogLoginTudoAzul.dismiss();
			}
		};
	}


	/**
	 * Recupera informações do usuario e salva na sessão e no BD(Banco de dados)
	 * para ficar disponível para o aplicativo.
	 */
	public void requisitarMeusDados(GetAgentRequest agentRequest) {

		initResponseHandlerGetAgent();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(agentRequest);
		String service = "TudoAzulMobileManager.svc/GetAgent";
		WebService.postTudoAzul(cadastroFragment.getActivity(), service, jsonBody, responseHandlerGetAgent);
	}

	private void initResponseHandlerGetAgent() {
		responseHandlerGetAgent = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				progDialogGetAgent = DialogUtil.showProgressDialog(cadastroFragment.getActivity(),
						R.string.general_progress_dialog_title, R.string.fragment_login_dialog_registrando_dados);
			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					GetAgentResponse resultadoResponse = gson.fromJson(response, GetAgentResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
						// The whole GetAgent reply is stored as the agent bean, and its email is
						// also copied onto the user.
						user.setAgentBean(resultadoResponse);
						user.setEmail(resultadoResponse.getEmail());

						UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(cadastroFragment.getActivity());
						// Persists the singleton with whatever login fields it already holds,
						// before the booking lookup starts.
						userDAO.insertUsuario(user);
						
						// Reached only when GetAgent succeeded and the insert did not throw;
						// otherwise the chain stops here and onLoginSuccess is never called from
						// this flow.
						actionGetNextBooking(user.getCustomerNumber());

					} else {
						DialogUtil.showAlertDialog(cadastroFragment.getActivity(), R.string.erro_titulo,
								resultadoResponse.getResultado().getErrorMessage());
					}

				} catch (Exception e) {
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
			}

			@Override
			public void onFinish() {
				progDialogGetAgent.dismiss();
			}
		};
	}

	public void actionGetNextBooking(String custumerNumber) {

		Gson gson = new Gson();
		FindNextBookingRequest findNextBookingRequest = new FindNextBookingRequest();
		findNextBookingRequest.setCustomerNumber(custumerNumber);
		String jsonBody = gson.toJson(findNextBookingRequest);
		String service = "BookingManager.svc/FindNextBooking";

		initResponseHandlerFindNextBooking();
		// Posts with the activity captured at construction rather than the fragment's current
		// activity.
		WebService.postTudoAzul(fragmentActivityPai, service, jsonBody, responseHandlerFindNextBooking);

	}

	private void initResponseHandlerFindNextBooking() {
		responseHandlerFindNextBooking = new AsyncHttpResponseHandler() {

			// Pre-built instance, replaced by the parsed reply in onSuccess.
			FindNextBookingResponse nextBookingResponse = new FindNextBookingResponse();

			@Override
			public void onStart() {
				progDialogGetBooking = DialogUtil.showProgressDialog(fragmentActivityPai,
						R.string.fragment_checkin_progress_dialog_title, R.string.fragment_login_dialog_conectando_usuário);
			}

			@Override
			public void onSuccess(String response) {
				// Booking dates use a date-only pattern, unlike the other handlers in this class.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();


				try {
					nextBookingResponse = gson.fromJson(response, FindNextBookingResponse.class);

					// When the result flag is false, the shared instance keeps whatever values it
					// held before.
					if (nextBookingResponse.getResult().getSucesso()) {

						// Copia a próxima reserva para a instância compartilhada
						FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse.getInstance();

						// Fields are copied one by one into the singleton so other code holding
						// that same instance sees the new booking.
						findNextBookingResponse.setArrivalStation(nextBookingResponse.getArrivalStation());
						findNextBookingResponse.setBookingCount(nextBookingResponse.getBookingCount());
						findNextBookingResponse.setDepartureStation(nextBookingResponse.getDepartureStation());
						findNextBookingResponse.setRecordLocator(nextBookingResponse.getRecordLocator());
						findNextBookingResponse.setResult(nextBookingResponse.getResult());
						findNextBookingResponse.setsTD(nextBookingResponse.getsTD());
						findNextBookingResponse.setsTDstring(nextBookingResponse.getsTDstring());
					}

				
				} catch (Exception e) {
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				// Defers to the library's default handling, so this handler shows no error dialog.
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				// Runs in onFinish, so login is reported complete whether or not a booking was
				// found and even when the request failed.
				cadastroFragment.onLoginSuccess();
				progDialogGetBooking.dismiss();
			}
		};
	}

	public void actionChangePassword(final String agentName, final String password, final String newPassword) {

		// Repeats this same request on a new controller. It is handed to validateSessionID, and
		// the request below is sent from here only when that call returns true.
		CallBack task = new CallBack() {
			@Override
			public void executeTask(Object param) {

				new CadastroController(cadastroFragment).actionChangePassword(agentName, password, newPassword);
			}
		};

		if(new UserSessionController().validateSessionID(cadastroFragment.getActivity(), task)){
			this.newPassword = newPassword;
			
			initResponseHandlerChangePassword();
			Gson gson = new Gson();
			user = UsuarioTudoAzul.getInstance();
			ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(agentName, password, newPassword);
			String jsonBody = gson.toJson(changePasswordRequest);
			String service = "TudoAzulMobileManager.svc/ChangePassword";
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The session ID stored at login travels in a map passed to the postTudoAzul overload
			// alongside the JSON body.
			hashMap.put("sessionId", user.getSessionID());
			WebService.postTudoAzul(this.cadastroFragment.getActivity(), service, hashMap, jsonBody,
					responseHandlerChangePassword);
		}
	}

	private void initResponseHandlerChangePassword() {
		responseHandlerChangePassword = new AsyncHttpResponseHandler() {

			ChangePasswordResponse resultadoResponse;

			@Override
			public void onStart() {
				progDailogChangePassword = DialogUtil.showProgressDialog(cadastroFragment.getActivity(),
						R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					resultadoResponse = gson.fromJson(response, ChangePasswordResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {
						user = UsuarioTudoAzul.getInstance();
						// Only the stored password changes, taken from the field set before the
						// request.
						user.setSenha(newPassword);
						
						UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
						userDAO.updateUsuario(user);
						
						// Navigation home happens only after the database update.
						cadastroFragment.callFragmentHome();
					} else {
						// Every unsuccessful result shows the login error text, never the server's
						// message.
						DialogUtil.showAlertDialog(cadastroFragment.getActivity(), R.string.erro_titulo,
								R.string.menu_esquerda_erro_login);
					}
				} catch (Exception e) {
					onFailure(new Exception(cadastroFragment.getActivity().getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				progDailogChangePassword.dismiss();
				Helper.getError(cadastroFragment.getActivity(), e);
			}

			@Override
			public void onFinish() {
				progDailogChangePassword.dismiss();
			}
		};
	}
}
