/*
 * Drives the network calls behind the booking details screen: issuing boarding pass files for the
 * booking, fetching the agent's profile, and logging in and then loading the complete booking to
 * open passenger check-in. Each public method turns a request bean into JSON with Gson, builds a
 * new response handler into a field and posts it through WebService. The handlers parse the reply
 * and call back into the fragment given at construction. Pass issuing and the profile fetch each
 * show their own progress dialog in onStart and close it in onFinish. The booking path instead
 * shares one dialog across two chained requests, and any server error, exception or parse failure
 * goes to a handler's onFailure, which shows it through Helper.
 */
package br.com.cyteno.controller.minhasreservas;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.LoginBean;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.request.IssuePasskitSaveCommentRequest;
import br.com.cyteno.model.bean.webservice.request.LoginRequest;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.IssuePasskitSaveCommentResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.bws.FindBookingSegment;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MinhasReservasDetalhesController {

	/**
	 * The init methods build a new handler into these fields on every call, so a later request of
	 * the same kind rebinds the field to its own handler.
	 */
	private AsyncHttpResponseHandler responseHandlerIssuePasskitSaveComment, responseHandlerGetAgent, responseHandlerGetCompleteBooking;
	/**
	 * Set to the singleton just before the pass request is posted, and read later in that
	 * handler's onSuccess to fill the passenger name and customer number of each pass.
	 */
	private UsuarioTudoAzul user;
	/**
	 * progDialog belongs to the pass handler and progDialog2 to the agent handler, while
	 * progDialog3 stays open across both the login and the complete-booking requests.
	 */
	private ProgressDialog progDialog, progDialog2, progDialog3;
	private MinhasReservasDetalhesFragment minhasReservasDetalhesFragment;

	public MinhasReservasDetalhesController(MinhasReservasDetalhesFragment minhasReservasDetalhesFragment) {
		this.minhasReservasDetalhesFragment = minhasReservasDetalhesFragment;
	}

	public void issuePasskitSaveComment(final IssuePasskitSaveCommentRequest request) {

		// Repeats this whole call, with the same request, on a new controller bound to the same
		// fragment, and is handed to the session validator.
		CallBack task = new CallBack() {

			@Override
			public void executeTask(Object object) {
				new MinhasReservasDetalhesController(minhasReservasDetalhesFragment).issuePasskitSaveComment(request);
			}
		};

		// Only when validation returns true is the request built and sent here; otherwise nothing
		// is posted from this call.
		if (new UserSessionController().validateSessionID(minhasReservasDetalhesFragment.getActivity(), task)) {
			initResponseHandlerIssuePasskitSaveComment();

			Gson gson = new Gson();
			String jsonBody = gson.toJson(request);

			String service = "ServiceManager.svc/IssuePasskitSaveComment";
			user = UsuarioTudoAzul.getInstance();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The header carries the TAM session id, unlike actionGetCompleteBooking, which sends
			// the session id that the login call stores.
			hashMap.put("sessionId", AzulApplication.getTamSessionId());

			WebService.postTudoAzul(minhasReservasDetalhesFragment.getActivity(), service, hashMap, jsonBody, responseHandlerIssuePasskitSaveComment);
		}

	}

	private void initResponseHandlerIssuePasskitSaveComment() {
		responseHandlerIssuePasskitSaveComment = new AsyncHttpResponseHandler() {
			private IssuePasskitSaveCommentResponse resultadoResponse;

			@Override
			public void onStart() {
				progDialog = DialogUtil.showProgressDialog(minhasReservasDetalhesFragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {

				// Date fields in this response are read through the DotNetDate adapter, not
				// through the fixed pattern that the other handlers use.
				GsonBuilder gsonb = new GsonBuilder();
				Class<Date> c = Date.class;
				DotNetDate ds = new DotNetDate();
				gsonb.registerTypeAdapter(c, ds);
				com.google.gson.Gson gson = gsonb.create();
				PasskitDAO passkitDAO = new PasskitDAO(minhasReservasDetalhesFragment.getActivity());
				try {

					resultadoResponse = gson.fromJson(response, IssuePasskitSaveCommentResponse.class);

					// A reply that parses but is flagged unsuccessful is shown through this
					// handler's own onFailure with the server's message.
					if (!resultadoResponse.getResult().getSucesso()) {
						String errorMessage = resultadoResponse.getResult().getErrorMessage();
						onFailure(new Throwable(errorMessage), response);
					} else {

						FindBooking findBooking = minhasReservasDetalhesFragment.getFindBooking();

						List<String> urls = new ArrayList<String>();

						// The configured value is in minutes and becomes milliseconds added to the
						// departure time. For example, 30 gives 30 × 60 × 1000 = 1,800,000 ms, so
						// a 10:00 departure yields a 10:30 date. A non-numeric value throws and
						// ends in the generic error.
						long embarqueMinutosPasskit = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.EMBARQUE_MINUTOS_PASSKIT.toString())).intValue() * 60 * 1000;
						long boardTime = findBooking.getDepartureDate().getTime() + embarqueMinutosPasskit;
						Date boardDate = new Date(boardTime);

						for (PasskitBean passkitBean : resultadoResponse.getPasskitBeans()) {
							// Formatted with the device's default time zone and no offset, so the
							// stored string is local wall-clock time.
							passkitBean.setDepartureDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(boardDate));
							passkitBean.setRecordLocator(findBooking.getRecordLocator());
							passkitBean.setPassengerName(user.getAgentBean().getFirstName() + " " + user.getAgentBean().getLastName());
							passkitBean.setCustumerNumber(user.getCustomerNumber());

							// Each pass is saved locally before its link is collected, so the
							// links keep the response's pass order.
							passkitDAO.inserir(passkitBean);

							urls.add(passkitBean.getLink());
						}

						List<FindBookingSegment> findBookingSegmentList = findBooking.getSegments();
						// Pairs segment i with pass link i, so the response must hold at least one
						// pass per segment, in segment order. With fewer links, get throws and the
						// catch below reports the generic error.
						for (int i = 0; i < findBookingSegmentList.size(); i++) {
							findBookingSegmentList.get(i).setPasskitLink(urls.get(i));
						}
						// The updated booking is written back to the fragment before the passes
						// are generated, so the fragment sees each segment's link.
						findBooking.setSegments(findBookingSegmentList);
						minhasReservasDetalhesFragment.setFindBooking(findBooking);

						// Gerar passkits
						minhasReservasDetalhesFragment.gerarCartoesEmbarque(urls);
					}

				} catch (Exception e) {
					e.printStackTrace();
					onFailure(new Throwable(minhasReservasDetalhesFragment.getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(minhasReservasDetalhesFragment.getActivity(), e);
			}

			@Override
			public void onFinish() {
				progDialog.dismiss();
			}
		};
	}

	/**
	 * Unlike issuePasskitSaveComment, this posts without a session check and without a
	 * query-parameter map.
	 */
	public void requisitarMeusDados(GetAgentRequest agentRequest) {

		initResponseHandlerGetAgent();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(agentRequest);

		String service = "TudoAzulMobileManager.svc/GetAgent";

		WebService.postTudoAzul(minhasReservasDetalhesFragment.getActivity(), service, jsonBody, responseHandlerGetAgent);

	}

	private void initResponseHandlerGetAgent() {
		responseHandlerGetAgent = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				progDialog2 = DialogUtil.showProgressDialog(minhasReservasDetalhesFragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {
				// Dates in the agent reply are parsed as yyyy-MM-dd'T'HH:mm:ss.
				com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				try {
					GetAgentResponse resultadoResponse = gson.fromJson(response, GetAgentResponse.class);
					if (resultadoResponse.getResultado().getSucesso()) {
						// Salva a resposta dos dados do Usuário na classe
						// única
						UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
						// Stores the profile in the shared singleton, where
						// issuePasskitSaveComment later reads the first name, last name and
						// customer number.
						user.setAgentBean(resultadoResponse);
						// gerar cartões
						minhasReservasDetalhesFragment.gerarCartoesEmbarque(null);
					} else {
						// An unsuccessful flag shows a fixed alert and does not go through
						// onFailure, so the server's message is not shown.
						DialogUtil.showAlertDialog(minhasReservasDetalhesFragment.getActivity(), R.string.erro_titulo, R.string.fragment_minha_conta_mensagem_erro_buscar_dados);
					}
				} catch (Exception e) {
					onFailure(new Throwable(minhasReservasDetalhesFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(minhasReservasDetalhesFragment.getActivity(), e);
			}

			@Override
			public void onFinish() {
				progDialog2.dismiss();
			}
		};
	}

	/**
	 * Shows progDialog3 and then logs in. On success the login handler chains into
	 * actionGetCompleteBooking, whose handler closes the dialog in onFinish.
	 */
	public void getCompleteBooking() {

		progDialog3 = DialogUtil.showProgressDialog(minhasReservasDetalhesFragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);

		LoginRequest loginRequest = new LoginRequest();

		Gson gson = new Gson();

		String json = gson.toJson(loginRequest);

		WebService.postMiddleware(minhasReservasDetalhesFragment.getActivity(), "LoginService.svc/Login", json, new AsyncHttpResponseHandler() {

			private LoginBean resultadoResponse;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				try {

					resultadoResponse = gson.fromJson(response, LoginBean.class);

					if (resultadoResponse.getResultadoResponse().getSucesso()) {
						// Saves the new session id and the login time, which
						// actionGetCompleteBooking reads when it sends the next request.
						AzulApplication.setSessionId(resultadoResponse.getSessionId());
						SessionManager.setSessionTimeMillis(System.currentTimeMillis());

						// Carrega a reserva completa
						actionGetCompleteBooking();
					} else {
						String errorMessage = resultadoResponse.getResultadoResponse().getErrorMessage();
						// Both server wordings for a missing session are replaced by the
						// expired-session text. Any other message is shown as the server sent it.
						if (errorMessage.equalsIgnoreCase("There's no session for that sessionId.") || errorMessage.equalsIgnoreCase("There is no session with this sessionId"))
							errorMessage = minhasReservasDetalhesFragment.getString(R.string.erro_sessao_expirada);
						onFailure(new Throwable(errorMessage), response);
					}
				} catch (Exception e) {
					onFailure(new Throwable(minhasReservasDetalhesFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// This handler's onFinish does not close progDialog3, so a failed login must close
				// it here, or it would stay open because no second request follows.
				progDialog3.dismiss();
				Helper.getError(minhasReservasDetalhesFragment.getActivity(), e);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	public void actionGetCompleteBooking() {
		
		GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();
		// The record locator comes from the booking the fragment currently shows.
		getCompleteBookingRequest.setClearSaleValidation(true);
		getCompleteBookingRequest.setRecordLocator(minhasReservasDetalhesFragment.getFindBooking().getRecordLocator());

		HashMap<String, String> parametros = new HashMap<String, String>();
		parametros.put("sessionId", AzulApplication.getSessionId());

		Gson gson = new Gson();
		String jsonBody = gson.toJson(getCompleteBookingRequest);

		initResponseHandlerGetCompleteBooking();
		WebService.postBooking(minhasReservasDetalhesFragment.getActivity(), "getCompleteBooking", parametros, jsonBody, responseHandlerGetCompleteBooking);
	}

	private void initResponseHandlerGetCompleteBooking() {
		responseHandlerGetCompleteBooking = new AsyncHttpResponseHandler() {

			private CompleteBookingResponse resultadoResponse;
			private String[] tabelaCoresCheckinPassageiros;

			@Override
			public void onStart() {
				// The configured colours are one string split on "|". Each passenger number is
				// used directly as an index into this array.
				tabelaCoresCheckinPassageiros = CacheData.getConfigurationValue(ConfiguracaoEnum.TABELA_CORES_CHECKIN_PASSAGEIROS.toString()).split("\\|");
			}

			@Override
			public void onSuccess(String response) {

				com.google.gson.Gson gson = new com.google.gson.GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {

					resultadoResponse = gson.fromJson(response, CompleteBookingResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						BookingBean bookingBean = resultadoResponse.parseToBookingBean();

						// Lidar com trechos do voo e seleção atual
						Map<Integer, Boolean> trechosChecked = new LinkedHashMap<Integer, Boolean>();
						// Every journey starts unchecked, and only the journey whose index equals
						// the fragment's journey number is flipped to true. For example, indexes 0
						// and 1 with journey number 1 give {0=false, 1=true}. The LinkedHashMap
						// keeps the booking's journey order.
						for (JourneyBean journeyBean : bookingBean.getJourneys()) {
							trechosChecked.put(journeyBean.getJourneyNavitaireIndex(), false);

							if (journeyBean.getJourneyNavitaireIndex().compareTo(Integer.valueOf(minhasReservasDetalhesFragment.getFindBooking().getJourneyNumber())) == 0) {
								trechosChecked.put(journeyBean.getJourneyNavitaireIndex(), !trechosChecked.get(journeyBean.getJourneyNavitaireIndex()));
							}
						}

						// Lidar com passageiros
						Map<Integer, String> passengersCheckinColor = new LinkedHashMap<Integer, String>();
						for (PassengerBean passengerBean : bookingBean.getPassengers()) {
							// For example, with "red|blue" passenger 1 maps to "blue". A passenger
							// number at or beyond the array length throws, and the catch below
							// shows the generic error.
							passengersCheckinColor.put(passengerBean.getNumber(), tabelaCoresCheckinPassageiros[passengerBean.getNumber()].trim());
						}

						// Chama a tela de check-in passageiros
						SessionManager.setTag(MinhasReservasDetalhesFragment.class.getName());
						CheckinPassageirosFragment checkinPassageirosFragment = new CheckinPassageirosFragment();
						checkinPassageirosFragment.setBookingBean(bookingBean);
						checkinPassageirosFragment.setJourneysMap(trechosChecked);
						checkinPassageirosFragment.setPassengersMap(passengersCheckinColor);
						minhasReservasDetalhesFragment.callFragment(checkinPassageirosFragment, minhasReservasDetalhesFragment.getClass().getSimpleName());

					} else {
						String errorMessage = resultadoResponse.getResultado().getErrorMessage();
						// Missing-session messages become the check-in expired-session text, while
						// not-found and null-reference server messages become the generic error.
						// Other messages pass through unchanged.
						if (errorMessage.equalsIgnoreCase("There's no session for that sessionId.") || errorMessage.equalsIgnoreCase("There is no session with this sessionId"))
							errorMessage = minhasReservasDetalhesFragment.getString(R.string.fragment_checkin_error_sessao_expirada);
						else if (errorMessage.equalsIgnoreCase("booking.error.notFound") || errorMessage.equalsIgnoreCase("Object reference not set to an instance of an object."))
							errorMessage = minhasReservasDetalhesFragment.getString(R.string.erro_generico);
						onFailure(new Throwable(errorMessage), response);
					}

				} catch (Exception e) {
					onFailure(new Throwable(minhasReservasDetalhesFragment.getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(minhasReservasDetalhesFragment.getActivity(), e);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				// This closes the dialog that getCompleteBooking opened, after success or failure
				// of the second request.
				progDialog3.dismiss();
			}
		};
	}

}
