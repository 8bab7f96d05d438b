/*
 * Runs two chains of web-service calls for the check-in terms screen: one checks in the chosen
 * passengers on each chosen journey, the other cancels their check-in. Each action method
 * serialises a request, rebuilds its response handler and posts it. The handler's callback then
 * picks the next call, so progress lives in the index fields and flags rather than in a loop.
 * Check-in first saves any mileage-program requests, with a comment-and-queue fallback for
 * failures, and reloads the booking. Then, for each journey, it selects the journey and, for each
 * passenger, either saves documents, commits and checks in, or reprints an existing pass. The
 * boarding-pass data gathered on the way goes to a final fragment.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;

import br.com.cyteno.R;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.checkin.CheckinFinalizadoFragment;
import br.com.cyteno.fragment.checkin.CheckinFragment;
import br.com.cyteno.fragment.checkin.CheckinTermoDeCompromissoFragment;
import br.com.cyteno.model.bean.BoardingPassBean;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.ContactBean;
import br.com.cyteno.model.bean.FlightInformationBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.JourneyData;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.ReprintBoardingPassBean;
import br.com.cyteno.model.bean.Seat;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.CancelCheckinPushRequest;
import br.com.cyteno.model.bean.webservice.request.CancelCheckinRequest;
import br.com.cyteno.model.bean.webservice.request.CheckinRequest;
import br.com.cyteno.model.bean.webservice.request.CommitRequest;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.request.PutQueueRequest;
import br.com.cyteno.model.bean.webservice.request.ReprintBoardingPassRequest;
import br.com.cyteno.model.bean.webservice.request.SaveCommentInBookingRequest;
import br.com.cyteno.model.bean.webservice.request.SaveContactAndDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SaveDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SaveMileageProgramRequest;
import br.com.cyteno.model.bean.webservice.request.SetJourneyToUseRequest;
import br.com.cyteno.model.bean.webservice.response.CancelCheckinPushResponse;
import br.com.cyteno.model.bean.webservice.response.CancelCheckinResponse;
import br.com.cyteno.model.bean.webservice.response.CheckinResponse;
import br.com.cyteno.model.bean.webservice.response.CommitResponse;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.model.bean.webservice.response.ReprintBoardingPassBeansResponse;
import br.com.cyteno.model.bean.webservice.response.SaveCommentInBookingResponse;
import br.com.cyteno.model.bean.webservice.response.SaveContactAndDocumentResponse;
import br.com.cyteno.model.bean.webservice.response.SaveDocumentResponse;
import br.com.cyteno.model.bean.webservice.response.SaveMileageProgramResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.UtilDate;
import br.com.cyteno.util.checkin.CheckinUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Both public entry points, doCheckIn and cancelCheckin, first pass the fragment to the inherited
 * isValidSession and do nothing when it returns false.
 */
public class CheckinTermosController extends SessionManager {

	/**
	 * Journeys to process, in order. The check-in chain walks it with setJourneyToUseIndex and the
	 * cancel chain with setJourneyToUseRequestIndex. cancelCheckin replaces this list with its own
	 * and sets it to null once cancelling completes.
	 */
	private List<SetJourneyToUseRequest> setJourneyToUseRequestList;
	/**
	 * Holds SaveContactAndDocumentRequest or SaveDocumentRequest items, one per passenger. Any
	 * other type fails the cast in the else branches of executeActionSaveContactAndDocument and
	 * getPassengerIndexFromDocument.
	 */
	private List<Object> saveContactAndDocumentRequestList;
	/**
	 * Optional. When null or exhausted, doCheckIn skips the mileage stage and goes straight to the
	 * journeys.
	 */
	private List<SaveMileageProgramRequest> saveMileageProgramRequestList;
	/**
	 * Boarding-pass entries for every journey and passenger, handed to the final fragment. It is
	 * created once in the constructor and is only appended to, so entries from an earlier run stay
	 * in it.
	 */
	private List<FlightInformationBean> flightInformationList;
	/**
	 * Passengers whose check-in is cancelled. The whole list is replayed once for each selected
	 * journey.
	 */
	private List<CancelCheckinRequest> cancelCheckinRequestList;

	/**
	 * When true, the first successful comment save of the check-in chain is followed by one extra
	 * comment holding the contact details. The flag is then cleared, so this happens once until it
	 * is set again.
	 */
	private boolean contactInBooking;
	/**
	 * True while mileage requests are running. It decides which branch the shared commit handler
	 * takes on both success and failure.
	 */
	private boolean saveMileageProgram;
	/**
	 * Set when a mileage save or its commit fails. It tells the comment handler to follow the next
	 * comment response with a putQueue call instead of the document chain.
	 */
	private boolean putQueue;

	/**
	 * Current journey position of the check-in chain. doCheckIn does not reset it, so a second
	 * call resumes from the journey where the previous chain stopped.
	 */
	private int setJourneyToUseIndex;
	/**
	 * Current passenger position within the current journey. It is set back to 0 by
	 * nextContactAndDocument once all passengers of a journey are done.
	 */
	private int saveContactAndDocumentIndex;
	/**
	 * Journey position of the cancel chain only. It is reset to 0 at the start and the end of a
	 * cancel run.
	 */
	private int setJourneyToUseRequestIndex;
	/**
	 * Passenger position of the cancel chain. It is reset to 0 whenever the chain moves to the
	 * next journey.
	 */
	private int cancelCheckinRequestIndex;
    /**
     * Mileage position. Only nextSaveMileageProgram advances it, and nothing in this class resets
     * it.
     */
    private int saveMileageProgramIndex;


	/**
	 * Progress dialog of the cancel chain. Only cancelCheckin shows it and only cancel handlers
	 * dismiss it.
	 */
	private ProgressDialog progDailog;
	/**
	 * Progress dialog of the check-in chain. Every check-in handler that ends the chain dismisses
	 * this one.
	 */
	private ProgressDialog progDialog ;

    /**
     * Query parameters for the check-in chain. The session id here is read once, in the
     * constructor, while request bodies read it again at each call. The cancel methods build their
     * own map at call time.
     */
    private HashMap<String, String> hashMap;

	/**
	 * Shared Gson with the pattern yyyy-MM-dd'T'HH:mm:ss. It writes most request bodies and parses
	 * every check-in response.
	 */
	private Gson gson;

	/**
	 * Booking used to resolve passengers, segments, seats and check-in state.
	 * actionGetCompleteBooking replaces it. Some steps read the fragment's booking instead: SSR
	 * codes, the final fragment and the segment lookup for cancel pushes.
	 */
	private BookingBean booking;
	private CheckinTermoDeCompromissoFragment checkinTermoDeCompromissoFragment;

	/**
	 * The session id is copied into hashMap here. If the session changes later, the query string
	 * keeps the old value for this instance.
	 */
	public CheckinTermosController(CheckinTermoDeCompromissoFragment checkinTermoDeCompromissoFragment) {

		this.checkinTermoDeCompromissoFragment = checkinTermoDeCompromissoFragment;
		this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        this.hashMap = new HashMap<String, String>();
        this.hashMap.put("sessionId", AzulApplication.getSessionId());
        this.flightInformationList = new ArrayList<FlightInformationBean>();
	}

