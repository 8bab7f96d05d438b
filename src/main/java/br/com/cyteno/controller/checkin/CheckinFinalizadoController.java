/*
 * Drives the network steps that follow a finished check-in: issuing passkits one at a time,
 * writing a booking comment per passenger, and cancelling check-in across journeys and passengers.
 * Requests are chained rather than sent together, because each response handler starts the next
 * call by reading the shared lists and index fields kept on the controller. Passkit issuing
 * consumes issuePasskitRequestList from its head and stores each link in the fragment and in local
 * storage before the next request goes out. Cancelling selects each chosen journey with
 * setJourneyToUse and then cancels each passenger in turn. When that finishes, it sends one push
 * cancel per segment and reports back to the fragment.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.view.View;

import br.com.cyteno.R;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.checkin.CheckinFinalizadoFragment;
import br.com.cyteno.model.bean.FlightInformationBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.CancelCheckinPushRequest;
import br.com.cyteno.model.bean.webservice.request.CancelCheckinRequest;
import br.com.cyteno.model.bean.webservice.request.IssuePasskitRequest;
import br.com.cyteno.model.bean.webservice.request.SaveCommentInBookingRequest;
import br.com.cyteno.model.bean.webservice.request.SetJourneyToUseRequest;
import br.com.cyteno.model.bean.webservice.response.CancelCheckinPushResponse;
import br.com.cyteno.model.bean.webservice.response.CancelCheckinResponse;
import br.com.cyteno.model.bean.webservice.response.IssuePasskitResponse;
import br.com.cyteno.model.bean.webservice.response.SaveCommentInBookingResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.StorageUtil;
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

/**
 * Extends SessionManager, which supplies the isValidSession check run before a cancel chain
 * starts.
 */
public class CheckinFinalizadoController extends SessionManager {

	/**
	 * Owning fragment; supplies the activity, strings, booking and passkit link map, and receives
	 * the completion callbacks gerarCartoesEmbarque and cancelCheckinSuccess.
	 */
	private CheckinFinalizadoFragment checkinFinalizadoFragment;

	private View mainView;
	/**
	 * Shown while the cancel chain runs; dismissed when the chain ends, when no passenger follows
	 * setJourneyToUse, or on a cancel failure.
	 */
	private ProgressDialog progDailog;

	/**
	 * Each handler field is reassigned by its init method right before the matching request is
	 * posted, so it always refers to the latest call of that service.
	 */
	private AsyncHttpResponseHandler responseHandlerSetJourneyToUse;
	private AsyncHttpResponseHandler responseHandlerCancelCheckin;
	private AsyncHttpResponseHandler responseHandlerIssuePasskit;
	private AsyncHttpResponseHandler responseHandlerSaveCommentInBooking;
	private AsyncHttpResponseHandler responseHandlerCancelCheckinPush;

	/**
	 * Filled by cancelCheckin with one request per journey flagged true and one per passenger; the
	 * two indexes below track a nested loop, journeys outer and passengers inner, advanced by the
	 * response handlers.
	 */
	private List<SetJourneyToUseRequest> setJourneyToUseRequestList;
	private List<CancelCheckinRequest> cancelCheckinRequestList;
	private int setJourneyToUseRequestIndex;
	private int cancelCheckinRequestIndex;
	/**
	 * Pending passkit requests; the head is the one in flight and is removed only after its
	 * response is handled, so index 1 is always the next request.
	 */
	List<IssuePasskitRequest> issuePasskitRequestList;

	/**
	 * Accumulates comment text across consecutive flights of the same passenger until it is sent
	 * with saveCommentInBooking, then reset to empty.
	 */
	private String paxComment = "";

	/**
	 * Caches the fragment's main view at construction, so the fragment must already have built it.
	 */
	public CheckinFinalizadoController(CheckinFinalizadoFragment checkinFinalizadoFragment) {
		this.checkinFinalizadoFragment = checkinFinalizadoFragment;
		this.mainView = checkinFinalizadoFragment.getMainView();
	}

