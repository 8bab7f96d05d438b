/*
 * Issues boarding-pass links (passkits) for a list of requests one at a time, chaining each HTTP
 * call from the previous one's success callback, and logs in first when there is no session token.
 * For each request, the passkit is issued, its link is stored under the transaction ID, and a
 * complete-booking lookup is started. The request is then removed from the list, and the next one
 * is issued or the boarding-pass screen is shown. Each booking response saves the pass in a local
 * DAO and appends a flight summary to a running comment. That comment is sent to the booking when
 * the passenger changes, it grows too long, or no later request remains. The handlers share
 * progDailog, tokenPush, paxComment and the pending-request list.
 */
package br.com.cyteno.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.fragment.CartaoEmbarqueFragment;
import br.com.cyteno.model.bean.FlightInformationBean;
import br.com.cyteno.model.bean.LoginBean;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.request.IssuePasskitRequest;
import br.com.cyteno.model.bean.webservice.request.LoginRequest;
import br.com.cyteno.model.bean.webservice.request.SaveCommentInBookingRequest;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.model.bean.webservice.response.IssuePasskitResponse;
import br.com.cyteno.model.bean.webservice.response.SaveCommentInBookingResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.MapSortUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PasskitController extends SessionManager {

	/**
	 * Transaction ID to passkit link; it may be null from the constructor and is then created on
	 * the first issued pass.
	 */
	Map<String, String> passkitLinks;
	private Activity activity;
	private FragmentManager fm;
	/**
	 * Also serves as the session ID sent with booking and comment calls; a null or empty value
	 * makes actionIssuePasskit log in first.
	 */
	private String tokenPush;
	/**
	 * Shared by the login and issue handlers; each new onStart overwrites it, and several onFinish
	 * callbacks dismiss whichever dialog it currently holds.
	 */
	private ProgressDialog progDailog;
	private AsyncHttpResponseHandler responseHandlerLogin;
	private AsyncHttpResponseHandler responseHandlerIssuePasskit;
	private AsyncHttpResponseHandler responseHandlerGetCompleBooking;
	private AsyncHttpResponseHandler responseHandlerSaveCommentInBooking;
	/**
	 * Accumulates flight summaries across requests until a comment is sent, then resets to empty.
	 */
	private String paxComment = "";
	
	/**
	 * Pending requests; index 0 is the one currently being issued, and the list shrinks as each
	 * pass succeeds.
	 */
	List<IssuePasskitRequest> issuePasskitRequestList;

	/**
	 * @param activity
	 * @param passkitLinks
	 * @param fm
	 * @param tokenPush
	 */
	public PasskitController(Activity activity, Map<String, String> passkitLinks, FragmentManager fm, String tokenPush) {

		super();
		this.activity = activity;
		this.passkitLinks = passkitLinks;
		this.fm = fm;
		this.tokenPush = tokenPush;
	}

	/**
	 * Login no Tudo Azul
	 */
	public void actionLogin() {

		final LoginRequest loginRequest = new LoginRequest();

		Gson gson = new Gson();
		String json = gson.toJson(loginRequest);

		this.initResponseHandlerLogin();
		WebService.postMiddleware(this.activity, "LoginService.svc/Login", json, this.responseHandlerLogin);
	}

	private void initResponseHandlerLogin() {

		this.responseHandlerLogin = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				progDailog = DialogUtil.showProgressDialog(
						activity, R.string.fragment_checkin_progress_dialog_title,
						R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {

				final Gson gson = new Gson();

				try {
					LoginBean resultadoResponse = gson.fromJson(response, LoginBean.class);

					// An unsuccessful login stops the chain silently; only the dialog is
					// dismissed.
					if (resultadoResponse.getResultadoResponse().getSucesso()) {
						AzulApplication.setSessionId(resultadoResponse.getSessionId());
						tokenPush = resultadoResponse.getSessionId();
						// sessionTimeMillis is inherited from SessionManager and marks when this
						// session began.
						sessionTimeMillis = System.currentTimeMillis();
						// Resumes with the list saved by the actionIssuePasskit call that
						// triggered the login.
						actionIssuePasskit(issuePasskitRequestList);
					}
				} catch(Exception ex) {
					onFailure(ex, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(activity, e);
			}
			
			@Override
			public void onFinish() {
				progDailog.dismiss();
			}
		};
	}

	/**
	 * IssuePasskit
	 * @param issuePasskitRequestList
	 */
	public void actionIssuePasskit(List<IssuePasskitRequest> issuePasskitRequestList) {
		
		this.issuePasskitRequestList = issuePasskitRequestList;
		
		if(tokenPush == null || tokenPush.equals("")){
			actionLogin();
		} else {
			
			initResponseHandlerIssuePasskit();
			
			Gson gson = new Gson();
			// Only the head request is sent per call, so the list must be non-empty.
			String jsonBody = gson.toJson(issuePasskitRequestList.get(0));
			String service = "ServiceManager.svc/IssuePasskit";
			
			WebService.postTudoAzul(this.activity, service, jsonBody, responseHandlerIssuePasskit);
		
		}
	}

	private void initResponseHandlerIssuePasskit() {
		
		this.responseHandlerIssuePasskit = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				progDailog = DialogUtil.showProgressDialog(
						activity,	R.string.fragment_checkin_progress_dialog_title,
						R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {

				GsonBuilder gsonb = new GsonBuilder();
				Class<Date> c = Date.class;
				DotNetDate ds = new DotNetDate();
				// DotNetDate is registered as the adapter for Date, so dates in this response are
				// read through it rather than a fixed pattern.
				gsonb.registerTypeAdapter(c, ds);
				Gson gson = gsonb.create();
				
				try {
					IssuePasskitResponse resultadoResponse = gson.fromJson(response, IssuePasskitResponse.class);

					// When the service reports failure, the chain stops and no boarding passes are
					// shown.
					if (resultadoResponse.getResult().getSucesso()) {
						
						if(passkitLinks == null) {
							passkitLinks = new LinkedHashMap<String, String>();
						}
						
						passkitLinks.put(resultadoResponse.getTransactionID(), resultadoResponse.getPasskitLink());
						// Started before the head is removed, so get(0) is the request just issued
						// and the snapshot taken for the booking handler still holds it at index
						// 0.
						getCompleteBooking(issuePasskitRequestList.get(0), resultadoResponse.getPasskitLink());

						// Removes the head from the list the caller passed in, so that list is
						// consumed as the chain advances.
						issuePasskitRequestList.remove(0);

						if(issuePasskitRequestList.size() > 0) {
							actionIssuePasskit(issuePasskitRequestList);
						} else {
							gerarCartoesEmbarque();
						}
					} 
					
				} catch(Exception ex) {
					onFailure(ex, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(activity, e);
			}
			
			@Override
			public void onFinish() {
				progDailog.dismiss();
			}
		};
	}

	/**
	 * @param issuePasskitRequest
	 * @param passkitLink
	 */
	private void getCompleteBooking(IssuePasskitRequest issuePasskitRequest, String passkitLink) {

		final GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();
		getCompleteBookingRequest.setClearSaleValidation(true);
		getCompleteBookingRequest.setRecordLocator(issuePasskitRequest.getFlightInformation().getRecordLocator());

		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("sessionId", this.tokenPush);

		Gson gson = new Gson();
		String jsonBody = gson.toJson(getCompleteBookingRequest);

		initResponseHandlerGetCompleteBooking(issuePasskitRequest, passkitLink);
		WebService.postBooking(activity, "getCompleteBooking", hashMap, jsonBody, responseHandlerGetCompleBooking);
	}

	/**
	 * @param issuePasskitRequest
	 * @param passkitLink
	 */
	private void initResponseHandlerGetCompleteBooking(final IssuePasskitRequest issuePasskitRequest, final String passkitLink) {

		// Copy of the pending requests as they are now, with this request at index 0.
		final List<IssuePasskitRequest> pendentes = new ArrayList<IssuePasskitRequest>(issuePasskitRequestList);

		this.responseHandlerGetCompleBooking = new AsyncHttpResponseHandler() {

			CompleteBookingResponse resultadoResponse;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					resultadoResponse = gson.fromJson(response, CompleteBookingResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {
						// Temporarily swaps in the snapshot so the lookahead in validateComment
						// compares against this request's true successor, then restores the live
						// list even if validateComment throws.
						List<IssuePasskitRequest> atual = issuePasskitRequestList;
						issuePasskitRequestList = pendentes;
						try {
							validateComment(issuePasskitRequest, passkitLink);
						} finally {
							issuePasskitRequestList = atual;
						}
					}
				} catch(Exception ex) {
					onFailure(ex, response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(activity, e);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				// No dialog is shown at start; this dismisses whatever dialog progDailog
				// references from the latest login or issue call.
				progDailog.dismiss();
			}
		};
	}

	/**
	 * @param issuePasskitRequest
	 * @param passkitLink
	 */
	private void validateComment(IssuePasskitRequest issuePasskitRequest, String passkitLink) {

		FlightInformationBean flightInformationBean = issuePasskitRequest.getFlightInformation();

		PasskitDAO passkitDAO = new PasskitDAO(activity);

		PasskitBean passkitBean = new PasskitBean();
		passkitBean.setLink(passkitLink);
		passkitBean.setArrivalStation(flightInformationBean.getArrivalStation());
		passkitBean.setFlightNumber(flightInformationBean.getFlightNumber());
		passkitBean.setDepartureStation(flightInformationBean.getDepartureStation());
		passkitBean.setDepartureDate(flightInformationBean.getsTDString());
		passkitBean.setRecordLocator(flightInformationBean.getRecordLocator());
		passkitBean.setPassengerName(flightInformationBean.getPassengerName());

		UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

		// The customer number is attached only when the user singleton holds a session.
		if(user.getSessionID() != null){
			passkitBean.setCustumerNumber(user.getCustomerNumber());
		}

		// Delete then insert replaces any stored record for the same pass instead of duplicating
		// it.
		passkitDAO.deletar(passkitBean);

		String[] urlArray = passkitBean.getLink().split("/");
		// The cached file name is the last path segment of the link, so "a/b/c" gives "c".
		String fileName = urlArray[urlArray.length-1];

		StorageUtil.deleteFileInternalStorage(activity, fileName);

		passkitDAO.inserir(passkitBean);


		// replace keeps the length unchanged, so cutting the last three characters drops the
		// seconds: a value ending "T10:30:00" ends as " 10:30".
		this.paxComment = this.paxComment + "FlightNo: " + flightInformationBean.getFlightNumber() +" -- Origem: "
		+ flightInformationBean.getDepartureStation() +" -- Destino: " + flightInformationBean.getArrivalStation() +
		" -- Partida: " +	flightInformationBean.getsTDString().replace("T"," ").substring(0, flightInformationBean.getsTDString().length() - 3) +
		" -- Passkit: " + passkitLink + " -- Seq: " + flightInformationBean.getSequenceNumber() + " -- Fone: " + 0 + " --//-- ";

		if (issuePasskitRequestList.size() > 1) {

			// Sends the comment when the next request is for another passenger or when the
			// accumulated text plus 50 exceeds 882 characters (over 832). The prefix is added on
			// top of that length.
			if(!flightInformationBean.getPassengerName().equals(issuePasskitRequestList.get(1).getFlightInformation().getPassengerName()) || ((this.paxComment.length() + 50) > 882 )) {

				String preFix = "FastCheckin: Android||" + flightInformationBean.getPassengerName() + "||" + flightInformationBean.getPassengerNumber() + "||" + flightInformationBean.getPassengerNumber() + "|| ";

				SaveCommentInBookingRequest saveCommentInBookingRequest = new SaveCommentInBookingRequest();
				saveCommentInBookingRequest.setSessionId(this.tokenPush);
				saveCommentInBookingRequest.setCommentText(preFix + this.paxComment);
				this.actionSaveCommentInBooking(saveCommentInBookingRequest);

				this.paxComment = "";
			}

		} else {

			String preFix = "FastCheckin: Android||" + flightInformationBean.getPassengerName() + "||" + flightInformationBean.getPassengerNumber() + "||" + flightInformationBean.getPassengerNumber() + "|| ";

			SaveCommentInBookingRequest saveCommentInBookingRequest = new SaveCommentInBookingRequest();
			saveCommentInBookingRequest.setSessionId(this.tokenPush);
			saveCommentInBookingRequest.setCommentText(preFix + this.paxComment);
			this.actionSaveCommentInBooking(saveCommentInBookingRequest);

			this.paxComment = "";

		}
	}

	/**
	 * Gera os cartões de embarque
	 */
	public void gerarCartoesEmbarque() {

		// Links are ordered by transaction ID, which sets the order of the boarding-pass URLs.
		Map<String, String> links = MapSortUtil.sortByKey(this.passkitLinks);

		try {
			// Errors from dismiss, such as a dialog that was never created, are ignored so the
			// screen still opens.
			progDailog.dismiss();
		} catch (Exception ex) {

		}

		FragmentManager fragmentManager = fm;
		CartaoEmbarqueFragment fragment = new CartaoEmbarqueFragment();
		List<String> urls = new ArrayList<String>(links.values());

		Log.i("PassKit", "com link");

		fragment.setUrls(urls);
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Adding the transaction to the back stack lets back navigation return to the screen being
		// replaced.
		fragmentTransaction.addToBackStack(this.getTag());
		fragmentTransaction.replace(R.id.activity_menu_meio_fragment,fragment);
		fragmentTransaction.commit();
	}

	/**
	 * @param saveCommentInBookingRequest
	 */
	public void actionSaveCommentInBooking(SaveCommentInBookingRequest saveCommentInBookingRequest) {

		Gson gson = new Gson();
		String jsonBody = gson.toJson(saveCommentInBookingRequest);

		HashMap<String,String> hashMap = new HashMap<String, String>();
		// The header uses the application-wide session ID while the body uses tokenPush; a login
		// here sets both to the same value.
		hashMap.put("sessionId", AzulApplication.getSessionId());

		this.initResponseHandlerSaveCommentInBooking();
		WebService.postCheckinOperation(this.activity, "saveCommentInBooking", hashMap, jsonBody, this.responseHandlerSaveCommentInBooking);
	}

	/**
	 * SaveCommentInBookingResponse
	 */
	private void initResponseHandlerSaveCommentInBooking() {

		this.responseHandlerSaveCommentInBooking = new AsyncHttpResponseHandler() {

			SaveCommentInBookingResponse resultadoResponse;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				final Gson gson = new Gson();

				try {
					resultadoResponse = gson.fromJson(response, SaveCommentInBookingResponse.class);

					// A service-level failure yields the contact-error message; a parse error
					// yields the generic one.
					if (!resultadoResponse.getResultadoBean().getSucesso()) {
						onFailure(new Throwable(activity.getString(R.string.checkin_contato_mensagem_erro)) , response);
					}
				} catch(Exception e) {
					onFailure(new Throwable(activity.getString(R.string.erro_generico)) , response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(activity, e);
				super.onFailure(e, response);
			}


			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}
}
