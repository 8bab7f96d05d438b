/*
 * Drives the edit-registration screen through three separate web-service calls: look up an address
 * by postal code, load the agent's data, and save changes to the account. Each public action first
 * rebuilds its own response handler, then serializes the request bean with Gson and posts it to a
 * fixed service path. All requests go through the parent activity captured when the controller is
 * built. Each handler shows its own progress dialog in onStart and dismisses it in onFinish. On
 * success it hands the result back to the fragment; any exception while parsing or reading the
 * response is passed to onFailure as the generic error message. Saving writes Date fields with
 * DotNetDate, while every response is read with one fixed date pattern.
 */
package br.com.cyteno.controller.minhaconta;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.fragment.minhaconta.MinhaContaAlterarCadastro;
import br.com.cyteno.model.bean.webservice.request.GetAddressByZipCodeRequest;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.UpdateAgentAccountRequest;
import br.com.cyteno.model.bean.webservice.response.GetAddressByZipCodeResponse;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.UpdateAgentAccountResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;

/**
 * Controllador MinhaContaAlterarCadastro
 */
public class MinhaContaMeuCadastroController {

	private MinhaContaAlterarCadastro minhaContaAlterarCadastro;
	/**
	 * Captured once in the constructor, so the fragment must already be attached when the
	 * controller is created; every dialog, resource lookup and request uses this value.
	 */
	private FragmentActivity fragmentActivityPai;
	private AsyncHttpResponseHandler responseHandlerGetAddress;
	private AsyncHttpResponseHandler responseHandlerGetAgent;
	private AsyncHttpResponseHandler responseHandlerUpdateAccount;
	/**
	 * Each call keeps its own dialog field, so a running request never dismisses the dialog that
	 * belongs to another request.
	 */
	private ProgressDialog progDialogGetAgent;
	private ProgressDialog progDialogUpdateAgent;
	private ProgressDialog progDialogGetAddress;

    public MinhaContaMeuCadastroController( MinhaContaAlterarCadastro minhaContaAlterarCadastro ) {
        this.minhaContaAlterarCadastro = minhaContaAlterarCadastro;
        this.fragmentActivityPai = minhaContaAlterarCadastro.getActivity();
    }
    
	//Actions

    public void actionGetAddress( GetAddressByZipCodeRequest getAddressByZipCodeRequest ) {

    	// The handler has to exist before postTudoAzul receives it, so it is rebuilt first on
    	// every call.
    	initResponseHandlerGetAddress();
    	
    	//Trabalhar com requisições e a formatação delas
    	Gson gson = new Gson();
    	
    	String jsonBody = gson.toJson(getAddressByZipCodeRequest);
    	
    	String service = "ServiceManager.svc/GetAddressByZipCode";
    	
        WebService.postTudoAzul(this.fragmentActivityPai, service, jsonBody, responseHandlerGetAddress);

    }

	/**
	 * Inicializa Objeto responsável por lidar com a resposta do webservice quando o endereço é requisitado pelo CEP
	 */
	private void initResponseHandlerGetAddress() {

		responseHandlerGetAddress = new AsyncHttpResponseHandler() {

			// Holds the most recent parsed response for this handler instance only.
			GetAddressByZipCodeResponse getAddressByZipCodeResponse;

			@Override
			public void onStart() {

				progDialogGetAddress = DialogUtil
						.showProgressDialog(
								fragmentActivityPai,
								R.string.general_progress_dialog_title,
								R.string.general_progress_dialog_procurando_endereco);

			}

			@Override
			public void onFinish() {
				progDialogGetAddress.dismiss();
			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					getAddressByZipCodeResponse = gson.fromJson(response,
							GetAddressByZipCodeResponse.class);

					// No success check is made here: the fragment gets the whole parsed response
					// and has to inspect its result itself.
					minhaContaAlterarCadastro
							.onGetAddressResponse(getAddressByZipCodeResponse);

				} catch (Exception e) {
					onFailure(
							new Exception(
									fragmentActivityPai.getResources()
											.getString(R.string.erro_generico)),
							response);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Only reports the error; the progress dialog is left to onFinish.
				Helper.getError(fragmentActivityPai, error);
			}
		};

	}
	
	
	
