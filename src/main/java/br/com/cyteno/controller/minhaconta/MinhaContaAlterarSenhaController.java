/*
 * Sends a password change for the logged-in user. actionChangePassword first checks the session
 * through UserSessionController and hands it a callback that repeats the whole action on a new
 * controller. When the session is valid, it builds a new response handler, serializes a
 * ChangePasswordRequest to JSON and posts it with the session ID as a parameter. The handler shows
 * a progress dialog while the request runs. If the server reports success, it writes the new
 * password into the user singleton and notifies the fragment; otherwise it shows an error alert.
 */
package br.com.cyteno.controller.minhaconta;

import android.app.ProgressDialog;

import br.com.cyteno.R;
import br.com.cyteno.controller.UserSessionController;
import br.com.cyteno.fragment.minhaconta.MinhaContaAlterarSenha;
import br.com.cyteno.model.bean.webservice.request.ChangePasswordRequest;
import br.com.cyteno.model.bean.webservice.response.ChangePasswordResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

/**
 * Controllador MinhaContaAlterarSenha
 */
public class MinhaContaAlterarSenhaController {

	private MinhaContaAlterarSenha minhaContaAlterarSenha;
	private AsyncHttpResponseHandler responseHandlerChangePassword;
	/**
	 * Created in the handler's onStart and dismissed in onFinish, and also in onFailure.
	 */
	private ProgressDialog progDailog;
	private UsuarioTudoAzul user;

	/**
	 * Held until the asynchronous success callback runs, so the user singleton gets the new
	 * password only after the server confirms the change.
	 */
	private String newPassword;

    public MinhaContaAlterarSenhaController( MinhaContaAlterarSenha minhaContaAlterarSenha ) {
        this.minhaContaAlterarSenha = minhaContaAlterarSenha;
    }

    /**
     * Takes the current password and the new one; nothing is posted unless validateSessionID
     * returns true.
     */
    public void actionChangePassword(final String agentName, final String password, final String newPassword ){
        
		//  Task que pode ser enviada caso o sessionID esteja expirado
		CallBack task = new CallBack() {
			@Override
			public void executeTask(Object param) {
				// The retry builds a new controller for the same fragment, so it repeats
				// validation and gets its own handler and fields instead of reusing this
				// instance's state.
				MinhaContaAlterarSenhaController maCon = new MinhaContaAlterarSenhaController( minhaContaAlterarSenha );
				maCon.actionChangePassword(agentName, password, newPassword);
			}
		};

		
		UserSessionController sessionCont = new UserSessionController();
		// When validation fails, this call sends nothing; any later attempt depends on how the
		// task passed in is used.
		if (sessionCont.validateSessionID( minhaContaAlterarSenha.getActivity(), task ) ) {
			this.newPassword = newPassword;
			
			// Rebuilt on every call, so each request has its own handler and its own parsed result
			// field.
			initResponseHandlerChangePassword();
			
			//Trabalhar com requisições e a formatação delas
			Gson gson = new Gson();
			user = UsuarioTudoAzul.getInstance();
			
			ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(agentName, password, newPassword);
			
			String jsonBody = gson.toJson(changePasswordRequest);
			
			String service = "TudoAzulMobileManager.svc/ChangePassword";

			HashMap<String, String> hashMap = new HashMap<String, String>();
			// The session ID goes in the parameter map under "sessionId", separate from the JSON
			// body.
			hashMap.put("sessionId", user.getSessionID());

			WebService.postTudoAzul(minhaContaAlterarSenha.getActivity(), service, hashMap, jsonBody, responseHandlerChangePassword);

        }
    }
    
	/**
	 * Inicializa Objeto responsável por lidar com a resposta do webservice quando a senha é requisitada para ser alterada
	 */
	private void initResponseHandlerChangePassword() {

		responseHandlerChangePassword = new AsyncHttpResponseHandler() {
			
			ChangePasswordResponse resultadoResponse;
			
			@Override
			public void onStart() {
				progDailog = DialogUtil.showProgressDialog(minhaContaAlterarSenha.getActivity(),
						R.string.fragment_checkin_progress_dialog_title,
						R.string.fragment_checkin_progress_dialog_msg);
			}

			@Override
			public void onFinish() {
				progDailog.dismiss();
			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder()
						.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					resultadoResponse = gson.fromJson(response, ChangePasswordResponse.class);
					
					// A response without a result object throws here, and the catch below turns it
					// into the generic error.
					if( resultadoResponse.getResultado().getSucesso() ) {
						
						user = UsuarioTudoAzul.getInstance();
						user.setSenha(newPassword);
						
						minhaContaAlterarSenha.senhaAlteradaSucesso();
					} else {
						//TODO: Mensagem de Erro
						DialogUtil.showAlertDialog(minhaContaAlterarSenha.getActivity(), R.string.erro_titulo, R.string.menu_esquerda_erro_login);
					}					
				} catch( Exception e ) {
					// Any parse or null failure is reported as the generic error string, with the
					// raw response passed as content.
					onFailure( new Exception(minhaContaAlterarSenha.getActivity().getResources().getString(R.string.erro_generico)), response);
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				
				progDailog.dismiss();
				
				Helper.getError( minhaContaAlterarSenha.getActivity(), error );
			}
		};
		
	}
}
