/*
 * Sends two booking lookups to a web service and hands the parsed results to the check-in
 * fragment. RetrieveNextBooking first checks the session through UserSessionController and sends
 * the sessionId with the request. FindNextBooking posts only the customer number, with no session
 * check. Each action rebuilds its response handler right before posting. On a successful result,
 * one handler passes the booking list to the fragment, and the other copies the reply into the
 * shared FindNextBookingResponse instance and then asks the fragment to fill in upcoming trips.
 */
package br.com.cyteno.controller.checkin;

import android.support.v4.app.FragmentActivity;

import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.fragment.checkin.CheckinFragment;
import br.com.cyteno.model.bean.webservice.request.FindNextBookingRequest;
import br.com.cyteno.model.bean.webservice.request.RetrieveNextBookingRequest;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.model.bean.webservice.response.RetrieveNextBookingResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;

public class CheckinController {
	
	private FragmentActivity fragmentActivityPai;
	private CheckinFragment checkinFragment;
	
	private AsyncHttpResponseHandler responseHandlerRetrieveNextBooking;
	private AsyncHttpResponseHandler responseHandlerFindNextBooking;
	

	public CheckinController(CheckinFragment checkinFragment) {
		this.checkinFragment = checkinFragment;
		// The activity is read once, here, so it is the one the fragment had when the controller
		// was built.
		fragmentActivityPai = this.checkinFragment.getActivity();
	}

	/**
	 * Action para ser invocado o metodo RetrieveNextBooking
	 */
	public void actionRetrieveNextBooking(final RetrieveNextBookingRequest retrieveNextBookingRequest) {
		
		CallBack task = new CallBack() {
			@Override
			public void executeTask(Object instanceWebService) {
				// The retry builds a new controller for the same fragment and repeats the whole
				// action, including the session check.
				new CheckinController(checkinFragment).actionRetrieveNextBooking(retrieveNextBookingRequest);
			}
		};

		// When validation returns false, nothing is posted here; only the task can repeat the
		// request.
		if(new UserSessionController().validateSessionID(fragmentActivityPai, task)){
			// The handler is recreated on every call, so the field always holds the one for the
			// latest request.
			initResponseHandlerRetrieveNextBooking();

			Gson gson = new Gson();
			UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

			String jsonBody = gson.toJson(retrieveNextBookingRequest);
			String service = "BookingManager.svc/RetrieveNextBooking";
			HashMap<String,String> hashMap = new HashMap<String, String>();
			// The session id travels as a request parameter, while the request object becomes the
			// JSON body.
			hashMap.put("sessionId", user.getSessionID());

			WebService.postTudoAzul(fragmentActivityPai, service, hashMap, jsonBody, responseHandlerRetrieveNextBooking);

		}

	}

	/**
	 * Inicializa o response handler do metodo RetrieveNextBooking
	 */
	private void initResponseHandlerRetrieveNextBooking(){
		responseHandlerRetrieveNextBooking = new AsyncHttpResponseHandler() {

			RetrieveNextBookingResponse resultadoResponse;

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(String response) {
				GsonBuilder gsonb = new GsonBuilder();
				// Date fields in this reply are read with the DotNetDate adapter, unlike the fixed
				// date pattern used for FindNextBooking.
				gsonb.registerTypeAdapter(Date.class, new DotNetDate());
				Gson gson = gsonb.create();
				try {
					resultadoResponse = gson.fromJson(response, RetrieveNextBookingResponse.class);

					// An unsuccessful result is dropped without telling the fragment; any
					// exception from parsing or reading the reply is only printed.
					if(resultadoResponse.getResultado().getSucesso()){
						checkinFragment.chamaDetalhes(resultadoResponse.getBookingList());
					}

					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

			// Network failures are ignored, so the fragment gets no callback in that case.
			@Override
			public void onFailure(Throwable e, String response) {

			}

			@Override
			public void onFinish() {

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
		// This uses the postTudoAzul overload without a parameter map, so no sessionId is sent.
		WebService.postTudoAzul(fragmentActivityPai, service, jsonBody, responseHandlerFindNextBooking);
	}

	private void initResponseHandlerFindNextBooking(){
		responseHandlerFindNextBooking = new AsyncHttpResponseHandler() {

			// The initial empty object is always replaced when a reply is parsed.
			FindNextBookingResponse nextBookingResponse = new FindNextBookingResponse();

			public void onSuccess(String response) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				// Dates in this reply must match the pattern yyyy-MM-dd.
				Gson gson = gsonBuilder.setDateFormat("yyyy-MM-dd").create();

				try{
					nextBookingResponse = gson.fromJson(response, FindNextBookingResponse.class);

					if(nextBookingResponse.getResult().getSucesso()){
						// The fields are copied into the shared instance before the fragment is
						// notified, so that data is in place when preencherProximasViagens runs.
						FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse.getInstance();
						findNextBookingResponse.setArrivalStation(nextBookingResponse.getArrivalStation());
						findNextBookingResponse.setBookingCount(nextBookingResponse.getBookingCount());
						findNextBookingResponse.setDepartureStation(nextBookingResponse.getDepartureStation());
						findNextBookingResponse.setRecordLocator(nextBookingResponse.getRecordLocator());
						findNextBookingResponse.setResult(nextBookingResponse.getResult());
						findNextBookingResponse.setsTD(nextBookingResponse.getsTD());
						findNextBookingResponse.setsTDstring(nextBookingResponse.getsTDstring());
						checkinFragment.preencherProximasViagens();
					}
				}catch (Exception e){
					e.printStackTrace();
				}


			}

			@Override
			public void onFailure(Throwable e, String response) {
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}

}
