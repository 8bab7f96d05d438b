/*
 * Keeps the singleton user's remote session usable and loads account data into it.
 * validateSessionID compares the time since the stored logon with a configured expiry. When the
 * session has expired, it logs out the old session id and logs in again with the stored
 * credentials; otherwise it refreshes the balance. A successful login stores the new session id,
 * customer number, logon time and balance, persists the user and runs the caller's callback. A
 * failed one clears the stored user and returns to the login screen. The context, user and
 * progDialog fields are rewritten by each call and read later by the asynchronous handlers.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.model.bean.webservice.request.BalanceRequest;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.LoginTudoAzulRequest;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.GetBalanceResponse;
import br.com.cyteno.model.bean.webservice.response.LoginTudoAzulResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.ServicoTudoAzulParametro;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;

public class UserSessionController {

	/**
	 * Context of the most recent call. Handlers created afterwards use it for dialogs and the DAO,
	 * and on login failure they cast it to MenuActivity.
	 */
	private Context context;

	private AsyncHttpResponseHandler responseHandlerPostLoginTudoAzul;

	private AsyncHttpResponseHandler responseHandlerPostLogoutTudoAzul;

	private AsyncHttpResponseHandler responseHandlerGetAgent;

	/**
	 * Shared by the login and agent handlers: each creates it in onStart and dismisses it in its
	 * own onFinish.
	 */
	private ProgressDialog progDialog;

	/**
	 * Kept after the login is sent so the success handler can copy the agent name and password it
	 * used back onto the user.
	 */
	private LoginTudoAzulRequest loginRequest;

	private UsuarioTudoAzul user;

	private AsyncHttpResponseHandler responseHandlerPostGetBalance;

	/**
	 * Returns true when the session is still within its lifetime and a balance refresh was sent,
	 * and false when a re-login was started. Only the re-login path runs the callback, and only
	 * after the login succeeds. Example: an expiry of 30 minutes gives 1,800,000 ms, so a logon 31
	 * minutes ago (1,860,000 ms elapsed) triggers a re-login.
	 */
	public boolean validateSessionID(final Context context, CallBack callBack, boolean showDialog) {
		boolean toReturn;
		user = UsuarioTudoAzul.getInstance();

		int minutosRefazerLogon = Integer.valueOf(CacheData
				.getConfigurationValue(ConfiguracaoEnum.TEMPO_EXPIRACAO_TOKEN.toString()));
		long multi = 60 * 1000 * minutosRefazerLogon;
		if (System.currentTimeMillis() - user.getLastLogonTimeMillis() > multi) {

			// Logout is sent before login. Both requests are asynchronous, and the logout result
			// is ignored.
			logout(user.getSessionID(), context);
			login(context, callBack, showDialog);
			toReturn = false;

		} else {

			this.context = context;
			initResponseHandlerGetBalance();
			this.user = UsuarioTudoAzul.getInstance();
			HashMap<String, String> headers = new HashMap<String, String>();
			// The balance request authenticates with the session id as a header, whereas the login
			// request carries credentials in its body.
			headers.put("sessionId", user.getSessionID());
			BalanceRequest getBalanceRequest = new BalanceRequest(UsuarioTudoAzul.getInstance().getCustomerNumber());

			Gson gson = new Gson();
			String json = gson.toJson(getBalanceRequest);
			String url = "TudoAzulMobileManager.svc/GetBalance";
			WebService.postTudoAzul(context, url, headers, json, responseHandlerPostGetBalance);

			toReturn = true;
		}

		return toReturn;
	}

	/**
	 * Overload that shows the progress dialog during any re-login.
	 */
	public boolean validateSessionID(final Context context, CallBack callBack) {
		return validateSessionID(context, callBack, true);
	}

	/**
	 * Credentials are read from the user field, so callers set it from the singleton first, as
	 * validateSessionID does.
	 */
	private void login(final Context context, final CallBack callBack, final boolean showDialog) {
		this.context = context;
		this.loginRequest = new LoginTudoAzulRequest();
		this.loginRequest.setAgentName(user.getLogin());
		this.loginRequest.setPassword(user.getSenha());
		initResponseHandlerLoginTudoAzul(callBack, showDialog);

		Gson gson = new Gson();
		String json = gson.toJson(this.loginRequest);
		String url = "TudoAzulMobileManager.svc/LogonGetBalance";

		WebService.postTudoAzul(context, url, json, responseHandlerPostLoginTudoAzul);
	}

	private void initResponseHandlerLoginTudoAzul(final CallBack callBack, final boolean showDialog) {
		responseHandlerPostLoginTudoAzul = new AsyncHttpResponseHandler() {

			LoginTudoAzulResponse resultadoResponse;

			@Override
			public void onStart() {
				// The dialog exists only when showDialog is true, which is why onFinish checks the
				// same flag before dismissing it.
				if (showDialog) {
					progDialog = DialogUtil.showProgressDialog(context, R.string.fragment_checkin_progress_dialog_title,
							R.string.fragment_checkin_progress_dialog_msg);
				}
			}

			@Override
			public void onSuccess(String succes) {
				GsonBuilder gsonb = new GsonBuilder();
				// Login response dates use a fixed pattern, unlike the balance handler, which uses
				// the DotNetDate adapter.
				Gson gson = gsonb.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				try {

					resultadoResponse = gson.fromJson(succes, LoginTudoAzulResponse.class);

					UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(context);

					// A response that reports failure is handled like a transport error, which
					// clears the stored user.
					if (!resultadoResponse.getResultado().getSucesso()) {
						this.onFailure(new Throwable(), succes);
					} else {

						user = UsuarioTudoAzul.getInstance();
						// Credentials are taken from the request that was sent, so the stored
						// login and password are the ones the server accepted.
						user.setLogin(loginRequest.getAgentName());
						user.setSenha(loginRequest.getPassword());
						user.setCustomerNumber(resultadoResponse.getLoginResponseSimple().getCustomerNumber());
						user.setSessionID(resultadoResponse.getLoginResponseSimple().getSessionID());
						// The new timestamp restarts the expiry window that validateSessionID
						// checks.
						user.setLastLogonTimeMillis(System.currentTimeMillis());
						user.setSaldoTudoAzulBean(resultadoResponse.getSaldoTudoAzulBean());
						userDAO.updateUsuario(user);

						PiwikAnalytics piwik = new PiwikAnalytics(context);
						piwik.setCustomDimension(PiwikAnalytics.CUSTOMER_NUMBER, user.getCustomerNumber());

						callBack.executeTask(null);
						Log.i("Feito", "Login Feito!");
					}
				} catch (Exception ex) {
					// Parse errors and null parts of the response end in the same failure path as
					// a rejected login.
					this.onFailure(ex, succes);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Clears both the in-memory user and the stored one, so neither copy keeps the old
				// credentials.
				UsuarioTudoAzul.getInstance().removeUsuarioAtual();
				UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(context);
				userDAO.removeUsuario();

				// Requires the context given to login to be a MenuActivity; any other type throws
				// ClassCastException here.
				final MenuActivity menuActivity = (MenuActivity) context;
				
				DialogInterface.OnClickListener onOkClickListener =  new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Fragment fragment = new LoginFragment();
						FragmentManager fragmentManager = menuActivity.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment);
						// Popping inclusively to the first back-stack entry empties the stack,
						// leaving the login fragment with no screens behind it. The replace is
						// committed after the pop.
						if (fragmentManager.getBackStackEntryCount() > 0) {
							int id = fragmentManager.getBackStackEntryAt(0).getId();
							fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
						fragmentTransaction.commit();
					}
				};
				DialogUtil.showAlertDialog(context, onOkClickListener, R.string.generico_azul_linhas_aereas, R.string.erro_login_sessao_expirada, R.string.generico_ok);

			}

			@Override
			public void onFinish() {
				if (showDialog) {
					progDialog.dismiss();
				}
			}

		};
	}

	/**
	 * Fire-and-forget: the session id goes as a query parameter on a GET to the full service URL,
	 * and the handler ignores every outcome.
	 */
	public void logout(String sessionID, final Context context) {
		initResponseHandlerLogoutTudoAzul();

		WebService.get(
				String.format("%s%s", ServicoTudoAzulParametro.URL_SERVICO, "TudoAzulMobileManager.svc/Logout"),
				String.format("%s=%s", "sessionId", sessionID), responseHandlerPostLogoutTudoAzul);
	}

	private void initResponseHandlerLogoutTudoAzul() {

		responseHandlerPostLogoutTudoAzul = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String succes) {

			}

			@Override
			public void onFailure(Throwable error, String content) {

			}

			@Override
			public void onFinish() {

			}

		};
	}

	/**
	 * Sends the singleton's customer number. On success the agent data is stored on the user
	 * before the callback runs. On a failed result the server's error message is shown and the
	 * callback is not run.
	 */
	public void getAgent(final Context context, final CallBack callBack) {

		this.context = context;

		user = UsuarioTudoAzul.getInstance();

		GetAgentRequest getAgentRequest = new GetAgentRequest();

		getAgentRequest.setCustomerNumber(user.getCustomerNumber());
		initResponseHandlerGetAgent(callBack);

		Gson gson = new Gson();
		String json = gson.toJson(getAgentRequest);
		String url = "TudoAzulMobileManager.svc/GetAgent";

		WebService.postTudoAzul(context, url, json, responseHandlerGetAgent);
	}

	private void initResponseHandlerGetAgent(final CallBack callBack) {
		responseHandlerGetAgent = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// Unlike the login handler, this one always shows the progress dialog, and
				// onFinish always dismisses it.
				progDialog = DialogUtil.showProgressDialog(context, R.string.fragment_checkin_progress_dialog_title,
						R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String succes) {

				GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				try {
					GetAgentResponse resultadoResponse = gson.fromJson(succes, GetAgentResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {
						UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
						user.setAgentBean(resultadoResponse);
						callBack.executeTask(null);
					} else {
						DialogUtil.showAlertDialog(context, R.string.erro_titulo, resultadoResponse.getResultado().getErrorMessage());
					}
				} catch (Exception ex) {
					// Exceptions raised while parsing or storing are replaced with the generic
					// error text before being reported.
					this.onFailure(new Exception(context.getResources().getString(R.string.erro_generico)), succes);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.getError(context, error);
			}

			@Override
			public void onFinish() {
				progDialog.dismiss();
			}
		};
	}

	/**
	 * The balance refresh runs silently: it shows no dialog and runs no callback, and a failure
	 * leaves the user unchanged.
	 */
	private void initResponseHandlerGetBalance() {

		responseHandlerPostGetBalance = new AsyncHttpResponseHandler() {

			GetBalanceResponse.Item resultadoResponse;

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String succes) {
				GsonBuilder gsonb = new GsonBuilder();
				// Date fields in this response are read with the DotNetDate adapter rather than a
				// fixed pattern.
				gsonb.registerTypeAdapter(Date.class, new DotNetDate());
				Gson gson = gsonb.create();
				try {

					resultadoResponse = gson.fromJson(succes, GetBalanceResponse.Item.class);

					// Copies fields into the existing balance bean, so that bean must already
					// exist from an earlier login. Any exception here, including a null bean, is
					// caught and discarded before the DAO update.
					if (resultadoResponse.getResult().isSuccess()) {
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean()
								.setAvailableVouchers(resultadoResponse.getAvailableVouchers());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setDOB(resultadoResponse.getDOB());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean()
								.setEliteTier(resultadoResponse.getEliteTier());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean()
								.setFirstName(resultadoResponse.getFirstName());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean()
								.setLastName(resultadoResponse.getLastName());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean()
								.setQualifyingPoints(resultadoResponse.getQualifyingPoints());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean()
								.setRegularPoints(resultadoResponse.getRegularPoints());

						UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(context);
						userDAO.updateUsuario(UsuarioTudoAzul.getInstance());
					}
				} catch (Exception ex) {}

			}

			@Override
			public void onFailure(Throwable error, String content) {

			}

			@Override
			public void onFinish() {

			}

		};
	}

}