	/**
	 * The list must hold at least one request, since only element 0 is serialized and posted; the
	 * rest are sent one by one as the success handler recurses. The field holds the caller's list
	 * itself, so the handler's removals shrink that list too.
	 */
	public void actionIssuePasskit(List<IssuePasskitRequest> issuePasskitRequestList) {
		this.issuePasskitRequestList = issuePasskitRequestList;
		initResponseHandlerIssuePasskit();
		Gson gson = new Gson();
		String jsonBody = gson.toJson(issuePasskitRequestList.get(0));
		String service = "ServiceManager.svc/IssuePasskit";
		WebService.postTudoAzul(checkinFinalizadoFragment.getActivity(),service,jsonBody, responseHandlerIssuePasskit);
	}

	/**
	 * Records one issued passkit locally and adds its flight to the passenger's pending comment,
	 * sending that comment when this passenger's run ends or the text grows too long. Called while
	 * the request is still at index 0 of the list.
	 */
	private void validateComment(IssuePasskitRequest issuePasskitRequest, String passkitLink){
		FlightInformationBean flightInformationBean = issuePasskitRequest.getFlightInformation();
		PasskitDAO passkitDAO = new PasskitDAO(checkinFinalizadoFragment.getActivity());
		PasskitBean passkitBean = new PasskitBean();
		passkitBean.setLink(passkitLink);
		passkitBean.setArrivalStation(flightInformationBean.getArrivalStation());
		passkitBean.setFlightNumber(flightInformationBean.getFlightNumber());
		passkitBean.setDepartureStation(flightInformationBean.getDepartureStation());
		passkitBean.setDepartureDate(flightInformationBean.getsTDString());
		passkitBean.setRecordLocator(flightInformationBean.getRecordLocator());
		passkitBean.setPassengerName(flightInformationBean.getPassengerName());
		UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
		if (user.getSessionID() != null)
			passkitBean.setCustumerNumber(user.getCustomerNumber());
		
		// The matching stored passkit and its downloaded file are removed before inserting, so
		// reissuing for the same flight leaves one row and no stale file. The file name is the
		// link's last path segment, e.g. a link ending in /abc.pkpass gives abc.pkpass.
		passkitDAO.deletar(passkitBean);
		String[] urlArray = passkitBean.getLink().split("/");
		String fileName = urlArray[urlArray.length-1];
		StorageUtil.deleteFileInternalStorage(checkinFinalizadoFragment.getActivity(), fileName);
		passkitDAO.inserir(passkitBean);
		// The departure text swaps 'T' for a space and drops the last three characters, so a value
		// shaped date T HH:mm:ss becomes date HH:mm; the length comes from the original string,
		// which the one-for-one replace does not change.
		paxComment += "FlightNo: " + flightInformationBean.getFlightNumber() + 
				" -- Origem: " + flightInformationBean.getDepartureStation() + 
				" -- Destino: " + flightInformationBean.getArrivalStation() + 
				" -- Partida: " + flightInformationBean.getsTDString().replace("T", " ").substring(0, flightInformationBean.getsTDString().length()-3) +
				" -- Passkit: " + passkitLink +
				" -- Seq: " + flightInformationBean.getSequenceNumber() +
				" -- Fone: 0 --//-- ";
		
		//Validar nome do pax
		if (this.issuePasskitRequestList.size()> 1){
			
			//Se for outro passageiro OU comentario maior que o permitido
			if (!flightInformationBean.getPassengerName().equals(this.issuePasskitRequestList.get(1).getFlightInformation().getPassengerName()) || paxComment.length() + 50 > 882){
				// Sent early when the next queued request is for another passenger or when the
				// text length plus 50 exceeds 882; e.g. 840 characters already queued triggers a
				// send, while 832 does not.
				String preFix = "FastCheckin: Android||"+flightInformationBean.getPassengerName()+"||"+flightInformationBean.getPassengerNumber()+"||"+flightInformationBean.getPassengerNumber()+"|| ";
				SaveCommentInBookingRequest saveCommentInBookingRequest = new SaveCommentInBookingRequest();
				saveCommentInBookingRequest.setSessionId(AzulApplication.getSessionId());
				saveCommentInBookingRequest.setCommentText(preFix+paxComment);
				actionSaveCommentInBooking(saveCommentInBookingRequest);
				// Reset so the next passenger, or the next batch for the same passenger, starts a
				// fresh comment.
				paxComment = "";
			}
		} else {
			// Only the current request remains, so whatever has accumulated is always sent here.
			String preFix = "FastCheckin: Android||"+flightInformationBean.getPassengerName()+"||"+flightInformationBean.getPassengerNumber()+"||"+flightInformationBean.getPassengerNumber()+"|| ";
			SaveCommentInBookingRequest saveCommentInBookingRequest = new SaveCommentInBookingRequest();
			saveCommentInBookingRequest.setSessionId(AzulApplication.getSessionId());
			saveCommentInBookingRequest.setCommentText(preFix+paxComment);
			actionSaveCommentInBooking(saveCommentInBookingRequest);
			paxComment = "";
		}
	}
	
