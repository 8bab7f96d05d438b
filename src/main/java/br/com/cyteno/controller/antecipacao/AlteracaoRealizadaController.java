/*
 * Loads the complete booking for a record locator and opens the flights screen with it.
 * actionReserva shows a progress dialog and stops with an alert when offline. Otherwise it posts
 * the request with the application's session id. The handler then either replaces the current
 * fragment with the flights list or shows a mapped error message. The dialog is dismissed in
 * onFinish, which the HTTP library calls after success or failure.
 */
package br.com.cyteno.controller.antecipacao;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentTransaction;

import br.com.cyteno.R;
import br.com.cyteno.fragment.antecipacao.AlteracaoRealizadaFragment;
import br.com.cyteno.fragment.checkin.CheckinVoosFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.webservice.request.GetCompleteBookingRequest;
import br.com.cyteno.model.bean.webservice.response.CompleteBookingResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlteracaoRealizadaController {
	
	private ProgressDialog progDialog;
	private AlteracaoRealizadaFragment alteracaoRealizadaFragment;
	private AsyncHttpResponseHandler responseHandlerGetCompleBooking;
	
	/**
	 * All screen access goes through this fragment: its activity hosts the dialogs and its
	 * fragment manager performs the navigation.
	 */
	public AlteracaoRealizadaController(AlteracaoRealizadaFragment alteracaoRealizadaFragment) {
		this.alteracaoRealizadaFragment = alteracaoRealizadaFragment;
	}
	
	/**
	 * Replaces the main content area and adds the transaction to the back stack under the class
	 * name, so pressing back returns to this fragment.
	 */
	private void startFragmentVoos(List<BookingBean> listBookingBean) {
		FragmentTransaction transaction = alteracaoRealizadaFragment.getFragmentManager().beginTransaction();

		CheckinVoosFragment checkinVoosFragment = new CheckinVoosFragment();
		checkinVoosFragment.setListBookingBean(listBookingBean);
		// Define se o fragment de voos será para antecipação ou não
		checkinVoosFragment.setAntecipar(false);

		transaction.replace(R.id.activity_menu_meio_fragment, checkinVoosFragment,	CheckinVoosFragment.class.getName());
		transaction.addToBackStack(CheckinVoosFragment.class.getName());
		transaction.commit();
		
	}
	
    public void actionReserva(String recordLocator) {

        // The dialog is shown before the connectivity check, so the offline branch dismisses it
        // itself, because no request and no onFinish follow.
        this.progDialog = DialogUtil.showProgressDialog(alteracaoRealizadaFragment.getActivity(),
                                                        R.string.fragment_checkin_progress_dialog_title,
                                                        R.string.fragment_checkin_progress_dialog_msg);

        if (!Generico.isOnline(alteracaoRealizadaFragment.getActivity())) {
            progDialog.dismiss();
            DialogUtil.showAlertDialog(alteracaoRealizadaFragment.getActivity(), R.string.erro_titulo,
                                       R.string.erro_sem_conexao_internet);
        } else {

            GetCompleteBookingRequest getCompleteBookingRequest = new GetCompleteBookingRequest();
            // The validation flag is always sent as true for this lookup.
            getCompleteBookingRequest.setClearSaleValidation(true);
            getCompleteBookingRequest.setRecordLocator(recordLocator);

            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("sessionId", AzulApplication.getSessionId());

            Gson gson = new Gson();
            String json = gson.toJson(getCompleteBookingRequest);
            
            // The handler is created right before posting, and each call replaces the previous
            // one.
            initResponseHandlerGetCompleteBooking();

            WebService.postBooking(alteracaoRealizadaFragment.getActivity(), "getCompleteBooking", headers, json,
                    responseHandlerGetCompleBooking);
        }
    }
    
    private void initResponseHandlerGetCompleteBooking() {

        this.responseHandlerGetCompleBooking = new AsyncHttpResponseHandler() {

            CompleteBookingResponse resultadoResponse;

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String succes) {

                GsonBuilder gsonb = new GsonBuilder();
                Gson gson = gsonb.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                try {
                    resultadoResponse = gson.fromJson(succes, CompleteBookingResponse.class);

                    // Only a successful result navigates away; every other result stays on this
                    // screen with an alert.
                    if (resultadoResponse.getResultado().getSucesso()) {
                    	List<BookingBean> listBookingBean = new ArrayList<BookingBean>();
                    	// The flights screen takes a list, so the single converted booking is
                    	// wrapped in a one-element list.
                    	listBookingBean.add(resultadoResponse.parseToBookingBean());
                    	startFragmentVoos(listBookingBean);
                    } else {
                    	String errorMessage = resultadoResponse.getResultado().getErrorMessage();
						// Server messages are matched without regard to case. Both session
						// variants map to the expired-session text, and the not-found and
						// null-reference messages map to booking-not-found. Any other message is
						// shown as received. A null message throws, and the exception is
						// reported through the generic error dialog.
						if (errorMessage.equalsIgnoreCase("There's no session for that sessionId.")
								|| errorMessage.equalsIgnoreCase("There is no session with this sessionId")) {
							errorMessage = alteracaoRealizadaFragment.getString(R.string.fragment_checkin_error_sessao_expirada);
						} else if (errorMessage.equalsIgnoreCase("booking.error.notFound")
								|| errorMessage.equalsIgnoreCase("Object reference not set to an instance of an object.")) {
							errorMessage = alteracaoRealizadaFragment.getString(R.string.fragment_checkin_error_pnr_nao_encontrado);
						}
                        DialogUtil.showAlertDialog(alteracaoRealizadaFragment.getActivity(), R.string.erro_titulo,
                                                   errorMessage);
                    }
                } catch (Exception ex) {
                    // Parsing and conversion failures, including a null error message, are
                    // reported with the generic error text rather than the raw exception.
                    ex.printStackTrace();
                    onFailure(new Exception(alteracaoRealizadaFragment.getString(R.string.erro_generico)), succes);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
               // Transport errors and exceptions caught in onSuccess both end here and are passed
               // to Helper.getError with the activity.
               Helper.getError(alteracaoRealizadaFragment.getActivity(), error);
            }

            @Override
            public void onFinish() {
                // Runs after either success or failure, so the dialog opened by actionReserva is
                // dismissed on every completed request.
                progDialog.dismiss();
            }
        };
    }
	
}