	/**
	 * Each handler is rebuilt by its init method right before its post, so per-call fields start
	 * empty. responseHandlerSetJourneyToUse is shared by the check-in and cancel chains, so
	 * whichever chain posted last decides how the response continues.
	 */
	private AsyncHttpResponseHandler responseHandlerSetJourneyToUse;
	private AsyncHttpResponseHandler responseHandlerSaveContactAndDocument;
	private AsyncHttpResponseHandler responseHandlerSaveDocument;
	private AsyncHttpResponseHandler responseHandlerCommit;
	private AsyncHttpResponseHandler responseHandlerCheckin;
	private AsyncHttpResponseHandler responseHandlerReprintBoardingPass;
	private AsyncHttpResponseHandler responseHandlerSaveCommentInBooking;
	private AsyncHttpResponseHandler responseHandlerSaveMileageProgram;
	private AsyncHttpResponseHandler responseHandlerPutQueue;
	private AsyncHttpResponseHandler responseHandlerGetCompleBooking;
    private AsyncHttpResponseHandler responseHandlerCancelCheckinCancel;
    private AsyncHttpResponseHandler responseHandlerCancelCheckinPushCancel;

	/**
	 * A successful response starts the document step at the current saveContactAndDocumentIndex of
	 * this journey.
	 */
	public void actionSetJourneyToUse(SetJourneyToUseRequest setJourneyToUseRequest) {

		String jsonBody = gson.toJson(setJourneyToUseRequest);

		initResponseHandlerSetJourneyToUse();
		WebService.postBooking(this.checkinTermoDeCompromissoFragment.getActivity(), "setJourneyToUse", hashMap, jsonBody, responseHandlerSetJourneyToUse);
	}

	public void actionSaveContactAndDocument(SaveContactAndDocumentRequest saveContactAndDocumentRequest) {

		// IMPORTANTE: Parser para enviar no formato correto de data para o servico.
		final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DotNetDate()).create();

		// The local Gson shadows the field only for this body; the response is still parsed by the
		// field Gson in the handler.
		String jsonBody = gson.toJson(saveContactAndDocumentRequest);