    /**
     * Posts the edited account data; success calls cadastroSalvoSucesso on the fragment.
     */
    public void salvarCadastro(UpdateAgentAccountRequest updateAgentAccountRequest) {

    	initResponseUpdateAgentAccount();
    	
    	//Trabalhar com requisições e a formatação delas
    	final DotNetDate ds = new DotNetDate();
    	GsonBuilder gsonb = new GsonBuilder();
    	// Date fields in the request are written by DotNetDate instead of Gson's default date
    	// form.
    	gsonb.registerTypeAdapter(Date.class, ds);
    	Gson gson = gsonb.create();

    	String jsonBody = gson.toJson(updateAgentAccountRequest);
    	
    	String service = "TudoAzulMobileManager.svc/UpdateAgentAccount";
    	
        WebService.postTudoAzul(this.fragmentActivityPai, service, jsonBody, responseHandlerUpdateAccount);
    }

	/**
	 * Inicializa Objeto responsável por lidar com a resposta do webservice quando um Agente tem seus dados alterados
	 */
	private void initResponseUpdateAgentAccount() {

		responseHandlerUpdateAccount = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

				progDialogUpdateAgent = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.general_progress_dialog_title, R.string.general_progress_dialog_salvando_alteracoes);

			}

			@Override
			public void onFinish() {
				progDialogUpdateAgent.dismiss();
			}

			@Override
			public void onSuccess(String response) {

				// Response dates are parsed with a pattern that has second precision and no
				// time-zone part.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {

					UpdateAgentAccountResponse resultadoResponse = gson.fromJson( response, UpdateAgentAccountResponse.class );

					if (resultadoResponse.getResultado().getSucesso()) {

						minhaContaAlterarCadastro.cadastroSalvoSucesso();

					} else {

						// On failure the alert shows the error message text returned by the
						// server, not a local string.
						DialogUtil.showAlertDialog(fragmentActivityPai,
								R.string.erro_titulo,
								resultadoResponse.getResultado()
										.getErrorMessage());
					}

				} catch (Exception e) {
					onFailure(new Exception(fragmentActivityPai.getResources()
							.getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				
				Helper.getError( fragmentActivityPai, error );
			}
		};
	}

    /**
     * Loads the agent's data and, on success, has the fragment fill in its components.
     */
    public void requisitarMeusDados(GetAgentRequest agentRequest) {
    	
    	initResponseHandlerGetAgent();

		//Trabalhar com requisições e a formatação delas
		Gson gson = new Gson();
		
		String jsonBody = gson.toJson(agentRequest);
		
		String service = "TudoAzulMobileManager.svc/GetAgent";
		
		WebService.postTudoAzul(this.fragmentActivityPai, service, jsonBody, responseHandlerGetAgent);
		
	}
	
	/**
	 * Inicializa Objeto responsável por lidar com a resposta do webservice quando os dados do Agente são requisitados
	 */
	private void initResponseHandlerGetAgent() {
		
		responseHandlerGetAgent = new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {

				progDialogGetAgent = DialogUtil.showProgressDialog( fragmentActivityPai, R.string.general_progress_dialog_title, R.string.general_progress_dialog_coletando_informacoes );					
				
			}

			@Override
			public void onFinish() {
				progDialogGetAgent.dismiss();
			}

			@Override
			public void onSuccess( String response ) {

				Gson gson = new GsonBuilder()
						.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					GetAgentResponse resultadoResponse = gson.fromJson(response, GetAgentResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
						// The whole response is stored as the user's agent bean before the
						// fragment is told to load its components.
						user.setAgentBean( resultadoResponse );
						minhaContaAlterarCadastro.loadCadastroComponents();
					} else {
						// A result without success shows a fixed local message, not the server's
						// text.
						DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_minha_conta_mensagem_erro_buscar_dados);	
					}

				} catch (Exception e) {
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				Helper.getError( fragmentActivityPai, error );
			}
		};
	}
}
