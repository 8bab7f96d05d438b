/*
 * Checks whether a set of passengers can be moved together and, if so, starts the antecipation
 * flow on the fragment. actionGetSeatGroup posts the passenger numbers to the booking service's
 * GetSeatGroup call. The response handler collects the distinct seat groups from the returned seat
 * information. Only a single shared group leads to iniciarAntecipar; an unsuccessful result, mixed
 * groups or a parse error all go to onFailure, which shows an error. The progress dialog opened
 * before the request is closed in onFinish.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.model.bean.SeatInformationBean;
import br.com.cyteno.model.bean.webservice.request.GetSeatGroupRequest;
import br.com.cyteno.model.bean.webservice.response.GetSeatGroupResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckinPassageirosController extends SessionManager {
	
	private CheckinPassageirosFragment checkinPassageirosFragment;
	private ProgressDialog progDialog;
	private Gson gson;
	private AsyncHttpResponseHandler responseHandlerGetSeatGroup;
	
	public CheckinPassageirosController(CheckinPassageirosFragment checkinPassageirosFragment) {
		this.checkinPassageirosFragment = checkinPassageirosFragment;
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
	}
	
	/**
	 * paxNumbersToMove is serialized unchanged into the request. With an invalid session, no
	 * dialog is shown and nothing is sent.
	 */
	public void actionGetSeatGroup(short[] paxNumbersToMove) {
		
		if (isValidSession(checkinPassageirosFragment)) {
				
			// The dialog is opened here rather than in onStart, and the handler's onFinish
			// dismisses it.
			progDialog = DialogUtil.showProgressDialog(checkinPassageirosFragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
	
			GetSeatGroupRequest getSeatGroupRequest = new GetSeatGroupRequest();
			getSeatGroupRequest.setPassengerNumbers(paxNumbersToMove);
			
			// The handler field must be assigned before the postBooking call below, which reads
			// it.
			initResponseHandlerGetSeatGroup();
			
			String jsonBody = gson.toJson(getSeatGroupRequest);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			
			hashMap.put("sessionId", AzulApplication.getSessionId());
			
			WebService.postBooking(checkinPassageirosFragment.getActivity(), "GetSeatGroup", hashMap, jsonBody, responseHandlerGetSeatGroup);
		}
	}
	
	private void initResponseHandlerGetSeatGroup() {
		responseHandlerGetSeatGroup = new AsyncHttpResponseHandler() {
			
			GetSeatGroupResponse resultadoResponse;
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(String response) {
				try{
					resultadoResponse = gson.fromJson(response, GetSeatGroupResponse.class);
					
					if (resultadoResponse.getResultadoBean().getSucesso()) {						
						List<Integer> seatGroups = new ArrayList<Integer>();						
						
						// The response holds nested lists, and this loop scans every seat across
						// all of them.
						for (List<SeatInformationBean> sibs : resultadoResponse.getSeatInformationBeans()) {
							for (SeatInformationBean sib : sibs) {
								// The contains check keeps each seat group once; for example,
								// groups 3, 3, 3 give [3] and proceed, while 3, 5 give [3, 5].
								if (!seatGroups.contains(sib.getSeatGroup())) {
									seatGroups.add(Integer.valueOf(sib.getSeatGroup()));
								}								
							}
						}
						
						// The flow proceeds only with exactly one group; an empty response gives
						// zero groups and also fails.
						if (seatGroups.size() != 1) {
							onFailure(new Throwable(checkinPassageirosFragment.getString(R.string.antecipar_adiar_erro_passageiros_seat_groups)), response);							
						} else {
							checkinPassageirosFragment.iniciarAntecipar();							
						}
					} else {
						// An unsuccessful result shows the same seat-group message as a mix of
						// groups.
						onFailure(new Throwable(checkinPassageirosFragment.getString(R.string.antecipar_adiar_erro_passageiros_seat_groups)), response);
					}
					
				} catch (Exception e) {
					// Any parse or access error is replaced by the generic error message, and the
					// original exception is not passed on.
					onFailure(new Throwable(checkinPassageirosFragment.getString(R.string.erro_generico)), response);
				}
			}
			
			@Override
			public void onFailure(Throwable e, String response) {
				// The error is shown from the Throwable alone, and the response text is not passed
				// to Helper.
				Helper.getError(checkinPassageirosFragment.getActivity(), e);
				super.onFailure(e, response);
			}
			
			@Override
			public void onFinish() {
				// Runs after success or failure and closes the dialog opened in
				// actionGetSeatGroup.
				progDialog.dismiss();
			}
			
		};
	}
}
