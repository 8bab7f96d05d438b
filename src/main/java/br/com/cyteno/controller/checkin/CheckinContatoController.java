/*
 * Saves a check-in contact's preferences. salvarPreferencias posts the request as JSON to the
 * UpdateAgentPreferences service through WebService.postTudoAzul, and a fresh response handler
 * shows a progress dialog while the call runs. On success it notifies the CheckinContatoFragment,
 * and otherwise it shows the server's error message. The activity is taken once in the
 * constructor, so the fragment must already be attached to one when the controller is created.
 */
package br.com.cyteno.controller.checkin;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinContatoFragment;
import br.com.cyteno.model.bean.webservice.request.UpdatePreferencesRequest;
import br.com.cyteno.model.bean.webservice.response.UpdatePreferencesResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class CheckinContatoController {

	private AsyncHttpResponseHandler responseHandlerUpdatePreferences;
	private FragmentActivity fragmentActivityPai;
	private ProgressDialog progDialogUpdateAgent;
	private CheckinContatoFragment checkinContatoFragment;
	
	public CheckinContatoController(CheckinContatoFragment pCheckinContatoFragment) {
		checkinContatoFragment = pCheckinContatoFragment;
		fragmentActivityPai = pCheckinContatoFragment.getActivity();
	}
	
	// Chama o serviço
	public void salvarPreferencias(UpdatePreferencesRequest updatePreferencesRequest) {
		// The handler is created before posting, so its onStart can open the dialog that its
		// onFinish later dismisses.
		initResponseUpdateAgentPreferences();
		
		Gson gson = new Gson();
		String jsonBody = "";
		jsonBody = gson.toJson(updatePreferencesRequest);
		
		WebService.postTudoAzul(fragmentActivityPai, "TudoAzulMobileManager.svc/UpdateAgentPreferences", jsonBody, responseHandlerUpdatePreferences);
	}
	
	private void initResponseUpdateAgentPreferences() {
		responseHandlerUpdatePreferences = new AsyncHttpResponseHandler() {
			
			UpdatePreferencesResponse resultadoResponse;
			
			@Override
			public void onStart() {
				progDialogUpdateAgent = DialogUtil.showProgressDialog(fragmentActivityPai,
						R.string.general_progress_dialog_title,
						R.string.general_progress_dialog_salvando_alteracoes);
			}
			
			@Override
			public void onSuccess(String response) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				try {
					resultadoResponse = gson.fromJson(response, UpdatePreferencesResponse.class);
					if (resultadoResponse.getResultado().getSucesso()) {
						checkinContatoFragment.preferenciasSalvasSucesso();
					} else {
						DialogUtil.showAlertDialog(fragmentActivityPai,
								R.string.generico_azul_linhas_aereas,
								resultadoResponse.getResultado().getErrorMessage());
					}
				} catch (Exception e) {
					// A body that fails to parse, or a reply without resultado, becomes a generic
					// error routed through onFailure, the same path a transport failure takes.
					onFailure(
							new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)),
							response);
				}
			}
			
			@Override
			public void onFailure(Throwable e, String response) {
				// This only shows the error. The dialog is closed in onFinish, not here.
				Helper.getError(fragmentActivityPai, e);
			}
			
			@Override
			public void onFinish() {
				progDialogUpdateAgent.dismiss();
			}
		};
	}
}