		initResponseHandlerSaveContactAndDocument();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "saveContactAndDocument", hashMap, jsonBody, responseHandlerSaveContactAndDocument);
	}

	/**
	 * Used instead of actionSaveContactAndDocument when the passenger's item in the document list
	 * is a SaveDocumentRequest. The handler also goes on to commit.
	 */
	public void actionSaveDocument(SaveDocumentRequest saveDocumentRequest) {

		// IMPORTANTE: Parser para enviar no formato correto de data para o servico.
		final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DotNetDate()).create();

		// As in actionSaveContactAndDocument, only the request body uses the DotNetDate adapter.
		String jsonBody = gson.toJson(saveDocumentRequest);

		initResponseHandlerSaveDocument();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "saveDocument", hashMap, jsonBody, responseHandlerSaveDocument);
	}

	public void actionCommit(CommitRequest commitRequest) {

		// Every commit, whether from the mileage or the document path, is sent with saveComment
		// set to false.
		commitRequest.setSaveComment(false);
		String jsonBody = gson.toJson(commitRequest);

		initResponseHandlerCommit();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "commit", hashMap, jsonBody, responseHandlerCommit);
	}

	public void actionCheckin(CheckinRequest checkinRequest) {

		String jsonBody = gson.toJson(checkinRequest);

		initResponseHandlerCheckin();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "checkin", hashMap, jsonBody, responseHandlerCheckin);
	}

	/**
	 * Called instead of the save/commit/checkin steps for a passenger who is already checked in on
	 * the current journey. booking must be set, because its record locator goes into the request.
	 */
	public void actionReprintBoardingPass(Integer passengerNumber) {

        ReprintBoardingPassRequest reprintBoardingPassRequest = new ReprintBoardingPassRequest();
        // The journey index comes from the current journey request, not from a parameter.
        reprintBoardingPassRequest.setJourneyIndex(setJourneyToUseRequestList.get(setJourneyToUseIndex).getJourneyToUse());
        reprintBoardingPassRequest.setPassengerIndex(passengerNumber);
        reprintBoardingPassRequest.setRecordLocator(booking.getRecordLocator());
        // A default Gson is built for this body only, without the date pattern of the field.
        Gson gson = new Gson();
        String jsonBody = gson.toJson(reprintBoardingPassRequest);

		initResponseHandlerReprintBoardingPass();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "reprintBoardingPass", hashMap, jsonBody, responseHandlerReprintBoardingPass);
	}

	/**
	 * Reached from three places: after a check-in (marker comment), for the one-time contact
	 * comment, and from the mileage fallback. The putQueue and contactInBooking flags tell the
	 * handler which case it is.
	 */
	public void actionSaveCommentInBooking(SaveCommentInBookingRequest saveCommentInBookingRequest) {

		String jsonBody = gson.toJson(saveCommentInBookingRequest);

		initResponseHandlerSaveCommentInBooking();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "saveCommentInBooking", hashMap, jsonBody, responseHandlerSaveCommentInBooking);
	}

	public void actionSaveMileageProgram(SaveMileageProgramRequest saveMileageProgramRequest) {

		String jsonBody = gson.toJson(saveMileageProgramRequest);

		initResponseHandlerSaveMileageProgram();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "saveMileageProgram", hashMap, jsonBody, responseHandlerSaveMileageProgram);
	}

	/**
	 * Only reached from the mileage fallback. Its handler continues the mileage stage whatever the
	 * result.
	 */
	public void actionPutQueue(PutQueueRequest putQueueRequest) {

		String jsonBody = gson.toJson(putQueueRequest);

		initResponseHandlerPutQueue();
		WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "putQueue", hashMap, jsonBody, responseHandlerPutQueue);
	}

	/**
	 * Built from the current booking's record locator. The response replaces booking before the
	 * journey stage starts.
	 */
	public void actionGetCompleteBooking() {

        GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();
        getCompleteBookingRequest.setClearSaleValidation(true);
        getCompleteBookingRequest.setRecordLocator(booking.getRecordLocator());
        String jsonBody = gson.toJson(getCompleteBookingRequest);

		initResponseHandlerGetCompleteBooking();
		WebService.postBooking(this.checkinTermoDeCompromissoFragment.getActivity(), "getCompleteBooking", hashMap, jsonBody, responseHandlerGetCompleBooking);
	}

	/**
	 * This is the check-in version of the handler. actionSetJourneyToUseCancel replaces it with
	 * the cancel version.
	 */
	private void initResponseHandlerSetJourneyToUse() {

		responseHandlerSetJourneyToUse = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				Object objectRequest;

				try {
					// listIterator(i).hasNext() is true exactly when i is below the size. For
					// example, with three requests, index 3 sends nothing from here. An index
					// above the size throws, which the catch turns into the contact error.
					if (saveContactAndDocumentRequestList.listIterator(saveContactAndDocumentIndex).hasNext()) {
						objectRequest = saveContactAndDocumentRequestList.listIterator(saveContactAndDocumentIndex).next();

						executeActionSaveContactAndDocument(objectRequest);
					}
				} catch (Exception e) {
					// Any exception, including a failed cast inside
					// executeActionSaveContactAndDocument, is reported with the contact error
					// text.
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getResources().getString(R.string.checkin_contato_mensagem_erro)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// The check-in chain stops here: the dialog closes and the error is shown. The
				// indices keep their values, so the next doCheckIn resumes at this journey.
				progDialog.dismiss();

				Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e);

				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * On success this step leads to commit and then check-in for the same passenger.
	 */
	private void initResponseHandlerSaveContactAndDocument() {

		responseHandlerSaveContactAndDocument = new AsyncHttpResponseHandler() {

			SaveContactAndDocumentResponse resultadoResponse;
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				CommitRequest commitRequest;

				try {
					resultadoResponse = gson.fromJson(response, SaveContactAndDocumentResponse.class);
					// On success, the commit is for the passenger named by the current document
					// request, resolved through getPassengerIndexFromDocument.
					if (resultadoResponse.getResultadoBean().getSucesso()) {
						commitRequest = new CommitRequest();

						commitRequest.setPassengerIndex(getPassengerIndexFromDocument(saveContactAndDocumentIndex));
						commitRequest.setSessionId(AzulApplication.getSessionId());
						actionCommit(commitRequest);
					} else {
						onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
					}
				} catch (Exception e) {
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				progDialog.dismiss();

				Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e);

				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * Mirrors the contact-and-document handler, but parses a SaveDocumentResponse. The rest of the
	 * chain is the same commit, check-in and comment sequence.
	 */
	private void initResponseHandlerSaveDocument() {

		responseHandlerSaveDocument = new AsyncHttpResponseHandler() {

			SaveDocumentResponse resultadoResponse;
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				CommitRequest commitRequest;

				try {
					resultadoResponse = gson.fromJson(response, SaveDocumentResponse.class);
					// The passenger index again comes from the document list at
					// saveContactAndDocumentIndex, which has not moved since the save was sent.
					if (resultadoResponse.getResultadoBean().getSucesso()) {
						commitRequest = new CommitRequest();

						commitRequest.setPassengerIndex(getPassengerIndexFromDocument(saveContactAndDocumentIndex));
						commitRequest.setSessionId(AzulApplication.getSessionId());
						actionCommit(commitRequest);
					} else {
						onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
					}
				} catch (Exception e) {
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				progDialog.dismiss();

				Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e);

				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

    /**
     * Keys of journeysMap are journey indexes and keys of passengersMap are passenger numbers.
     * Only the true entries of journeysMap are used, and only the keys of passengersMap.
     */
    public void cancelCheckin(Map<Integer, Boolean> journeysMap, Map<Integer, String> passengersMap) {

        if (isValidSession(checkinTermoDeCompromissoFragment)) {
            setJourneyToUseRequestList = new ArrayList<SetJourneyToUseRequest>();

            if (journeysMap != null) {
                SetJourneyToUseRequest setJourneyToUseRequest;
                for (Iterator<Integer> it = journeysMap.keySet().iterator(); it.hasNext();) {
                    Integer journeyIndex = it.next();
                    // The Boolean value is unboxed, so a null value in journeysMap throws here.
                    if (journeysMap.get(journeyIndex)) {
                        setJourneyToUseRequest = new SetJourneyToUseRequest();

                        setJourneyToUseRequest.setJourneyToUse(journeyIndex);

                        setJourneyToUseRequestList.add(setJourneyToUseRequest);
                    }
                }
            }

            cancelCheckinRequestList = new ArrayList<CancelCheckinRequest>();

            if (passengersMap != null) {
                CancelCheckinRequest cancelCheckinRequest;
                // Every key becomes one cancel request. The map values are not read.
                for (Iterator<Integer> it = passengersMap.keySet().iterator(); it.hasNext();) {
                    Integer passengerNumber = it.next();

                    cancelCheckinRequest = new CancelCheckinRequest();

                    cancelCheckinRequest.setSessionId(AzulApplication.getSessionId());
                    // Every cancel request is sent with the blacklist flag set to false.
                    cancelCheckinRequest.setInsertPNRIntoBlackListPNR(false);
                    cancelCheckinRequest.setPassengerIndex(passengerNumber);

                    cancelCheckinRequestList.add(cancelCheckinRequest);
                }
            }

            // With no selected journey, nothing is sent and no dialog appears, even if passengers
            // were given.
            if (!setJourneyToUseRequestList.isEmpty()) {
                progDailog = DialogUtil.showProgressDialog(
                        this.checkinTermoDeCompromissoFragment.getActivity(),
                        R.string.general_progress_dialog_title,
                        R.string.general_progress_dialog_msg);

                setJourneyToUseRequestIndex = 0;
                cancelCheckinRequestIndex = 0;

                // Example: journeys 0 and 1 with passengers 1 and 2 send setJourneyToUse(0),
                // cancel 1, cancel 2, setJourneyToUse(1), cancel 1, cancel 2, then one push cancel
                // per segment.
                actionSetJourneyToUseCancel(setJourneyToUseRequestList.get(setJourneyToUseRequestIndex));
            }
        }
    }

    /**
     * The map and Gson are local, so the session id is the one current at the moment of the call.
     */
    public void actionSetJourneyToUseCancel(SetJourneyToUseRequest setJourneyToUseRequest) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sessionId", AzulApplication.getSessionId());
        Gson gson = new Gson();
        String jsonBody = gson.toJson(setJourneyToUseRequest);

        initResponseHandlerSetJourneyToUseCancel();
        // Posts with the shared field, which the previous line has just set to the cancel version
        // of the handler.
        WebService.postBooking(this.checkinTermoDeCompromissoFragment.getActivity(), "setJourneyToUse", hashMap, jsonBody, responseHandlerSetJourneyToUse);
    }

    private void initResponseHandlerSetJourneyToUseCancel() {
        // Overwrites the field that the check-in chain also uses. actionSetJourneyToUse rebuilds
        // its own version before posting.
        responseHandlerSetJourneyToUse = new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                // Success and failure only pass the result to the superclass. The next step is
                // taken in onFinish.
                super.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                // The cancel chain continues from onFinish, so the passenger cancels are sent
                // whether setJourneyToUse succeeded or failed. With no passengers queued, the
                // dialog is closed and the chain stops here.
                if (cancelCheckinRequestList.listIterator(cancelCheckinRequestIndex).hasNext()) {
                    // Sends the cancel for the passenger at the current position, which is 0 after
                    // cancelCheckin or after moving to a new journey.
                    actionCancelCheckinCancel(cancelCheckinRequestList.get(cancelCheckinRequestIndex));
                } else {
                    progDailog.dismiss();
                }
            }
        };
    }

    /**
     * Cancels one passenger on the journey selected last. The next request is chosen in the
     * handler.
     */
    public void actionCancelCheckinCancel(CancelCheckinRequest cancelCheckinRequest) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("sessionId", AzulApplication.getSessionId());
        Gson gson = new Gson();
        String jsonBody = gson.toJson(cancelCheckinRequest);

        initResponseHandlerCancelCheckinCancel();
        WebService.postCheckinOperation(this.checkinTermoDeCompromissoFragment.getActivity(), "CancelCheckinWithValidation", hashMap, jsonBody, responseHandlerCancelCheckinCancel);
    }

    private void initResponseHandlerCancelCheckinCancel() {
        responseHandlerCancelCheckinCancel = new AsyncHttpResponseHandler() {

            CancelCheckinResponse resultadoResponse;
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {

                // A local Gson with the same date pattern as the field parses this response.
                final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                try {
                    resultadoResponse = gson.fromJson(response, CancelCheckinResponse.class);

                    if (resultadoResponse.getResultado().getSucesso()) {
                        // Moves to the next passenger of the same journey first. Only when they
                        // are all done does the chain move to the next journey.
                        cancelCheckinRequestIndex++;
                        if (cancelCheckinRequestList.listIterator(cancelCheckinRequestIndex).hasNext()) {
                            actionCancelCheckinCancel(cancelCheckinRequestList.get(cancelCheckinRequestIndex));
                        } else {
                            // All passengers of this journey are done, so the chain advances to
                            // the next journey.
                            setJourneyToUseRequestIndex++;
                            if (setJourneyToUseRequestList.listIterator(setJourneyToUseRequestIndex).hasNext()) {
                                // The passenger position restarts so the whole passenger list is
                                // cancelled again on the next journey.
                                cancelCheckinRequestIndex = 0;
                                actionSetJourneyToUseCancel(setJourneyToUseRequestList.get(setJourneyToUseRequestIndex));
                            } else {
                                // After the last journey, each selected journey is matched by
                                // index in the fragment's booking, and each of its segments gets a
                                // push cancel.
                                for (SetJourneyToUseRequest setJourneyToUseRequest : setJourneyToUseRequestList) {
                                    for (JourneyBean journeyBean : checkinTermoDeCompromissoFragment.getBooking().getJourneys()) {
                                        if (journeyBean.getJourneyNavitaireIndex().equals(setJourneyToUseRequest.getJourneyToUse())) {
                                            for (SegmentBean segmentBean : journeyBean.getSegments()) {

                                                // Each push cancel is started without waiting for
                                                // its result, so the dialog closes and navigation
                                                // happens right after the loop.
                                                actionCancelCheckinPushCancel(checkinTermoDeCompromissoFragment.getBooking().getRecordLocator(), segmentBean);
                                            }
                                        }
                                    }
                                }
                                // Clears the cancel state. Both lists become null, and
                                // cancelCheckin rebuilds them on its next call.
                                progDailog.dismiss();
                                setJourneyToUseRequestIndex = 0;
                                cancelCheckinRequestIndex = 0;
                                setJourneyToUseRequestList = null;
                                cancelCheckinRequestList = null;
                                checkinTermoDeCompromissoFragment.fragmentToBack(new CheckinFragment());
                            }
                        }
                    } else {
                        String errorMessage;
                        // A null error message throws inside the try and ends with the generic
                        // error text instead.
                        if (resultadoResponse.getResultado().getErrorMessage().equalsIgnoreCase("error.cancelcheckin.disabled")) {
                            errorMessage = checkinTermoDeCompromissoFragment.getString(R.string.fragment_checkin_error_cancel_checkin_disabled);
                        } else {
                            errorMessage = checkinTermoDeCompromissoFragment.getString(R.string.cancelar_checkin_mensagem_erro);
                        }
                        onFailure(new Throwable(errorMessage), response);
                    }
                } catch (Exception e) {
                    onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // Any failure closes the dialog, shows the error together with the response, and
                // returns to the check-in screen. Cancels still pending are not sent.
                progDailog.dismiss();

                Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e, response);
                checkinTermoDeCompromissoFragment.fragmentToBack(new CheckinFragment());

                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
				super.onFinish();
			}
        };
    }

    /**
     * Before posting, locally stored passes for the record locator are deleted through PasskitDAO.
     * This happens on each call, whatever the server answers.
     */
    public void actionCancelCheckinPushCancel(String recordLocator, SegmentBean segmentBean) {
        CancelCheckinPushRequest cancelCheckinPushRequest = new CancelCheckinPushRequest();
        cancelCheckinPushRequest.setArrivalStation(segmentBean.getArrivalAirportCode());
        cancelCheckinPushRequest.setDepartureStation(segmentBean.getDepartureAirportCode());
        cancelCheckinPushRequest.setDeviceToken(AzulApplication.getDeviceToken());
        cancelCheckinPushRequest.setFlightNumber(String.valueOf(segmentBean.getFlightNumber()));
        cancelCheckinPushRequest.setRecordLocator(recordLocator);
        // The departure time is formatted as year/month/day hour:minute, using the default locale
        // and time zone of SimpleDateFormat.
        cancelCheckinPushRequest.setStdString(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(segmentBean.getStd()));

        PasskitDAO passkitDAO = new PasskitDAO(checkinTermoDeCompromissoFragment.getActivity());
        passkitDAO.deletarPorPnr(recordLocator);

        // The DotNetDate adapter only affects Date fields. The departure time has already been
        // turned into a string.
        final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DotNetDate()).create();

        String jsonBody = gson.toJson(cancelCheckinPushRequest);

        initResponseHandlerCancelCheckinPushCancel();
        // Unlike the other calls, this post sends no session query map.
        WebService.postTudoAzul(this.checkinTermoDeCompromissoFragment.getActivity(), "BookingManager.svc/CancelCheckin", jsonBody, responseHandlerCancelCheckinPushCancel);
    }

    /**
     * Every callback only defers to the superclass, so the push result has no effect on the cancel
     * chain or the screen.
     */
    private void initResponseHandlerCancelCheckinPushCancel() {
        responseHandlerCancelCheckinPushCancel = new AsyncHttpResponseHandler() {

            CancelCheckinPushResponse resultadoResponse;
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable e, String response) {
                super.onFailure(e, response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
    }

	/**
	 * The same handler serves two steps. In mileage mode it moves to the next mileage request;
	 * otherwise it goes on to check in the current document's passenger.
	 */
	private void initResponseHandlerCommit() {

		responseHandlerCommit = new AsyncHttpResponseHandler() {

			CommitResponse resultadoResponse;
			PassengerBean passenger;
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				CheckinRequest checkinRequest;
				try {
					resultadoResponse = gson.fromJson(response, CommitResponse.class);
					// The flag is read when the response arrives, not when the commit was sent.
					if(saveMileageProgram) {
						if (resultadoResponse.getResultadoBean().getSucesso()) {
							nextSaveMileageProgram();
						} else {
							// The empty Throwable only routes to the mileage fallback in
							// onFailure, which does not use e.
							onFailure(new Throwable(), response);
						}
					} else {
						if (resultadoResponse.getResultadoBean().getSucesso()) {
							// If no booking passenger matches the document's index, the resulting
							// null throws on the next line and ends with the generic error.
							passenger = getPassengerFromBooking(getPassengerIndexFromDocument(saveContactAndDocumentIndex));
							checkinRequest = new CheckinRequest();

							checkinRequest.setPassengerIndex(passenger.getNumber());
							checkinRequest.setSessionId(AzulApplication.getSessionId());
							actionCheckin(checkinRequest);
						} else {
							onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
						}
					}
				} catch (Exception e) {
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {

				// In mileage mode a failed commit does not stop the chain. It saves a comment,
				// then the comment handler queues the booking and the queue handler moves to the
				// next mileage request.
				if(saveMileageProgram) {
					putQueue = true;
					SaveMileageProgramRequest saveMileageProgramRequest = saveMileageProgramRequestList.get(saveMileageProgramIndex);
					passenger = getPassengerFromBooking(saveMileageProgramRequest.getPassengerIndex());

					SaveCommentInBookingRequest saveCommentInBookingRequest = new SaveCommentInBookingRequest();
					saveCommentInBookingRequest.setSessionId(AzulApplication.getSessionId());
					// Uses the program number from the request. For first name F, last name L and
					// number N, the text ends with "F L - TA: N".
					saveCommentInBookingRequest.setCommentText(String.format("(Tudo Azul) - %s %s - %s %s", passenger.getFirstName(), passenger.getLastName(), "TA:", saveMileageProgramRequest.getMileageProgram().getNumber()));
					actionSaveCommentInBooking(saveCommentInBookingRequest);
				} else {
					// In check-in mode the chain stops: the dialog closes and the error is shown.
					progDialog.dismiss();

					Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e);
					super.onFailure(e, response);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * On success this handler turns the passes into boarding-pass entries, then saves a marker
	 * comment.
	 */
	private void initResponseHandlerCheckin() {

		responseHandlerCheckin = new AsyncHttpResponseHandler() {

			CheckinResponse resultadoResponse;
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				BoardingPassBean boardingPass;
				PassengerBean passenger;
				SegmentBean segment;
				FlightInformationBean flightInformationBean;
				FlightInformationBean flightInformationBeanInf;
				String seatDesignator;
				String commentTotem;
				int journeyNavitareIndex;
				Seat seat;
				SaveCommentInBookingRequest saveCommentInBookingRequest;

				try {
					resultadoResponse = gson.fromJson(response, CheckinResponse.class);

					if (resultadoResponse.getResultadoBean().getSucesso()) {
						// The check-in applies to the journey selected by the last setJourneyToUse
						// of the check-in chain.
						journeyNavitareIndex = setJourneyToUseRequestList.get(setJourneyToUseIndex).getJourneyToUse();

						// Pass i is paired with segment i of the journey and seat i of the
						// passenger, so the counts must match. A shorter segment or seat list
						// throws and ends with the generic error.
						for (int i = 0; i < resultadoResponse.getBoardingPass().size(); i++) {
							boardingPass = resultadoResponse.getBoardingPass().get(i);

							segment = getSegment(journeyNavitareIndex, i);

							passenger = getPassengerFromBooking(getPassengerIndexFromDocument(saveContactAndDocumentIndex));
							// CheckinUtil.getJourneyIndex turns the journey index into a position
							// in the passenger's journey data.
							seat = passenger.getJourneyDatas().get(CheckinUtil.getJourneyIndex(booking, journeyNavitareIndex)).getSeats().get(i);
							// Example: row 12 and column "C" give "12C". The %d conversion needs
							// an integral row value.
							seatDesignator = String.format("%d%s", seat.getRow(), seat.getColumn());
							flightInformationBean = new FlightInformationBean();
							flightInformationBean.setArrivalStation(segment.getArrivalAirportCode());
							flightInformationBean.setBarCode(CheckinUtil.getBarcode(boardingPass.getInfraeroCode2D()));
							flightInformationBean.setBoardingZone(boardingPass.getBoardingZone());
							flightInformationBean.setDepartureStation(segment.getDepartureAirportCode());
							flightInformationBean.setEliteTier(boardingPass.getEliteTier());
							flightInformationBean.setFlightNumber(String.valueOf(segment.getFlightNumber()));
							flightInformationBean.setPassengerName(String.format("%s %s", passenger.getFirstName(), passenger.getLastName()));
							flightInformationBean.setRecordLocator(booking.getRecordLocator());
							flightInformationBean.setsTDString(boardingPass.getBoardDate());
							flightInformationBean.setSeat(seatDesignator);
							flightInformationBean.setSequenceNumber(String.valueOf(boardingPass.getSequential()));
							flightInformationBean.setPassengerNumber(passenger.getNumber());
							// SSR codes come from the fragment's booking, looked up by this
							// entry's passenger number.
							flightInformationBean.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBean.getPassengerNumber(), checkinTermoDeCompromissoFragment.getBooking()));
							flightInformationList.add(flightInformationBean);

							// An infant entry is added only when the infant flag is set and the
							// infant barcode is not empty. It reuses the segment, sequence and
							// passenger number, has an empty seat, and follows the adult's entry.
							if (boardingPass.getInfant() && !boardingPass.getInfantInfraeroCode2D().equals("")) {
								flightInformationBeanInf = new FlightInformationBean();
								flightInformationBeanInf.setArrivalStation(segment.getArrivalAirportCode());
								flightInformationBeanInf.setBarCode(CheckinUtil.getBarcode(boardingPass.getInfantInfraeroCode2D()));
								flightInformationBeanInf.setBoardingZone(boardingPass.getBoardingZone());
								flightInformationBeanInf.setDepartureStation(segment.getDepartureAirportCode());
								flightInformationBeanInf.setEliteTier(boardingPass.getEliteTier());
								flightInformationBeanInf.setFlightNumber(String.valueOf(segment.getFlightNumber()));
								flightInformationBeanInf.setPassengerName(String.format("%s", boardingPass.getInfantName()));
								flightInformationBeanInf.setRecordLocator(booking.getRecordLocator());
								flightInformationBeanInf.setsTDString(boardingPass.getBoardDate());
								flightInformationBeanInf.setSeat("");
								flightInformationBeanInf.setSequenceNumber(String.valueOf(boardingPass.getSequential()));
								flightInformationBeanInf.setPassengerNumber(passenger.getNumber());
								flightInformationBeanInf.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBeanInf.getPassengerNumber(), checkinTermoDeCompromissoFragment.getBooking()));
								flightInformationList.add(flightInformationBeanInf);
							}
						}

						// The marker comment uses only the first segment of the journey, even when
						// the journey has several segments.
						segment = getSegment(journeyNavitareIndex, 0);
						passenger = getPassengerFromBooking(getPassengerIndexFromDocument(saveContactAndDocumentIndex));
						// Gravacao do comentario no Totem: "@CheckinCelular@PaxNumber:{0}@Voo:{1}@Origem:{2}@Destino:{3}@Partida:{4}"
						commentTotem = "@CheckinCelular" + "@PaxNumber:" + passenger.getNumber() + "@Voo:" + segment.getFlightNumber() + "@Origem:" + segment.getDepartureAirportCode() + "@Destino:" + segment.getArrivalAirportCode() + "@Partida:" + UtilDate.getStringFromDateForQRCode(segment.getStd()) ;
						saveCommentInBookingRequest = new SaveCommentInBookingRequest();
						saveCommentInBookingRequest.setSessionId(AzulApplication.getSessionId());
						saveCommentInBookingRequest.setCommentText(commentTotem);
						// The comment handler then either adds the contact comment or moves to the
						// next passenger.
						actionSaveCommentInBooking(saveCommentInBookingRequest);
					} else {
						onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
					}
				} catch (Exception e) {
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// The message shown is always the contact error text, whatever e carries.
				progDialog.dismiss();

				Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro)));
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * For a passenger who is already checked in, this handler rebuilds the boarding-pass entries
	 * from the reprint data instead of from a new check-in.
	 */
	private void initResponseHandlerReprintBoardingPass() {

		responseHandlerReprintBoardingPass = new AsyncHttpResponseHandler() {

			ReprintBoardingPassBeansResponse resultadoResponse;

			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				ReprintBoardingPassBean reprintBoardingPassBean;
				FlightInformationBean flightInformationBean;
				FlightInformationBean flightInformationBeanInf;

				try {
					resultadoResponse = gson.fromJson(response, ReprintBoardingPassBeansResponse.class);
					if (resultadoResponse.getResultado().getSucesso()) {
						// Each reprinted pass carries its own segment, so no lookup in booking is
						// needed here.
						for (int i = 0; i < resultadoResponse.getListReprintBoardingPassBean().size(); i++) {
							reprintBoardingPassBean = resultadoResponse.getListReprintBoardingPassBean().get(i);
							flightInformationBean = new FlightInformationBean();
							flightInformationBean.setArrivalStation(reprintBoardingPassBean.getSegment().getArrivalAirportCode());
							flightInformationBean.setBarCode(CheckinUtil.getBarcode(reprintBoardingPassBean.getInfraeroCode2D()));
							flightInformationBean.setBoardingZone(reprintBoardingPassBean.getBoardingZone());
							flightInformationBean.setDepartureStation(reprintBoardingPassBean.getSegment().getDepartureAirportCode());
							flightInformationBean.setEliteTier(reprintBoardingPassBean.getEliteTier());
							flightInformationBean.setFlightNumber(String.valueOf(reprintBoardingPassBean.getSegment().getFlightNumber()));
							flightInformationBean.setPassengerName(reprintBoardingPassBean.getNomeCliente());
							flightInformationBean.setRecordLocator(booking.getRecordLocator());
							flightInformationBean.setsTDString(reprintBoardingPassBean.getBoardDate());
							flightInformationBean.setSeat(reprintBoardingPassBean.getSeat());
							flightInformationBean.setSequenceNumber(reprintBoardingPassBean.getSequential());
							// The passenger number comes from the document request, not from a
							// booking passenger as in the check-in handler.
							flightInformationBean.setPassengerNumber(getPassengerIndexFromDocument(saveContactAndDocumentIndex));
							flightInformationBean.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBean.getPassengerNumber(), checkinTermoDeCompromissoFragment.getBooking()));

							// Here the infant entry is added before the adult's entry, the reverse
							// of the order in the check-in handler.
							if (reprintBoardingPassBean.getInfant() && !reprintBoardingPassBean.getInfantInfraeroCode2D().equals("")) {
								flightInformationBeanInf = new FlightInformationBean();
								flightInformationBeanInf.setArrivalStation(reprintBoardingPassBean.getSegment().getArrivalAirportCode());
								flightInformationBeanInf.setBarCode(CheckinUtil.getBarcode(reprintBoardingPassBean.getInfantInfraeroCode2D()));
								flightInformationBeanInf.setBoardingZone(reprintBoardingPassBean.getBoardingZone());
								flightInformationBeanInf.setDepartureStation(reprintBoardingPassBean.getSegment().getDepartureAirportCode());
								flightInformationBeanInf.setEliteTier(reprintBoardingPassBean.getEliteTier());
								flightInformationBeanInf.setFlightNumber(String.valueOf(reprintBoardingPassBean.getSegment().getFlightNumber()));
								flightInformationBeanInf.setPassengerName(reprintBoardingPassBean.getInfantName());
								flightInformationBeanInf.setRecordLocator(booking.getRecordLocator());
								flightInformationBeanInf.setsTDString(reprintBoardingPassBean.getBoardDate());
								flightInformationBeanInf.setSeat("");
								flightInformationBeanInf.setSequenceNumber(reprintBoardingPassBean.getSequential());
								flightInformationBeanInf.setPassengerNumber(getPassengerIndexFromDocument(saveContactAndDocumentIndex));
								flightInformationBeanInf.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBean.getPassengerNumber(), checkinTermoDeCompromissoFragment.getBooking()));
								flightInformationList.add(flightInformationBeanInf);
							}
							flightInformationList.add(flightInformationBean);
						}
                        // No comment is saved for a reprint; the chain moves straight to the next
                        // passenger.
                        nextContactAndDocument();
					} else {
						onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro_reprint)), response);
					}
				} catch (Exception e) {
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				progDialog.dismiss();

				Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * The handler chooses its branch by flag: putQueue first, then contactInBooking, otherwise the
	 * next passenger.
	 */
	private void initResponseHandlerSaveCommentInBooking() {

		responseHandlerSaveCommentInBooking = new AsyncHttpResponseHandler() {

			SaveCommentInBookingResponse resultadoResponse;
			PassengerBean passenger;
			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				SaveContactAndDocumentRequest saveContactAndDocumentRequest;
				ContactBean contact;
				PutQueueRequest putQueueRequest;
				String contactComment;
				SaveCommentInBookingRequest saveCommentInBookingRequest;

				try {
					resultadoResponse = gson.fromJson(response, SaveCommentInBookingResponse.class);

					// In the queue branch, the success of the comment response is not checked; the
					// queue request is sent in either case.
					if(putQueue) {
						putQueue = false;
						passenger = getPassengerFromBooking(saveMileageProgramRequestList.get(saveMileageProgramIndex).getPassengerIndex());
						putQueueRequest = new PutQueueRequest();
						putQueueRequest.setSessionId(AzulApplication.getSessionId());
						putQueueRequest.setPassengerIndex(passenger.getNumber());
						// The queue code is read from cached configuration at the time of the
						// call.
						putQueueRequest.setQueueCode(CacheData.getConfigurationValue(ConfiguracaoEnum.QUEUE_TUDO_AZUL.toString()));
						actionPutQueue(putQueueRequest);
					} else {
						if (resultadoResponse.getResultadoBean().getSucesso()) {
							// The flag is cleared before the second comment is sent, so that
							// comment's response falls through to nextContactAndDocument.
							if(contactInBooking) {
								contactInBooking = false;
								// Always takes the first item of the list, which must be a
								// SaveContactAndDocumentRequest when the flag is set.
								saveContactAndDocumentRequest = (SaveContactAndDocumentRequest) saveContactAndDocumentRequestList.get(0);
								contact = saveContactAndDocumentRequest.getContact();
								passenger = getPassengerFromBooking(saveContactAndDocumentRequest.getPassengerIndex());

								// Uri.encode percent-encodes '%' itself, so values cannot look
								// like separators. For example, "A%B" becomes "A%25B" and a space
								// becomes "%20".
								contactComment = "%ContactMobile" +
										"%" + Uri.encode(passenger.getFirstName()) +
										"%" + Uri.encode(passenger.getLastName()) +
										"%" + Uri.encode(contact.getName()) +
										"%" + Uri.encode(contact.getPhone1()) +
										"%" + Uri.encode(contact.getRelation()) +
										"%" + Uri.encode(contact.getEmail());
								saveCommentInBookingRequest = new SaveCommentInBookingRequest();
								saveCommentInBookingRequest.setSessionId(AzulApplication.getSessionId());
								saveCommentInBookingRequest.setCommentText(contactComment);
								actionSaveCommentInBooking(saveCommentInBookingRequest);
							} else {
								// The marker comment of a normal check-in ends here and the next
								// passenger starts.
								nextContactAndDocument();
							}
						} else {
							onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
						}
					}
				} catch (Exception e) {
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// A failed comment save stops whichever chain sent it, including the mileage
				// fallback.
				progDialog.dismiss();

				Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e);

				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * Handles one mileage request. Success leads to a commit in mileage mode; any failure leads to
	 * the comment-and-queue fallback.
	 */
	private void initResponseHandlerSaveMileageProgram() {

		responseHandlerSaveMileageProgram = new AsyncHttpResponseHandler() {

			SaveMileageProgramResponse resultadoResponse;
			CommitRequest commitRequest;
			SaveCommentInBookingRequest saveCommentInBookingRequest;
			PassengerBean passenger;

			@Override
			public void onStart() {
				// The passenger is resolved when the request starts, so both onSuccess and
				// onFailure use the same one. This override does not call the superclass.
				passenger = getPassengerFromBooking(saveMileageProgramRequestList.get(saveMileageProgramIndex).getPassengerIndex());
			}

			@Override
			public void onSuccess(String response) {
				try {
					resultadoResponse = gson.fromJson(response, SaveMileageProgramResponse.class);

					if (resultadoResponse.getResultadoBean().getSucesso()) {
						commitRequest = new CommitRequest();

						// Commits for the mileage passenger. saveMileageProgram is still true, so
						// the commit handler takes its mileage branch.
						commitRequest.setPassengerIndex(passenger.getNumber());
						commitRequest.setSessionId(AzulApplication.getSessionId());
						actionCommit(commitRequest);
					} else {
						// Server refusals and parse errors both go to this handler's fallback
						// below.
						onFailure(new Throwable(resultadoResponse.getResultadoBean().getErrorMessage()), response);
					}
				} catch (Exception ex) {
					onFailure(new Throwable(ex.getMessage()), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// The fallback keeps the chain going: comment, then queue, then the next mileage
				// request. Only a failed comment save stops it.
				putQueue = true;
				saveCommentInBookingRequest = new SaveCommentInBookingRequest();
				saveCommentInBookingRequest.setSessionId(AzulApplication.getSessionId());
				String numberMileageProgram = "";
				// Any null or empty step leaves the number as "", so the comment ends right after
				// "TA:".
				if(passenger.getMileageProgram() != null && passenger.getMileageProgram().getNumber() != null && !passenger.getMileageProgram().getNumber().isEmpty()) {
					numberMileageProgram = passenger.getMileageProgram().getNumber();
				}
				saveCommentInBookingRequest.setCommentText(String.format("(Tudo Azul) - %s %s - %s %s", passenger.getFirstName(), passenger.getLastName(), "TA:", numberMileageProgram));
				actionSaveCommentInBooking(saveCommentInBookingRequest);

				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * Part of the mileage fallback. Its only job is to let the mileage stage continue.
	 */
	private void initResponseHandlerPutQueue() {

		responseHandlerPutQueue = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable e, String response) {
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {

				// onFinish runs after success and after failure, so the mileage stage always moves
				// on from here.
				nextSaveMileageProgram();
			}
		};
	}

	/**
	 * Ends the mileage stage. Its response decides whether the journey stage starts.
	 */
	private void initResponseHandlerGetCompleteBooking() {

		responseHandlerGetCompleBooking = new AsyncHttpResponseHandler() {

			CompleteBookingResponse resultadoResponse;

			@Override
			public void onStart() {

				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				try {
					resultadoResponse = gson.fromJson(response, CompleteBookingResponse.class);
					if (resultadoResponse.getResultado().getSucesso()) {
						// Later steps resolve passengers, seats and check-in state against this
						// reloaded booking.
						booking = resultadoResponse.parseToBookingBean();

						// Starts the journey stage at the current setJourneyToUseIndex; if no
						// journey remains, the dialog is simply closed.
						if (setJourneyToUseRequestList.listIterator(setJourneyToUseIndex).hasNext()) {
							actionSetJourneyToUse(setJourneyToUseRequestList.get(setJourneyToUseIndex));
						} else {
							progDialog.dismiss();
						}
					} else {
						onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.checkin_contato_mensagem_erro)), response);
					}
				} catch (Exception e) {
					onFailure(new Throwable(checkinTermoDeCompromissoFragment.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				progDialog.dismiss();

				Helper.getError(checkinTermoDeCompromissoFragment.getActivity(), e);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

	/**
	 * Preconditions: setJourneyToUseRequestList must not be null, and before any journey runs,
	 * booking and the document list must be set.
	 */
	public void doCheckIn() {
		if(isValidSession(checkinTermoDeCompromissoFragment)) {
			// A dialog still showing is reused, so calling doCheckIn again does not stack dialogs.
			if (progDialog == null || !progDialog.isShowing()) {
				progDialog = DialogUtil.showProgressDialog(
						checkinTermoDeCompromissoFragment.getActivity(),
						R.string.fragment_checkin_marcacao_assento_progress_dialog_title,
						R.string.general_progress_dialog_msg);
			}

			// Both flags start cleared, so a leftover putQueue from an interrupted run cannot
			// redirect the first comment.
			putQueue = false;
			saveMileageProgram = false;

			// The mileage stage runs only while its index is below the size. A second call after
			// all mileage requests are done goes straight to the journeys.
			if(saveMileageProgramRequestList != null && !saveMileageProgramRequestList.isEmpty() && saveMileageProgramRequestList.listIterator(saveMileageProgramIndex).hasNext()) {
				saveMileageProgram = true;
				actionSaveMileageProgram(saveMileageProgramRequestList.get(saveMileageProgramIndex));
			} else if (setJourneyToUseRequestList.listIterator(setJourneyToUseIndex).hasNext()) {
				actionSetJourneyToUse(setJourneyToUseRequestList.get(setJourneyToUseIndex));
			} else {
				// Nothing remains to do, so the dialog just opened is closed again.
				progDialog.dismiss();
			}
		}
	}

	/**
	 * listIterator(i).next() returns the item at position i and throws NoSuchElementException when
	 * i equals the size.
	 */
	private Integer getPassengerIndexFromDocument(int saveContactAndDocumentIndex) {
		Object objectRequest = saveContactAndDocumentRequestList.listIterator(saveContactAndDocumentIndex).next();
		Integer passengerNumber;
		if (objectRequest instanceof SaveContactAndDocumentRequest) {
			passengerNumber = ((SaveContactAndDocumentRequest)objectRequest).getPassengerIndex();
		} else {
			passengerNumber = ((SaveDocumentRequest)objectRequest).getPassengerIndex();
		}

		return passengerNumber;
	}

	/**
	 * Linear search by passenger number that returns null when nothing matches. passengerIndex
	 * must not be null, because compareTo dereferences it.
	 */
	private PassengerBean getPassengerFromBooking(Integer passengerIndex) {
		Iterator<PassengerBean> itPassenger = booking.getPassengers().iterator();
		PassengerBean passenger = null;
		while (itPassenger.hasNext()) {
			PassengerBean p = (PassengerBean) itPassenger.next();
			if (p.getNumber().compareTo(passengerIndex) == 0) {
				passenger = p;
				break;
			}
		}

		return passenger;
	}

	/**
	 * Advances to the next passenger of the current journey, or to the next journey once all are
	 * done.
	 */
	private void nextContactAndDocument() {
		saveContactAndDocumentIndex++;
		// Clears both flags so that leftover mileage state cannot affect the handlers of the next
		// passenger.
		putQueue = false;
		saveMileageProgram = false;

		if (saveContactAndDocumentRequestList.listIterator(saveContactAndDocumentIndex).hasNext()) {
			Object objectRequest = saveContactAndDocumentRequestList.listIterator(saveContactAndDocumentIndex).next();

			executeActionSaveContactAndDocument(objectRequest);
		} else {
			// Resets the passenger position so the next journey starts with the first passenger.
			saveContactAndDocumentIndex = 0;
			nextJourney();
		}
	}

	/**
	 * The current journey index decides the path: a passenger already checked in gets a reprint,
	 * any other passenger gets the save/commit/checkin sequence.
	 */
	private void executeActionSaveContactAndDocument(Object objectRequest) {
		Integer journeyIndex = setJourneyToUseRequestList.get(setJourneyToUseIndex).getJourneyToUse();

		if (objectRequest instanceof SaveContactAndDocumentRequest) {
			SaveContactAndDocumentRequest saveContactAndDocumentRequest = (SaveContactAndDocumentRequest) objectRequest;
			// Uses the current booking, which the reload in the mileage stage may have replaced.
			if (CheckinUtil.isPassengerCheckedIn(booking, journeyIndex, Integer.valueOf(saveContactAndDocumentRequest.getPassengerIndex()))) {
				actionReprintBoardingPass(saveContactAndDocumentRequest.getPassengerIndex());
			} else {
				actionSaveContactAndDocument(saveContactAndDocumentRequest);
			}
		} else {
			SaveDocumentRequest saveDocumentRequest = (SaveDocumentRequest) objectRequest;
			if (CheckinUtil.isPassengerCheckedIn(booking, journeyIndex, Integer.valueOf(saveDocumentRequest.getPassengerIndex()))) {
				actionReprintBoardingPass(saveDocumentRequest.getPassengerIndex());
			} else {
				actionSaveDocument(saveDocumentRequest);
			}
		}
	}

	/**
	 * Ends the check-in chain by opening the final fragment once the last journey is done.
	 */
	private void nextJourney() {
		FragmentTransaction transaction;
		CheckinFinalizadoFragment checkinFinalizadoFragment;
		setJourneyToUseIndex++;
		if (setJourneyToUseRequestList.listIterator(setJourneyToUseIndex).hasNext()) {
			actionSetJourneyToUse(setJourneyToUseRequestList.get(setJourneyToUseIndex));
		} else {
			progDialog.dismiss();

			transaction = checkinTermoDeCompromissoFragment.getFragmentManager().beginTransaction();

			checkinFinalizadoFragment = new CheckinFinalizadoFragment();
			// The departure shown is that of the first selected journey, from getSTD.
			checkinFinalizadoFragment.setDataEmbarque(getSTD());
			checkinFinalizadoFragment.setJourneysMap(checkinTermoDeCompromissoFragment.getJourneysMap());
			checkinFinalizadoFragment.setPassengersMap(checkinTermoDeCompromissoFragment.getPassengersMap());
			checkinFinalizadoFragment.setFlightInformationList(flightInformationList);
			checkinFinalizadoFragment.setBookingBean(checkinTermoDeCompromissoFragment.getBooking());

			// Replaces the content area. The back-stack entry is named by the terms fragment's
			// tag, so Back returns to it.
			transaction.replace(R.id.activity_menu_meio_fragment, checkinFinalizadoFragment, CheckinFinalizadoFragment.class.getName());
			transaction.addToBackStack(checkinTermoDeCompromissoFragment.getTag());
			transaction.commit();
		}
	}

	/**
	 * Returns null when no journey matches, and throws when segmentIndex is beyond that journey's
	 * segments.
	 */
	private SegmentBean getSegment(Integer journeyIndex, Integer segmentIndex) {
		Iterator<JourneyBean> it = null;
		it = booking.getJourneys().iterator();

		JourneyBean journey;
		SegmentBean segment = null;
		while (it.hasNext()) {
			journey = it.next();
			if (journey.getJourneyNavitaireIndex().compareTo(journeyIndex) == 0) {
				segment = journey.getSegments().get(segmentIndex);
				break;
			}
		}

		return segment;
	}

	/**
	 * The loop stops after the first request, so only the first selected journey counts. An empty
	 * list leaves journey index 0. The result is null when no journey matches.
	 */
	private Date getSTD() {
		Iterator<SetJourneyToUseRequest> it;
		SetJourneyToUseRequest setJourneyToUseRequest;
		Integer journeyIndex = 0;
		for (it = setJourneyToUseRequestList.iterator(); it.hasNext();) {
			setJourneyToUseRequest = it.next();
			journeyIndex = setJourneyToUseRequest.getJourneyToUse();
			break;
		}

		Iterator<JourneyBean> itJourney = null;
		itJourney = booking.getJourneys().iterator();

		JourneyBean journey;
		Date std = null;
		while (itJourney.hasNext()) {
			journey = itJourney.next();
			if (journey.getJourneyNavitaireIndex().compareTo(journeyIndex) == 0) {
				std = journey.getSegments().get(0).getStd();
				break;
			}
		}

		return std;
	}

	/**
	 * Once the last mileage request is done, the booking is reloaded, and that handler starts the
	 * journey stage.
	 */
	private void nextSaveMileageProgram() {
		saveMileageProgramIndex++;

		if (saveMileageProgramRequestList.listIterator(saveMileageProgramIndex).hasNext()) {
			actionSaveMileageProgram(saveMileageProgramRequestList.get(saveMileageProgramIndex));
		} else {
			saveMileageProgram = false;
			// The flag is cleared first so that later commits take the check-in branch.
			actionGetCompleteBooking();
		}
	}

	public BookingBean getBooking() {
		return booking;
	}

	public void setBooking(BookingBean booking) {
		this.booking = booking;
	}

	public List<SetJourneyToUseRequest> getSetJourneyToUseRequestList() {
		return setJourneyToUseRequestList;
	}

	/**
	 * Replacing the list does not reset setJourneyToUseIndex; set that separately to start from
	 * the first journey.
	 */
	public void setSetJourneyToUseRequestList(List<SetJourneyToUseRequest> setJourneyToUseRequestList) {
		this.setJourneyToUseRequestList = setJourneyToUseRequestList;
	}

	public List<Object> getSaveContactAndDocumentRequestList() {
		return saveContactAndDocumentRequestList;
	}

	/**
	 * Items must be SaveContactAndDocumentRequest or SaveDocumentRequest. The index is not reset
	 * here.
	 */
	public void setSaveContactAndDocumentRequestList(List<Object> saveContactAndDocumentRequestList) {
		this.saveContactAndDocumentRequestList = saveContactAndDocumentRequestList;
	}

	public List<SaveMileageProgramRequest> getSaveMileageProgramRequestList() {
		return saveMileageProgramRequestList;
	}

	/**
	 * Replacing the list does not reset saveMileageProgramIndex, which stays where the last run
	 * left it.
	 */
	public void setSaveMileageProgramRequestList(List<SaveMileageProgramRequest> saveMileageProgramRequestList) {
		this.saveMileageProgramRequestList = saveMileageProgramRequestList;
	}

	public int getSetJourneyToUseIndex() {
		return setJourneyToUseIndex;
	}

	public void setSetJourneyToUseIndex(int setJourneyToUseIndex) {
		this.setJourneyToUseIndex = setJourneyToUseIndex;
	}

	public int getSaveContactAndDocumentIndex() {
		return saveContactAndDocumentIndex;
	}

	public void setSaveContactAndDocumentIndex(int saveContactAndDocumentIndex) {
		this.saveContactAndDocumentIndex = saveContactAndDocumentIndex;
	}

	public boolean isContactInBooking() {
		return contactInBooking;
	}

	/**
	 * Setting this to true arms the one-time contact comment, built from the first document
	 * request.
	 */
	public void setContactInBooking(boolean contactInBooking) {
		this.contactInBooking = contactInBooking;
	}
}