	/*
	 * RESPONSE HANDLERS PASSKIT
	 */

	private void initResponseHandlerIssuePasskit() {
		responseHandlerIssuePasskit = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				try {
					IssuePasskitResponse resultadoResponse = gson
							.fromJson(response, IssuePasskitResponse.class);
					// A reply without success, or any exception while parsing or saving (including
					// inside validateComment), goes to onFailure with the generic message and ends
					// the chain. Later passkits are not requested and gerarCartoesEmbarque is not
					// called.
					if (resultadoResponse.getResult().getSucesso()) {
						Map<String, String> passkitLinks = checkinFinalizadoFragment
								.getPasskitLinks();
						// The fragment's map is created on first use; a LinkedHashMap keeps links
						// in issue order, keyed by transaction ID.
						if (passkitLinks == null) {
							passkitLinks = new LinkedHashMap<String, String>();
						}
						passkitLinks.put(resultadoResponse.getTransactionID(),
								resultadoResponse.getPasskitLink());
						checkinFinalizadoFragment.setPasskitLinks(passkitLinks);
						validateComment(issuePasskitRequestList.get(0),resultadoResponse.getPasskitLink());
						
						// Removal comes after validateComment, which still relies on index 0 being
						// the current request and index 1 the next.
						issuePasskitRequestList.remove(0);
						if (issuePasskitRequestList.size()  > 0){
							 actionIssuePasskit(issuePasskitRequestList);
						} else {
							// Reached only after every queued passkit has succeeded.
							checkinFinalizadoFragment.gerarCartoesEmbarque();
						}
					} else {
						this.onFailure(new Throwable(checkinFinalizadoFragment.getString(R.string.erro_generico)), response);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					this.onFailure(new Throwable(checkinFinalizadoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(Throwable e, String response) {

				// Only shows the error; nothing is retried.
				Helper.getError(checkinFinalizadoFragment.getActivity(), e);
			}
		};
	}
	private void initResponseHandlerSaveCommentInBooking() {
		responseHandlerSaveCommentInBooking = new AsyncHttpResponseHandler() {
			// Parsed reply kept on the handler instance; a fresh handler is built for each comment
			// sent.
			SaveCommentInBookingResponse resultadoResponse;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				try {
					resultadoResponse = gson.fromJson(response, SaveCommentInBookingResponse.class);
					// A parsed reply reporting failure shows the contact error text, and an
					// unparsable reply shows the generic one; success shows nothing.
					if (!resultadoResponse.getResultadoBean().getSucesso()){
						this.onFailure(new Throwable(checkinFinalizadoFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
					}
				} catch (Exception e) {
					this.onFailure(new Throwable(checkinFinalizadoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(checkinFinalizadoFragment.getActivity(), e);
				super.onFailure(e, response);
			}
		};
	}
	
	/*
	 * SAVE COMMENT IN BOOKING
	 */

	public void actionSaveCommentInBooking(SaveCommentInBookingRequest saveCommentInBookingRequest) {

		Gson gson = new Gson();
		String jsonBody = gson.toJson(saveCommentInBookingRequest);

		// The session id is passed both in this parameter map and inside the JSON body the caller
		// prepared.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sessionId", AzulApplication.getSessionId());
		initResponseHandlerSaveCommentInBooking();
		WebService.postCheckinOperation(checkinFinalizadoFragment.getActivity(), "saveCommentInBooking", hashMap, jsonBody, responseHandlerSaveCommentInBooking);
	}
	
	/*
	 * CHECKIN - CANCELAR CHECKIN
	 */

	public void cancelCheckin(Map<Integer, Boolean> journeysMap, Map<Integer, String> passengersMap) {

		// An invalid session aborts before any list is built or any dialog is shown.
		if (isValidSession(checkinFinalizadoFragment)) {

			// SetJourneyToUse
			this.setJourneyToUseRequestList = new ArrayList<SetJourneyToUseRequest>();
			if (journeysMap != null) {
				for (Integer journeyIndex : journeysMap.keySet()) {
					// Only journeys flagged true are queued; each value must be non-null because
					// booleanValue is called on it.
					if (journeysMap.get(journeyIndex).booleanValue()) {
						SetJourneyToUseRequest setJourneyToUseRequest = new SetJourneyToUseRequest();
						setJourneyToUseRequest.setJourneyToUse(journeyIndex);
						this.setJourneyToUseRequestList.add(setJourneyToUseRequest);
					}
				}
			}

			// CheckinCancel
			this.cancelCheckinRequestList = new ArrayList<CancelCheckinRequest>();
			if (passengersMap != null) {
				// Every passenger in the map gets a cancel request, and the same list is replayed
				// for each selected journey.
				for (Integer passengerNumber : passengersMap.keySet()) {

					CancelCheckinRequest cancelCheckinRequest = new CancelCheckinRequest();
					cancelCheckinRequest.setSessionId(AzulApplication.getSessionId());
					cancelCheckinRequest.setInsertPNRIntoBlackListPNR(false);
					cancelCheckinRequest.setPassengerIndex(passengerNumber);
					this.cancelCheckinRequestList.add(cancelCheckinRequest);
				}
			}

			// Nothing is sent when no journey is selected, even if passengers are given. Otherwise
			// the chain runs; with two journeys and two passengers the order is setJourneyToUse
			// J0, cancel P0, cancel P1, setJourneyToUse J1, cancel P0, cancel P1, then the push
			// cancels.
			if (!this.setJourneyToUseRequestList.isEmpty()) {
				this.progDailog = DialogUtil.showProgressDialog(checkinFinalizadoFragment.getActivity(), R.string.general_progress_dialog_title, R.string.general_progress_dialog_msg);
				this.setJourneyToUseRequestIndex = 0;
				this.cancelCheckinRequestIndex = 0;
				actionSetJourneyToUse((SetJourneyToUseRequest) this.setJourneyToUseRequestList.get(this.setJourneyToUseRequestIndex));
			}
		}
	}

	/**
	 * Selects a journey on the booking service before its passengers are cancelled; this request's
	 * handler moves the chain on to cancelling.
	 */
	public void actionSetJourneyToUse(SetJourneyToUseRequest setJourneyToUseRequest) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sessionId", AzulApplication.getSessionId());
		Gson gson = new Gson();
		String jsonBody = gson.toJson(setJourneyToUseRequest);
		initResponseHandlerSetJourneyToUse();
		WebService.postBooking(checkinFinalizadoFragment.getActivity(), "setJourneyToUse", hashMap, jsonBody, responseHandlerSetJourneyToUse);
	}

	/**
	 * Cancels one passenger on the currently selected journey; the handler advances the indexes.
	 */
	public void actionCancelCheckin(CancelCheckinRequest cancelCheckinRequest) {

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sessionId", AzulApplication.getSessionId());
		Gson gson = new Gson();
		String jsonBody = gson.toJson(cancelCheckinRequest);
		initResponseHandlerCancelCheckin();
		WebService.postCheckinOperation(checkinFinalizadoFragment.getActivity(), "CancelCheckinWithValidation", hashMap, jsonBody, responseHandlerCancelCheckin);
	}

	/**
	 * Sends the push cancel for one flight segment after deleting every stored passkit for the
	 * record locator.
	 */
	public void actionCancelCheckinPush(String recordLocator, SegmentBean segmentBean) {

		CancelCheckinPushRequest cancelCheckinPushRequest = new CancelCheckinPushRequest();
		cancelCheckinPushRequest.setArrivalStation(segmentBean.getArrivalAirportCode());
		cancelCheckinPushRequest.setDepartureStation(segmentBean.getDepartureAirportCode());
		cancelCheckinPushRequest.setDeviceToken(AzulApplication.getDeviceToken());
		cancelCheckinPushRequest.setFlightNumber(String.valueOf(segmentBean.getFlightNumber()));
		cancelCheckinPushRequest.setRecordLocator(recordLocator);
		// The departure time is formatted as year/month/day hours:minutes in the device's default
		// locale and time zone.
		cancelCheckinPushRequest.setStdString(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(segmentBean.getStd()));

		PasskitDAO passkitDAO = new PasskitDAO(checkinFinalizadoFragment.getActivity());
		passkitDAO.deletarPorPnr(recordLocator);

		// Date fields of the request are serialized through the DotNetDate adapter.
		GsonBuilder gsonb = new GsonBuilder();
		Class<Date> c = Date.class;
		gsonb.registerTypeAdapter(c, new DotNetDate());
		Gson gson = gsonb.create();

		String jsonBody = gson.toJson(cancelCheckinPushRequest);
		initResponseHandlerCancelCheckinPush();
		WebService.postTudoAzul(checkinFinalizadoFragment.getActivity(), "BookingManager.svc/CancelCheckin", jsonBody, responseHandlerCancelCheckinPush);
	}

	/*
	 * RESPONSE HANDLERS
	 */

	private void initResponseHandlerSetJourneyToUse() {
		// Does no parsing, and the reply content is ignored.
		this.responseHandlerSetJourneyToUse = new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
			}

			public void onSuccess(String response) {
				super.onSuccess(response);
			}

			public void onFinish() {
				// onFinish runs after either success or failure, so cancelling starts even if
				// setJourneyToUse failed. hasNext at an index is the same as index < size. With no
				// passengers the progress dialog is closed and the chain stops here.
				if (CheckinFinalizadoController.this.cancelCheckinRequestList.listIterator(CheckinFinalizadoController.this.cancelCheckinRequestIndex).hasNext())
					CheckinFinalizadoController.this.actionCancelCheckin((CancelCheckinRequest) CheckinFinalizadoController.this.cancelCheckinRequestList.get(CheckinFinalizadoController.this.cancelCheckinRequestIndex));
				else
					CheckinFinalizadoController.this.progDailog.dismiss();
			}

			public void onFailure(Throwable e, String response) {
				super.onFailure(e, response);
			}
		};
	}

	private void initResponseHandlerCancelCheckin() {
		this.responseHandlerCancelCheckin = new AsyncHttpResponseHandler() {
			CancelCheckinResponse resultadoResponse;

			public void onStart() {
				super.onStart();
			}

			public void onSuccess(String response) {
				// Dates in the reply are parsed from the pattern year-month-day T
				// hours:minutes:seconds, with no zone or fraction.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				try {
					this.resultadoResponse = ((CancelCheckinResponse) gson.fromJson(response, CancelCheckinResponse.class));
					if (this.resultadoResponse.getResultado().getSucesso()) {
						// Advances to the next passenger of the current journey. When passengers
						// run out it advances the journey and restarts at passenger 0.
						CheckinFinalizadoController.this.cancelCheckinRequestIndex += 1;
						if (CheckinFinalizadoController.this.cancelCheckinRequestList.listIterator(CheckinFinalizadoController.this.cancelCheckinRequestIndex).hasNext()) {
							CheckinFinalizadoController.this.actionCancelCheckin((CancelCheckinRequest) CheckinFinalizadoController.this.cancelCheckinRequestList.get(CheckinFinalizadoController.this.cancelCheckinRequestIndex));
						} else {
							CheckinFinalizadoController.this.setJourneyToUseRequestIndex += 1;
							if (CheckinFinalizadoController.this.setJourneyToUseRequestList.listIterator(CheckinFinalizadoController.this.setJourneyToUseRequestIndex).hasNext()) {
								CheckinFinalizadoController.this.cancelCheckinRequestIndex = 0;
								CheckinFinalizadoController.this.actionSetJourneyToUse((SetJourneyToUseRequest) CheckinFinalizadoController.this.setJourneyToUseRequestList.get(CheckinFinalizadoController.this.setJourneyToUseRequestIndex));
							} else {
								// After the last journey, one push cancel goes out per segment of
								// each selected journey, matched by getJourneyNavitaireIndex;
								// success is reported without waiting for the push replies.
								for (SetJourneyToUseRequest setJourneyToUseRequest : CheckinFinalizadoController.this.setJourneyToUseRequestList)
									for (JourneyBean journeyBean : CheckinFinalizadoController.this.checkinFinalizadoFragment.getBookingBean().getJourneys()) {
										if (journeyBean.getJourneyNavitaireIndex().equals(setJourneyToUseRequest.getJourneyToUse())) {
											for (SegmentBean segmentBean : journeyBean.getSegments()) {
												CheckinFinalizadoController.this.actionCancelCheckinPush(CheckinFinalizadoController.this.checkinFinalizadoFragment.getBookingBean().getRecordLocator(), segmentBean);
											}
										}
									}
								// Resets the indexes and drops both lists, so a later
								// cancelCheckin starts from a clean state.
								CheckinFinalizadoController.this.progDailog.dismiss();
								CheckinFinalizadoController.this.setJourneyToUseRequestIndex = 0;
								CheckinFinalizadoController.this.cancelCheckinRequestIndex = 0;
								CheckinFinalizadoController.this.setJourneyToUseRequestList = null;
								CheckinFinalizadoController.this.cancelCheckinRequestList = null;
								CheckinFinalizadoController.this.checkinFinalizadoFragment.cancelCheckinSuccess();
							}
						}
					} else {
						String errorMessage = null;
						// The error code is compared ignoring case; the disabled code gets its own
						// message, and any other failure gets the generic cancel message.
						if (this.resultadoResponse.getResultado().getErrorMessage().equalsIgnoreCase("error.cancelcheckin.disabled")){
							errorMessage = checkinFinalizadoFragment.getString(R.string.fragment_checkin_error_cancel_checkin_disabled);
						} else {
							errorMessage = checkinFinalizadoFragment.getString(R.string.cancelar_checkin_mensagem_erro);
						}
						this.onFailure(new Throwable(errorMessage), response);
					}
				} catch (Exception e) {
					this.onFailure(new Throwable(checkinFinalizadoFragment.getString(R.string.erro_generico)), response);
				}
			}

			public void onFinish() {
				super.onFinish();
			}

			public void onFailure(Throwable e, String response) {
				// Any failure closes the dialog and stops the chain, so later passengers and
				// journeys are not processed and no push cancel is sent.
				CheckinFinalizadoController.this.progDailog.dismiss();
				Helper.getError(CheckinFinalizadoController.this.checkinFinalizadoFragment.getActivity(), e, response);
				super.onFailure(e, response);
			}
		};
	}

	private void initResponseHandlerCancelCheckinPush() {
		// Push cancel replies are left to the base handler; nothing is parsed or shown.
		this.responseHandlerCancelCheckinPush = new AsyncHttpResponseHandler() {
			CancelCheckinPushResponse resultadoResponse;

			public void onStart() {
				super.onStart();
			}

			public void onSuccess(String response) {
				super.onSuccess(response);
			}

			public void onFailure(Throwable e, String response) {
				super.onFailure(e, response);
			}

			public void onFinish() {
				super.onFinish();
			}
		};
	}

}
