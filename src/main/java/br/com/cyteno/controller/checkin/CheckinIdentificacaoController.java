/*
 * Builds a find-passenger-by-name request from the passengers picked in the check-in
 * identification fragment and posts it to the middleware as soon as the controller is constructed.
 * The request body holds one PassengerData per entry in the fragment's passengers map, with names
 * taken from the fragment's booking. The response handler shows a progress dialog while the call
 * runs. On a successful result it copies the returned passengers into the fragment and calls
 * loadCustomerNames. Parse errors go to onFailure, and onFinish closes the dialog.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.view.View;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinIdentificacaoFragment;
import br.com.cyteno.model.bean.PassengerData;
import br.com.cyteno.model.bean.webservice.request.FindPassengerByName;
import br.com.cyteno.model.bean.webservice.request.FindPassengerByNameRequest;
import br.com.cyteno.model.bean.webservice.response.FindPassengerByNameResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

public class CheckinIdentificacaoController extends SessionManager {
	
	private Gson gson;

	public CheckinIdentificacaoFragment mainFragment;

	private ProgressDialog progDailog;
	
	private View mainView;

	public static HashMap<String, String> hashMap;

	private AsyncHttpResponseHandler responseHandlerFindPassengerByName;
	
	public CheckinIdentificacaoController(CheckinIdentificacaoFragment mainFragment) {
		this.mainFragment = mainFragment;
		mainView = mainFragment.getMainView();
		// The same Gson serializes the request and parses the response, so both use this date
		// pattern, which has no time zone.
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		// The request starts from the constructor, so the fragment's main view, passengers map and
		// booking must already be set up when the controller is created.
		actionFindPassengerByName();
	}
	
	
	private void actionFindPassengerByName() {
		
		// With an invalid session, no request is built, no handler is created and no dialog
		// appears.
		if (isValidSession(mainFragment)) {
					
			FindPassengerByName findPassengerByName = new FindPassengerByName();
			FindPassengerByNameRequest findPassengerByNameRequest = new FindPassengerByNameRequest();
					
			int i = 0;
			PassengerData passengerData;
			// The array is sized to the map and filled in the map's key order, with i pointing at
			// the next free slot; for example, keys {0, 2} give two entries whose passengerIndex
			// values are 0 and 2.
			PassengerData[] listPassengers = new PassengerData[mainFragment.getPassengersMap().size()];	
			
			for (Integer passengerNumber : mainFragment.getPassengersMap().keySet()) {	
				
				passengerData = new PassengerData();
				
				// Each map key is used as a position in the booking's passenger list, so every key
				// must be a valid index there.
				passengerData.setFirstName(mainFragment.getBooking().getPassengers().get(passengerNumber).getFirstName());
				passengerData.setLastName(mainFragment.getBooking().getPassengers().get(passengerNumber).getLastName());
				passengerData.setPassengerIndex(passengerNumber);
				// Only the names and the index come from the booking; person count and customer
				// number are sent with fixed values.
				passengerData.setPersonCount(0);
				passengerData.setCustomerNumber("");
				
				listPassengers[i] = passengerData;
				i++;			
			}
					
			findPassengerByNameRequest.setPassengers(listPassengers);
			findPassengerByName.setFindPassengerByNameRequest(findPassengerByNameRequest);
		
			String jsonBody = gson.toJson(findPassengerByName);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			
			hashMap.put("sessionId", AzulApplication.getSessionId());
			
			// The handler is built again on each call, just before it is passed to postMiddleware.
			initResponseHandlerFindPassengerByName();
			
			WebService.postMiddleware(mainFragment.getActivity(), "PassengerService.svc/FindPassengerByName", hashMap, jsonBody, responseHandlerFindPassengerByName);
		}
	}	
	
	
	private void initResponseHandlerFindPassengerByName() {
		
		responseHandlerFindPassengerByName = new AsyncHttpResponseHandler() {
			
			FindPassengerByNameResponse resultadoResponse;
						
			@Override
			public void onStart() {
				// A new dialog is created only when none is currently showing, so repeated starts
				// do not stack dialogs.
				if (progDailog == null || !progDailog.isShowing()) {
					progDailog = DialogUtil.showProgressDialog(
							mainFragment.getActivity(),
							R.string.fragment_checkin_identificacao_titulo,
							R.string.fragment_checkin_passageiros_progress_msg);
				}
			}
			
			@Override
			public void onSuccess(String response) {
				try {
					resultadoResponse = gson.fromJson(response, FindPassengerByNameResponse.class);
					
					// When the result reports no success, nothing is loaded and no error is shown;
					// onFinish still closes the dialog.
					if (resultadoResponse.getResultado().getSucesso()) {						
							
						Integer countPax = resultadoResponse.getPassengers().length;
							
						// If zero passengers come back, the fragment's existing array and names
						// are left as they were.
						if (countPax > 0) {
							mainFragment.listPassengersComNumeroTudoAzul = new PassengerData[countPax];
								
							for (int i = 0; i < countPax; i++) {
								mainFragment.listPassengersComNumeroTudoAzul[i] = resultadoResponse.getPassengers()[i];
							}

							mainFragment.loadCustomerNames();
						} 							
					}
				} catch (Exception ex) {
					// Any exception during parsing or copying, including null fields in the
					// response, is passed to onFailure together with the raw response text.
					onFailure(ex, response);
				}					
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(mainFragment.getActivity(), e, response, false);
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				// This runs after either success or failure and closes the dialog opened in
				// onStart.
				progDailog.dismiss();
			}
		};
	}
}
