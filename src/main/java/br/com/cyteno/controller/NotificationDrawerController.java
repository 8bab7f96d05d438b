/*
 * Handles a tapped push notification by its type string and turns its JSON payload into a screen:
 * a delayed-flight notice opens booking details, a boarding-pass notice fetches passes and issues
 * passkits, a redirect opens a URL, and a fragment push opens a named fragment. Payload values
 * land in public static PUSH_* fields, and later response handlers read them. Each web request is
 * started from the previous handler's onSuccess, so the steps run strictly one after another. All
 * handlers share the activity, the lists, the stored booking and the single progress dialog kept
 * on the instance. callNotification must run first, because it sets the activity that every later
 * step uses.
 */
package br.com.cyteno.controller;

import br.com.cyteno.util.Constantes;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.fragment.BrowserFragment;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.model.bean.FlightInformationBean;
import br.com.cyteno.model.bean.LoginBean;
import br.com.cyteno.model.bean.ReprintBoardingPassBean;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.request.IssuePasskitRequest;
import br.com.cyteno.model.bean.webservice.request.LoginRequest;
import br.com.cyteno.model.bean.webservice.request.LogonResquest;
import br.com.cyteno.model.bean.webservice.request.ReprintBoardingPassRequest;
import br.com.cyteno.model.bean.webservice.request.RetrieveNextBookingRequest;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.model.bean.webservice.response.LogonResponse;
import br.com.cyteno.model.bean.webservice.response.PushGerarCartaoEmbarqueResponse;
import br.com.cyteno.model.bean.webservice.response.ReprintBoardingPassBeansResponse;
import br.com.cyteno.model.bean.webservice.response.RetrieveNextBookingResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.model.ws.push.response.RedirectResponse;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.bws.FindBookingSegment;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.GoogleAnalytics;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.checkin.CheckinUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance carries one chain of requests at a time, because each init method overwrites its
 * handler field and the lists and booking are instance state.
 */
public class NotificationDrawerController {

	// Flags para tratamento do vooAtrasado
	public static String PUSH_NOTIFICATION_INFO = "notificationDrawer";
	/**
	 * Written by the vooAtrasado branch and read later by the Logon and RetrieveNextBooking
	 * handlers. Being static, they keep their values after the controller that set them is gone,
	 * and they start as empty strings.
	 */
	public static String PUSH_RECORD_LOCATOR = "";
	public static String PUSH_DEPARTURE = "";
	public static String PUSH_ARRIVAL = "";
	public static String PUSH_FLIGHT_NUMBER = "";
	public static String PUSH_DEPARTURE_DATE = "";
	public static String PUSH_CUSTOMER_NUMBER = "";

	// Flags para tratamento do redirect
	public static String PUSH_REDIRECT_PACKAGE = "";
	/**
	 * Filled by the redirect branch on the AsyncTask thread and read by openBrowserFragment
	 * straight after.
	 */
	public static String PUSH_REDIRECT_VIEW_NAME = "";
	public static String PUSH_REDIRECT_PARAMS_TITLE = "";
	public static String PUSH_REDIRECT_PARAMS_URL = "";
	public static String PUSH_REDIRECT_PARAMS_BROWSER = "";

	// Flag para saber se o fluxo iniciou a partir de um push
	public static boolean FROM_PUSH = false;

	/**
	 * Replaced on every callNotification call. It supplies the context, resources and fragment
	 * manager used by every handler.
	 */
	private FragmentActivity fragmentActivityPai;
	/**
	 * Created fresh only in the gerarCartaoEmbarque branch. It collects one entry per passenger,
	 * and one more per infant, across all reprint responses.
	 */
	private List<FlightInformationBean> flightInformationList;
	/**
	 * Passenger indices whose passes have already come back. Its size is compared with the request
	 * list to detect the end of the reprint loop.
	 */
	private List<Integer> listCartoesGeradosPassengerIndex;
	/**
	 * One dialog shared by every chained request, so the steps do not stack dialogs.
	 */
	private ProgressDialog progDialog;
	/**
	 * Set by the getCompleteBooking handler. The reprint handler needs it to look up SSR codes,
	 * and the chain order guarantees it is set before any reprint request goes out.
	 */
	private CompleteBookingResponse bookingResponse;

