/*
 * Drives the last steps of seat check-in and commits a single passenger's check-in, reporting that
 * result to a caller-supplied CallBack. The check-in steps fetch boarding passes one passenger
 * request at a time, turn each returned pass into FlightInformationBean entries, and then open the
 * finished check-in screen. Both flows first check the session through the inherited
 * isValidSession and post JSON with the session id to WebService.postCheckinOperation. They also
 * share the progDialog field for their progress dialog. The reprint flow chains itself, with each
 * successful response sending the next request until reprintBoardingPassRequestList is exhausted,
 * so the list must be filled before reprintBoardingPass is called.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentTransaction;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinAssentosFragment;
import br.com.cyteno.fragment.checkin.CheckinFinalizadoFragment;
import br.com.cyteno.model.bean.FlightInformationBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.ReprintBoardingPassBean;
import br.com.cyteno.model.bean.ResultadoBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.CommitRequest;
import br.com.cyteno.model.bean.webservice.request.ReprintBoardingPassRequest;
import br.com.cyteno.model.bean.webservice.response.CommitResponse;
import br.com.cyteno.model.bean.webservice.response.ReprintBoardingPassBeansResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.checkin.CheckinUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CheckinAssentoController extends SessionManager {

	private CheckinAssentosFragment checkinAssentosFragment;
	private AsyncHttpResponseHandler responseHandlerReprintBoardingPass;
	private ProgressDialog progDialog;
	private List<ReprintBoardingPassRequest> reprintBoardingPassRequestList;
	/**
	 * This is the position of the request being sent. It only moves forward, after a successful
	 * response, and nothing here resets it; flightInformationList only drops the entries of a failed step.
	 */
	private int reprintBoardingPassRequestListIndex;
	private AsyncHttpResponseHandler responseHandlerCommit;
	/**
	 * Collects the boarding-pass entries built across all reprint responses: one per passenger
	 * pass, plus one per infant pass that has a code. It is handed to the finished check-in screen
	 * once the last request succeeds.
	 */
	public List<FlightInformationBean> flightInformationList;
	
	public CheckinAssentoController(CheckinAssentosFragment pCheckinAssentosFragment) {
		
		super();
		
		checkinAssentosFragment = pCheckinAssentosFragment;
		reprintBoardingPassRequestList = new ArrayList<ReprintBoardingPassRequest>();
		flightInformationList = new ArrayList<FlightInformationBean>();
	}
	
	public void reprintBoardingPass() {
		
		// When the session check fails, nothing is sent and no dialog is shown. The list must hold
		// an element at the current index, or get throws before any request goes out.
		if (isValidSession(checkinAssentosFragment)) {
			progDialog = DialogUtil.showProgressDialog(checkinAssentosFragment.getActivity(), R.string.fragment_checkin_marcacao_assento_progress_dialog_title, R.string.general_progress_dialog_msg);
			actionReprintBoardingPass(reprintBoardingPassRequestList.get(reprintBoardingPassRequestListIndex));
		}
	}
	
	private void actionReprintBoardingPass(ReprintBoardingPassRequest reprintBoardingPassRequest) {
		
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
		String jsonBody = "";
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("sessionId", AzulApplication.getSessionId());
		jsonBody = gson.toJson(reprintBoardingPassRequest);
		// A new handler is built for every request. It reads the shared index and request list
		// when the response arrives, rather than keeping this request.
		initResponseHandlerReprintBoardingPass();
		WebService.postCheckinOperation(checkinAssentosFragment.getActivity(), "reprintBoardingPass", hashMap, jsonBody, responseHandlerReprintBoardingPass);
	}

	private void initResponseHandlerReprintBoardingPass() {
		
		responseHandlerReprintBoardingPass = new AsyncHttpResponseHandler() {
			
			ReprintBoardingPassBeansResponse resultadoResponse;

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				// The size and index at entry are remembered so that a failure in this step can
				// undo only the entries added by this response.
				int startSize = flightInformationList.size();
				int startIndex = reprintBoardingPassRequestListIndex;
				try {
					resultadoResponse = gson.fromJson(response, ReprintBoardingPassBeansResponse.class);
					// When the server reports failure, no entries are added and the index does not
					// move, so calling reprintBoardingPass again resends the same request.
					if (resultadoResponse.getResultado().getSucesso()) {
						//Salva no objeto flightInformation baseado no ReprintBoardingPassBean
						for (int i = 0; i < resultadoResponse.getListReprintBoardingPassBean().size(); i++) {
							ReprintBoardingPassBean reprintBoardingPassBean = resultadoResponse.getListReprintBoardingPassBean().get(i);
							
							//Adiciona o objeto a lista de flightInformation
							FlightInformationBean flightInformationBean = new FlightInformationBean();
							flightInformationBean.setArrivalStation(reprintBoardingPassBean.getSegment().getArrivalAirportCode());
							flightInformationBean.setBarCode(CheckinUtil.getBarcode(reprintBoardingPassBean.getInfraeroCode2D()));
							flightInformationBean.setBoardingZone(reprintBoardingPassBean.getBoardingZone());
							flightInformationBean.setDepartureStation(reprintBoardingPassBean.getSegment().getDepartureAirportCode());
							flightInformationBean.setEliteTier(reprintBoardingPassBean.getEliteTier());
							flightInformationBean.setFlightNumber(String.valueOf(reprintBoardingPassBean.getSegment().getFlightNumber()));
							flightInformationBean.setPassengerName(reprintBoardingPassBean.getNomeCliente());
							flightInformationBean.setRecordLocator(checkinAssentosFragment.getBooking().getRecordLocator());
							flightInformationBean.setsTDString(reprintBoardingPassBean.getBoardDate());
							flightInformationBean.setSeat(reprintBoardingPassBean.getSeat());
							flightInformationBean.setSequenceNumber(reprintBoardingPassBean.getSequential());
							// The passenger number comes from the request at the current index,
							// which still points at this response's request because the index is
							// only advanced after the loop.
							flightInformationBean.setPassengerNumber(reprintBoardingPassRequestList.get(reprintBoardingPassRequestListIndex).getPassengerIndex());
							flightInformationBean.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBean.getPassengerNumber(), checkinAssentosFragment.getBooking()));
							flightInformationList.add(flightInformationBean);

							//Pega o bcbp do infant e salva no objeto flightInformation do infant se houver.
							if (reprintBoardingPassBean.getInfant() && !reprintBoardingPassBean.getInfantInfraeroCode2D().equals("")) {
								FlightInformationBean flightInformationBeanInf = new FlightInformationBean();
								flightInformationBeanInf.setArrivalStation(reprintBoardingPassBean.getSegment().getArrivalAirportCode());
								flightInformationBeanInf.setBarCode(CheckinUtil.getBarcode(reprintBoardingPassBean.getInfantInfraeroCode2D()));
								flightInformationBeanInf.setBoardingZone(reprintBoardingPassBean.getBoardingZone());
								flightInformationBeanInf.setDepartureStation(reprintBoardingPassBean.getSegment().getDepartureAirportCode());
								flightInformationBeanInf.setEliteTier(reprintBoardingPassBean.getEliteTier());
								flightInformationBeanInf.setFlightNumber(String.valueOf(reprintBoardingPassBean.getSegment().getFlightNumber()));
								flightInformationBeanInf.setPassengerName(reprintBoardingPassBean.getInfantName());
								flightInformationBeanInf.setRecordLocator(checkinAssentosFragment.getBooking().getRecordLocator());
								flightInformationBeanInf.setsTDString(reprintBoardingPassBean.getBoardDate());
								flightInformationBeanInf.setSeat("");
								flightInformationBeanInf.setSequenceNumber(reprintBoardingPassBean.getSequential());
								flightInformationBeanInf.setPassengerNumber(reprintBoardingPassRequestList.get(reprintBoardingPassRequestListIndex).getPassengerIndex());
								flightInformationBeanInf.setSsr(CheckinUtil.getListSSRCodeFromPassengerNumber(flightInformationBeanInf.getPassengerNumber(), checkinAssentosFragment.getBooking()));
								flightInformationList.add(flightInformationBeanInf);
							}
						}
						
						// listIterator(index).hasNext() is true while index < size. With three
						// requests, the index goes 0, 1, 2 and sends each one, and reaching 3 ends
						// the chain and opens the finished screen.
						reprintBoardingPassRequestListIndex++;
						if (reprintBoardingPassRequestList.listIterator(reprintBoardingPassRequestListIndex).hasNext())
							actionReprintBoardingPass(reprintBoardingPassRequestList.get(reprintBoardingPassRequestListIndex));
						else {
							//Carrega objetos flightInformation ao objeto CheckinFinalizadoFragment e chamacao
							progDialog.dismiss();
							// The finished screen replaces the seat screen in the content
							// container and is added to the back stack under the seat fragment's
							// tag, so going back returns to seat selection.
							FragmentTransaction transaction = checkinAssentosFragment.getActivity().getSupportFragmentManager().beginTransaction();
							CheckinFinalizadoFragment checkinFinalizadoFragment = new CheckinFinalizadoFragment();
							// getSTD gives the departure time of the first segment of the selected
							// journey, and this can be null when no booking journey matches.
							checkinFinalizadoFragment.setDataEmbarque(getSTD());
							checkinFinalizadoFragment.setJourneysMap(checkinAssentosFragment.getJourneyAvailable());
							checkinFinalizadoFragment.setPassengersMap(checkinAssentosFragment.getPassengerAvailable());
							checkinFinalizadoFragment.setFlightInformationList(flightInformationList);
							checkinFinalizadoFragment.setBookingBean(checkinAssentosFragment.getBooking());
							transaction.replace(R.id.activity_menu_meio_fragment, checkinFinalizadoFragment, CheckinFinalizadoFragment.class.getName());
							transaction.addToBackStack(checkinAssentosFragment.getTag());
							transaction.commit();
						}
					} else
						onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), response);
				} catch (Exception e) {
					// The catch also receives exceptions thrown after the index was advanced, from
					// sending the next request or from the fragment transaction. This step's
					// entries are dropped only when the index has not moved. For example, with
					// startSize 2 and an exception after two new entries, subList(2, 4) is cleared
					// and the list returns to size 2.
					if (reprintBoardingPassRequestListIndex == startIndex)
						flightInformationList.subList(startSize, flightInformationList.size()).clear();
					onFailure(new Throwable(checkinAssentosFragment.getString(R.string.erro_generico)), response);
				}
			}
			
			@Override
			public void onFailure(Throwable e, String response) {
				
				// Closes the dialog opened by reprintBoardingPass, so the chain stops with the
				// error shown. The index still points at the failed request.
				progDialog.dismiss();
				Helper.getError(checkinAssentosFragment.getActivity(), e);
				
				super.onFailure(e, response);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		};
	}
	
	/**
	 * Unlike the reprint flow, the dialog here is opened in the handler's onStart, and the caller
	 * learns the outcome only through callBack.
	 */
	public void actionCommit(int passengerNumber, final CallBack<CommitResponse> callBack) {
		
		if (isValidSession(checkinAssentosFragment)) {
			CommitRequest commitRequest = new CommitRequest();
			commitRequest.setPassengerIndex(passengerNumber);
			commitRequest.setSaveComment(false);
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("sessionId", AzulApplication.getSessionId());
			String jsonBody = "";
			Gson gson = new Gson();
			jsonBody = gson.toJson(commitRequest);
			
			initResponseHandlerCommit(callBack);
			
			WebService.postCheckinOperation(checkinAssentosFragment.getActivity(), "commit", hashMap, jsonBody, responseHandlerCommit);
		}
	}
	
	private void initResponseHandlerCommit(final CallBack<CommitResponse> callBack) {
		
		responseHandlerCommit = new AsyncHttpResponseHandler() {
			
			CommitResponse resultadoResponse;

			@Override
			public void onStart() {
				
				progDialog = DialogUtil.showProgressDialog(checkinAssentosFragment.getActivity(), R.string.fragment_checkin_marcacao_assento_progress_dialog_title, R.string.general_progress_dialog_msg);
			}

			@Override
			public void onSuccess(String response) {
				
				Gson gson = new Gson();
				resultadoResponse = gson.fromJson(response, CommitResponse.class);
			}
			
			@Override
			public void onFailure(Throwable e, String response) {
				
				// A transport failure becomes a CommitResponse with sucesso false and the
				// throwable's message, or its toString when the message is null. The callback then
				// still gets a ResultadoBean to check.
				resultadoResponse = new CommitResponse();
				resultadoResponse.setResultadoBean(new ResultadoBean());
				resultadoResponse.getResultadoBean().setSucesso(false);
				resultadoResponse.getResultadoBean().setErrorMessage(e.getMessage() == null ? e.toString() : e.getMessage());
			}
			
			@Override
			public void onFinish() {
				
				// onFinish runs after onSuccess or onFailure, so resultadoResponse has been set by
				// then. progDialog is the field shared with the reprint flow, holding the dialog
				// opened in this handler's onStart.
				progDialog.dismiss();
				callBack.executeTask(resultadoResponse);
			}
		};
	}
	
	/**
	 * Scans the journeys map in its iteration order and stops at the first key whose value is
	 * true. If none is true, the last key scanned is used, and with an empty map the key stays 0.
	 * For example, 0→false, 1→true selects journey 1. The method returns the std of the first
	 * segment of the booking journey whose Navitaire index equals that key, or null when none
	 * matches.
	 */
	public Date getSTD() {
		//Pega o jno que esta marcado
		Integer journeyIndex = 0;
		for(Iterator<Integer> i = checkinAssentosFragment.getJourneysMap().keySet().iterator(); i.hasNext(); ){
			journeyIndex = i.next();
			if (checkinAssentosFragment.getJourneysMap().get(journeyIndex))
				break;
		}
		
		for (JourneyBean journeyBean: checkinAssentosFragment.getBooking().getJourneys()) {
			if (journeyBean.getJourneyNavitaireIndex().compareTo(journeyIndex) == 0) {
				return journeyBean.getSegments().get(0).getStd();
			}
		}
		
		return null;
	}
	
	public List<ReprintBoardingPassRequest> getReprintBoardingPassRequestList() {
		
		return reprintBoardingPassRequestList;
	}

	/**
	 * Only the list reference is replaced. The request index keeps its current value and applies
	 * to the new list.
	 */
	public void setReprintBoardingPassRequestList(List<ReprintBoardingPassRequest> reprintBoardingPassRequestList) {
		
		this.reprintBoardingPassRequestList = reprintBoardingPassRequestList;
	}
}