	/************************************************* Chamadas AsyncHttpResponseHandler ******************************************************************/

	private AsyncHttpResponseHandler responseHandlerLogin;
	/**
	 * Each field is reassigned by its init method just before its request is posted, so only the
	 * newest handler is referenced.
	 */
	private AsyncHttpResponseHandler responseHandlerGetCompleteBooking;
	private AsyncHttpResponseHandler responseHandlerReprintBoardingPass;
	private AsyncHttpResponseHandler responseHandlerLogon;
	private AsyncHttpResponseHandler responseHandlerRetrieveNextBooking;

	/************************************************* Gerencia Notificacoes Push ***************************************************************************/

	public void callNotification(FragmentActivity fragmentActivityPai, NotificationDrawer notificationDrawer) {

		// This overload first marks the stored notification as read through the DAO, for every
		// type, and then dispatches on its type and JSON.
		this.fragmentActivityPai = fragmentActivityPai;

		NotificationDrawerDAO notificationDrawerDAO = new NotificationDrawerDAO(this.fragmentActivityPai);
		notificationDrawerDAO.updateToRead(new NotificationDrawer(notificationDrawer));

		callNotification(fragmentActivityPai, notificationDrawer.getType(), notificationDrawer.getJson());

	}

	/**
	 * Chooses one of four types. Any other type does nothing, and a null type throws at the first
	 * equals call.
	 */
	public void callNotification(FragmentActivity fragmentActivityPai, String type, final String json) {

		this.fragmentActivityPai = fragmentActivityPai;

		if (type.equals("vooAtrasado")) {

			sendLogToAnalytics("vooAtrasado");

			Map<String, String> typeToken = new HashMap<String, String>();
			// Passing the raw HashMap class makes Gson return a plain map of the JSON object. A
			// key that is missing gives null.
			Map<String, String> vooAtrasadoMap = new Gson().fromJson(json, typeToken.getClass());

			// Keys pnr, departure, arrival, flightNumber, STD and customerNumber feed the booking
			// search. When one is missing, the field is null and no segment can match later.
			PUSH_RECORD_LOCATOR = vooAtrasadoMap.get("pnr");
			PUSH_DEPARTURE = vooAtrasadoMap.get("departure");
			PUSH_ARRIVAL = vooAtrasadoMap.get("arrival");
			PUSH_FLIGHT_NUMBER = vooAtrasadoMap.get("flightNumber");
			PUSH_DEPARTURE_DATE = vooAtrasadoMap.get("STD");
			PUSH_CUSTOMER_NUMBER = vooAtrasadoMap.get("customerNumber");

			FROM_PUSH = true;

			// Starts the chain Logon, then RetrieveNextBooking, then the details fragment.
			buscarMinhasReservasDetalhesPorPNR();

		}
		else if (type.equals("gerarCartaoEmbarque")) {

			sendLogToAnalytics("gerarCartaoEmbarque");

			PushGerarCartaoEmbarqueResponse gerarCartaoEmbarque = new Gson().fromJson(json, PushGerarCartaoEmbarqueResponse.class);
			// The request list is kept in a MenuActivity static, and actionReprintBoardingPass and
			// its handler read it from there.
			MenuActivity.listReprintBoardingPass = gerarCartaoEmbarque.getReprintBoardingPassList();

			FROM_PUSH = true;

			// New lists drop any indices and passes left over from an earlier notification, so the
			// completion count starts at zero.
			listCartoesGeradosPassengerIndex = new ArrayList<Integer>();
			flightInformationList = new ArrayList<FlightInformationBean>();

			// A null or empty list sends nothing. Only the first entry's record locator is used
			// for the login and the booking fetch.
			if (MenuActivity.listReprintBoardingPass != null && MenuActivity.listReprintBoardingPass.size() > 0) {
				actionLogin(MenuActivity.listReprintBoardingPass.get(0).getRecordLocator());
			}

		}
		else if (type.equals("redirect")) {

			// Parsing, analytics and openBrowserFragment all run inside doInBackground.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... voids) {

					sendLogToAnalytics("redirect");

					RedirectResponse redirectResponse = new Gson().fromJson(json, RedirectResponse.class);

					PUSH_REDIRECT_PACKAGE = redirectResponse.getStoryBoardName();
					PUSH_REDIRECT_VIEW_NAME = redirectResponse.getViewName();

					// Title, URL and Browser are read from the Params map and cast to String. A
					// key that is missing leaves its field null.
					PUSH_REDIRECT_PARAMS_TITLE = (String) redirectResponse.getParams().get("Title");
					PUSH_REDIRECT_PARAMS_URL = (String) redirectResponse.getParams().get("URL");
					PUSH_REDIRECT_PARAMS_BROWSER = (String) redirectResponse.getParams().get("Browser");

					openBrowserFragment();

					return null;

				}

			}.execute();

		}
		else if (type.equals("fragmentPush")) {

			// The JSON must carry ViewName, a fragment class name that Fragment.instantiate
			// resolves. When ViewName is absent, nothing opens and nothing is logged.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... voids) {

					Map<String, Object> typeToken = new HashMap<String, Object>();
					Map<String, Object> notificationS = new Gson().fromJson(json, typeToken.getClass());

					if (notificationS.containsKey("ViewName")) {

						sendLogToAnalytics(notificationS.get("ViewName").toString());

						// params ends up null when there is no Params key. It is an empty map when
						// Params is present but is not a map, and otherwise it is the parsed map
						// cast without a check.
						Map<String, String> params = null;
						if (notificationS.containsKey("Params")) {
							params = new HashMap<String, String>();

							if (notificationS.get("Params") instanceof Map<?, ?>) {

								params = (Map<String, String>) notificationS.get("Params");
							}

						}

						// The fragment is built from the class name, so any fragment class named
						// in the payload can be shown.
						Fragment fragmentNotification = Fragment.instantiate(NotificationDrawerController.this.fragmentActivityPai, notificationS.get("ViewName").toString());

						// For CompraPassagemFragment the instantiated object only serves the type
						// check. A fresh one from newInstance gets the params and is shown in its
						// place.
						if (fragmentNotification instanceof CompraPassagemFragment) {
							CompraPassagemFragment compraPassagemFragment = CompraPassagemFragment.newInstance();
							compraPassagemFragment.setParams(params);

							callFragment(compraPassagemFragment, null);
						}
						else {
							// Other TrackedFragment subclasses take the params directly, and any
							// other fragment is shown without them. Both go on the back stack with
							// no name.
							if (fragmentNotification instanceof TrackedFragment) {
								((TrackedFragment) fragmentNotification).setParams(params);
							}

							callFragment(fragmentNotification, null);
						}
					}

					return null;

				}

			}.execute();

		}

	}

	/************************************************* Login ***********************************************************/

	private void actionLogin(final String recordLocator) {

		// The login body comes from a LoginRequest built with its default constructor. The record
		// locator is not sent here; the handler holds it for the next step.
		LoginRequest loginRequest = new LoginRequest();

		Gson gson = new Gson();
		String json = gson.toJson(loginRequest);
		// The handler is built before the post, so the field passed to postMiddleware is the new
		// one.
		initResponseHandlerLogin(recordLocator);

		WebService.postMiddleware(fragmentActivityPai, "LoginService.svc/Login", json, this.responseHandlerLogin);

	}

	private void initResponseHandlerLogin(final String recordLocator) {

		this.responseHandlerLogin = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

				showProgressDialog();

			}

			@Override
			public void onSuccess(final String response) {

				LoginBean resultadoResponse;
				Gson gson = new Gson();

				try {
					resultadoResponse = gson.fromJson(response, LoginBean.class);

					// On success the session id is stored in AzulApplication, and
					// actionGetCompleteBooking reads it back from there right away.
					if (resultadoResponse.getResultadoResponse().getSucesso()) {
						AzulApplication.setSessionId(resultadoResponse.getSessionId());
						actionGetCompleteBooking(recordLocator);
					}
					else {
						// An unsuccessful result goes through this handler's own onFailure with
						// the generic error text, and onFinish still closes the dialog.
						onFailure(new Throwable(NotificationDrawerController.this.fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					}

				} catch (Exception ex) {
					// A response that cannot be parsed is only printed, so the user sees no error
					// message and the chain stops.
					ex.printStackTrace();
				}

			}

			@Override
			public void onFailure(final Throwable error, final String content) {

				dismissProgressDialog();
				Helper.getError(NotificationDrawerController.this.fragmentActivityPai, error);

			}

			@Override
			public void onFinish() {

				dismissProgressDialog();

			}

		};

	}

	/************************************************* getCompleteBooking ***********************************************************/

	private void actionGetCompleteBooking(final String recordLocator) {

		// The booking is requested for the notification's record locator with the
		// ClearSaleValidation flag on. The session id goes under the sessionId key of the map
		// handed to postBooking.
		GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();

		getCompleteBookingRequest.setClearSaleValidation(true);
		getCompleteBookingRequest.setRecordLocator(recordLocator);

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sessionId", AzulApplication.getSessionId());

		Gson gson = new Gson();
		String jsonBody = gson.toJson(getCompleteBookingRequest);
		initResponseHandlerGetCompleteBooking();

		WebService.postBooking(fragmentActivityPai, "getCompleteBooking", hashMap, jsonBody, this.responseHandlerGetCompleteBooking);

	}

	private void initResponseHandlerGetCompleteBooking() {

		this.responseHandlerGetCompleteBooking = new AsyncHttpResponseHandler() {

			CompleteBookingResponse resultadoResponse;

			@Override
			public void onStart() {

				showProgressDialog();

			}

			@Override
			public void onSuccess(String response) {

				// Booking dates are parsed with a pattern of date, a literal T, then time, and no
				// time zone.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {

					this.resultadoResponse = gson.fromJson(response, CompleteBookingResponse.class);
					// Copied into the outer field so that the reprint handler can resolve SSR
					// codes by passenger.
					bookingResponse = resultadoResponse;
					actionReprintBoardingPass();

				} catch (Exception ex) {
					// Parse errors go through onFailure, which shows the error and also calls the
					// superclass handler.
					onFailure(ex, response);
				}

			}

			@Override
			public void onFailure(final Throwable e, String response) {

				dismissProgressDialog();
				Helper.getError(NotificationDrawerController.this.fragmentActivityPai, e);
				super.onFailure(e, response);

			}

			@Override
			public void onFinish() {

				dismissProgressDialog();

			}

		};

	}

	/************************************************* reprintBoardingPass ***********************************************************/

	private void actionReprintBoardingPass() {

		// Every reprint call sends the session id under the sessionId key.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sessionId", AzulApplication.getSessionId());

		for (ReprintBoardingPassRequest reprintBoardingPassRequest : MenuActivity.listReprintBoardingPass) {

			// Picks the first entry whose passenger index is not yet done. With indices 0, 1 and 2
			// and the done list holding 0, passenger 1 is sent. When every entry is done, no
			// request goes out.
			if (!listCartoesGeradosPassengerIndex.contains(reprintBoardingPassRequest.getPassengerIndex())) {
				Gson gson = new Gson();
				String jsonBody = gson.toJson(reprintBoardingPassRequest);
				// A new handler is built for each passenger and captures its record locator and
				// index, so every response tags its passes with them.
				initResponseHandlerReprintBoardingPass(reprintBoardingPassRequest.getRecordLocator(), reprintBoardingPassRequest.getPassengerIndex());

				WebService.postCheckinOperation(fragmentActivityPai, "reprintBoardingPass", hashMap, jsonBody, this.responseHandlerReprintBoardingPass);
				// One passenger at a time: each success asks for the next one still pending.
				break;
			}

		}

	}

	private void initResponseHandlerReprintBoardingPass(final String recordLocator, final int passengerIndex) {

		this.responseHandlerReprintBoardingPass = new AsyncHttpResponseHandler() {

			ReprintBoardingPassBeansResponse resultadoResponse;

			@Override
			public void onStart() {

				showProgressDialog();

			}

			@Override
			public void onSuccess(final String response) {

				try {

					Gson gson = new Gson();
					this.resultadoResponse = gson.fromJson(response, ReprintBoardingPassBeansResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						// Each returned bean gives one pass entry. A bean for a passenger
						// travelling with an infant can add a second entry.
						for (int i = 0; i < resultadoResponse.getListReprintBoardingPassBean().size(); i++) {

							ReprintBoardingPassBean reprintBoardingPassBean = resultadoResponse.getListReprintBoardingPassBean().get(i);

							FlightInformationBean flightInformationBean = new FlightInformationBean();
							flightInformationBean.setArrivalStation(reprintBoardingPassBean.getSegment().getArrivalAirportCode());
							flightInformationBean.setBarCode(CheckinUtil.getBarcode(reprintBoardingPassBean.getInfraeroCode2D()));
							flightInformationBean.setBoardingZone(reprintBoardingPassBean.getBoardingZone());
							flightInformationBean.setDepartureStation(reprintBoardingPassBean.getSegment().getDepartureAirportCode());
							flightInformationBean.setEliteTier(reprintBoardingPassBean.getEliteTier());
							flightInformationBean.setFlightNumber(String.valueOf(reprintBoardingPassBean.getSegment().getFlightNumber()));
							flightInformationBean.setPassengerName(reprintBoardingPassBean.getNomeCliente());
							flightInformationBean.setRecordLocator(recordLocator);
							flightInformationBean.setsTDString(reprintBoardingPassBean.getBoardDate());
							flightInformationBean.setSeat(reprintBoardingPassBean.getSeat());
							flightInformationBean.setSequenceNumber(reprintBoardingPassBean.getSequential());
							flightInformationBean.setPassengerNumber(passengerIndex);
							// SSR codes come from the booking fetched earlier and are matched by
							// passenger number.
							flightInformationBean.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBean.getPassengerNumber(), bookingResponse.parseToBookingBean()));

							flightInformationList.add(flightInformationBean);

							// An infant entry is added only when the infant flag is true and the
							// infant barcode string is not empty. It has a blank seat, the
							// infant's name, and the adult's passenger number and SSR codes.
							if (reprintBoardingPassBean.getInfant() && !reprintBoardingPassBean.getInfantInfraeroCode2D().equals("")) {

								FlightInformationBean flightInformationBeanInf = new FlightInformationBean();
								flightInformationBeanInf.setArrivalStation(reprintBoardingPassBean.getSegment().getArrivalAirportCode());
								flightInformationBeanInf.setBarCode(CheckinUtil.getBarcode(reprintBoardingPassBean.getInfantInfraeroCode2D()));
								flightInformationBeanInf.setBoardingZone(reprintBoardingPassBean.getBoardingZone());
								flightInformationBeanInf.setDepartureStation(reprintBoardingPassBean.getSegment().getDepartureAirportCode());
								flightInformationBeanInf.setEliteTier(reprintBoardingPassBean.getEliteTier());
								flightInformationBeanInf.setFlightNumber(String.valueOf(reprintBoardingPassBean.getSegment().getFlightNumber()));
								flightInformationBeanInf.setPassengerName(reprintBoardingPassBean.getInfantName());
								flightInformationBeanInf.setRecordLocator(recordLocator);
								flightInformationBeanInf.setsTDString(reprintBoardingPassBean.getBoardDate());
								flightInformationBeanInf.setSeat("");
								flightInformationBeanInf.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBean.getPassengerNumber(), bookingResponse.parseToBookingBean()));
								flightInformationBeanInf.setSequenceNumber(reprintBoardingPassBean.getSequential());
								flightInformationBeanInf.setPassengerNumber(passengerIndex);

								flightInformationList.add(flightInformationBeanInf);

							}

						}

						// Marks this passenger as done, and this drives both the completion test
						// and the choice of the next request.
						listCartoesGeradosPassengerIndex.add(Integer.valueOf(passengerIndex));

						// Completion compares counts. For a list of three requests, the third
						// success brings the done list to 3, so passkits are issued. After the
						// first or second success, the next pending passenger is requested.
						if (listCartoesGeradosPassengerIndex.size() == MenuActivity.listReprintBoardingPass.size()) {

							// Issue Passkit
							List<IssuePasskitRequest> issuePasskitRequestList = new ArrayList<IssuePasskitRequest>();

							for (FlightInformationBean flightInformationBean : flightInformationList) {
								IssuePasskitRequest request = new IssuePasskitRequest();
								
								
								// Expiry days and message come from the cached configuration.
								// Phone and email are sent blank, and the customer number comes
								// from the UsuarioTudoAzul singleton.
								request.setExpireDays(CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_EXPIRE_DAYS.toString()));
								request.setMessage(CacheData.getConfigurationValue(ConfiguracaoEnum.PASSKIT_MESSAGE.toString()));
								
								request.setPhoneNumber("");
								request.setEmail("");
								request.setCustomerNumber(UsuarioTudoAzul.getInstance().getCustomerNumber());
								request.setDevice(Constantes.DEVICE);
								request.setDeviceToken(AzulApplication.getDeviceToken());
								// sTD is nulled before the bean goes into the request, so only the
								// board-date string set earlier is carried.
								flightInformationBean.setsTD(null);
								request.setFlightInformation(flightInformationBean);
								issuePasskitRequestList.add(request);
							}

							FragmentManager fm = fragmentActivityPai.getSupportFragmentManager();
							new GoogleAnalytics(fragmentActivityPai).sendEventTracking("Widget", "Abrir Cartao de embarque");
							// PasskitController receives the full list along with the current
							// session id and takes over from here.
							PasskitController passkitController = new PasskitController(fragmentActivityPai, null, fm, AzulApplication.getSessionId());
							passkitController.actionIssuePasskit(issuePasskitRequestList);

						}
						else {

							// Sends the next passenger whose pass is still pending, which repeats
							// the loop until every index is done.
							actionReprintBoardingPass();

						}

					}
					else {
						onFailure(new Throwable(NotificationDrawerController.this.fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					}

				} catch (Exception e) {
					// Any exception while building entries, such as a missing segment or booking,
					// is reported as the generic error.
					onFailure(new Throwable(NotificationDrawerController.this.fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(final Throwable error, final String content) {

				dismissProgressDialog();
				Helper.getError(NotificationDrawerController.this.fragmentActivityPai, error);

			}

			@Override
			public void onFinish() {

				dismissProgressDialog();

			}

		};

	}

	/************************************************* openBrowserFragment ***************************************************************************/

	private void openBrowserFragment() {

		// A Browser value of true, in any case, opens the URL in an outside app through
		// ACTION_VIEW. Any other value opens a BrowserFragment instead, with the back stack entry
		// named after MenuFragment.
		if (PUSH_REDIRECT_PARAMS_BROWSER.equalsIgnoreCase("true")) {

			this.fragmentActivityPai.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PUSH_REDIRECT_PARAMS_URL)));

		}
		else {

			Fragment fragment = null;

			fragment = new BrowserFragment();

			callFragment(fragment, MenuFragment.class.getSimpleName());

		}

	}

	/************************************************* buscarMinhasReservasDetalhesPorPNR ***********************************************************/

	private void buscarMinhasReservasDetalhesPorPNR() {

		// Finding the booking needs a session first, so this only starts the logon.
		actionLogon();

	}

	/************************************************* Logon ***********************************************************/

	private void actionLogon() {
		// The logon body is a LogonResquest built with its default constructor. Its handler is set
		// up before the post, just as in actionLogin.
		LogonResquest logonResquest = new LogonResquest();
		// Montar o Json
		Gson gson = new Gson();
		String jsonBody = gson.toJson(logonResquest);
		initResponseHandlerLogon();

		WebService.postTudoAzul(fragmentActivityPai, "SessionManager.svc/Logon", jsonBody, this.responseHandlerLogon);
	}

	private void initResponseHandlerLogon() {

		this.responseHandlerLogon = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(String response) {
				try {

					Gson gson = new Gson();
					LogonResponse resultadoResponse = gson.fromJson(response, LogonResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						RetrieveNextBookingRequest request = new RetrieveNextBookingRequest();

						// Uses the record locator and customer number that the vooAtrasado branch
						// saved in the statics.
						request.setRecordLocator(PUSH_RECORD_LOCATOR);
						request.setCustumerNumber(PUSH_CUSTOMER_NUMBER);

						initResponseHandlerRetrieveNextBooking();

						UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
						user.setSessionID(resultadoResponse.getSessionID());

						String jsonBody = gson.toJson(request);
						String service = "BookingManager.svc/RetrieveNextBooking";
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("sessionId", user.getSessionID());
						WebService.postTudoAzul(fragmentActivityPai, service, hashMap, jsonBody, responseHandlerRetrieveNextBooking);

					}
					else {
						// Here the server's own error message is shown instead of the generic
						// text.
						onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), response);
					}

				} catch (Exception e) {
					onFailure(new Throwable(NotificationDrawerController.this.fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {

				dismissProgressDialog();
				Helper.getError(NotificationDrawerController.this.fragmentActivityPai, error);

			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		};
	}

	/************************************************* RetrieveNextBooking ***********************************************************/

	private void initResponseHandlerRetrieveNextBooking() {

		this.responseHandlerRetrieveNextBooking = new AsyncHttpResponseHandler() {

			RetrieveNextBookingResponse resultadoResponse;

			@Override
			public void onStart() {

				showProgressDialog();

			}

			@Override
			public void onSuccess(String response) {

				GsonBuilder gsonb = new GsonBuilder();
				gsonb.registerTypeAdapter(Date.class, new DotNetDate());
				Gson gson = gsonb.create();

				try {

					this.resultadoResponse = gson.fromJson(response, RetrieveNextBookingResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						int currentItem = 0;
						FindBooking findBookingsPush = null;
						// The first booking whose record locator matches and that has a segment
						// matching departure, arrival, flight number and departure date string
						// wins. currentItem is the index of that segment: for segments A to B and
						// then B to C, a push for B to C gives 1.
						booking: for (int i = 0; i < this.resultadoResponse.getBookingList().size(); i++) {
							if (this.resultadoResponse.getBookingList().get(i).getRecordLocator().equals(PUSH_RECORD_LOCATOR)) {
								for (int j = 0; j < this.resultadoResponse.getBookingList().get(i).getSegments().size(); j++) {
									if (this.resultadoResponse.getBookingList().get(i).getSegments().get(j).getDepartureStationCode().equals(PUSH_DEPARTURE)
											&& this.resultadoResponse.getBookingList().get(i).getSegments().get(j).getArrivalStationCode().equals(PUSH_ARRIVAL)
											&& this.resultadoResponse.getBookingList().get(i).getSegments().get(j).getFlightNumber().equals(PUSH_FLIGHT_NUMBER)
											&& this.resultadoResponse.getBookingList().get(i).getSegments().get(j).getDepartureDateString().equals(PUSH_DEPARTURE_DATE)) {
										currentItem = j;
										findBookingsPush = resultadoResponse.getBookingList().get(i);
										break booking;
									}
								}
							}
						}

						// When nothing matches, no screen opens and the user only sees the dialog
						// close.
						if (findBookingsPush != null) {
							MinhasReservasDetalhesFragment minhasReservasDetalhesFragment = new MinhasReservasDetalhesFragment();
							minhasReservasDetalhesFragment.setFindBooking(findBookingsPush);
							minhasReservasDetalhesFragment.setCurrentItem(currentItem);
							callFragment(minhasReservasDetalhesFragment, MinhasReservasDetalhesFragment.class.getSimpleName());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// A failed request shows nothing, and onFinish still dismisses the dialog.
			@Override
			public void onFailure(final Throwable error, final String content) {

			}

			@Override
			public void onFinish() {

				dismissProgressDialog();

			}

		};

	}

	/**
	 * Replaces whatever is in activity_menu_meio_fragment and records the change on the back stack
	 * under the given name, which may be null, so Back returns to the earlier screen.
	 */
	private void callFragment(Fragment fragment, String backStack) {

		FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment);
		fragmentTransaction.addToBackStack(backStack);
		fragmentTransaction.commit();

	}

	private void showProgressDialog() {

		// Every chained onStart calls this. A new dialog is made only when none exists or the last
		// one is no longer showing, so a running chain keeps a single dialog.
		if (progDialog == null || !progDialog.isShowing()) {
			progDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
		}

	}

	private void dismissProgressDialog() {

		// The null check covers a dismiss that happens before any request has shown a dialog.
		if (progDialog != null) {
			progDialog.dismiss();
		}

	}

	/**
	 * Both the analytics event and the saved log are labelled with the notification type or view
	 * name. Any exception from them is swallowed, so notification handling goes on regardless.
	 */
	private void sendLogToAnalytics(String log) {
		try {
			GoogleAnalytics googleAnalytics = new GoogleAnalytics(fragmentActivityPai);
			googleAnalytics.sendEventTracking("Push notification clicked", log);

			Helper.saveLog(fragmentActivityPai, "", "Push notification clicked: " + log, "onNewIntent", fragmentActivityPai.getClass().getSimpleName());
		} catch (Exception ex) {

		}
	}

}
