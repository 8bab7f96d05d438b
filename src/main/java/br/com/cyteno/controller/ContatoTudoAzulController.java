/*
 * Requests agent data from the GetAgent service for the contact fragment. requisitarMeusDados
 * rebuilds the response handler, serializes the caller's request with Gson and posts it. The
 * handler shows a progress dialog in onStart. On a successful result it stores the whole response
 * on the UsuarioTudoAzul singleton, then asks the fragment to display the telephone. A failed
 * result shows the server message and unwinds the back stack, and parse errors go to onFailure.
 * progDialog is shared by the callbacks and is assigned only in onStart.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import br.com.cyteno.R;
import br.com.cyteno.fragment.sobretudoazul.ContatoTudoAzulFragment;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ContatoTudoAzulController {

	private ProgressDialog								progDialog;
	private ContatoTudoAzulFragment						contatoTudoAzulFragment;
	private FragmentActivity							fragmentActivityPai;

	private AsyncHttpResponseHandler					responseHandlerGetAgent;

	public ContatoTudoAzulController( ContatoTudoAzulFragment fragment ) {

		this.contatoTudoAzulFragment = fragment;
		fragmentActivityPai 			 = contatoTudoAzulFragment.getActivity();
	}

	/**
	 * Método responsável por realizar a requisicao (através do WebService) do agente.
	 *
	 * @param 		getAgentRequest			Dados necessarios para requisicao do agente.
	 */
	public void requisitarMeusDados( GetAgentRequest getAgentRequest ) {

		// postTudoAzul is given the field, which would still be null on the first call if this
		// line were moved after the post.
		initResponseHandlerGetAgent();

		String servico 							= "TudoAzulMobileManager.svc/GetAgent";

		Gson gson	= new Gson();

		String jsonParams 						= gson.toJson( getAgentRequest );

		WebService.postTudoAzul(fragmentActivityPai,servico, jsonParams, responseHandlerGetAgent);

	}

	/**
	 * Iniciacializa o handler de resposta do serviço.
	 */
	private void initResponseHandlerGetAgent() {

		responseHandlerGetAgent = new AsyncHttpResponseHandler() {

			GetAgentResponse resultadoResponse;

			@Override
			public void onStart() {

				// The dialog is kept in the controller field so that onFailure and onFinish, which
				// run later, can dismiss it.
				progDialog = DialogUtil.showProgressDialog( fragmentActivityPai,
						R.string.fragment_checkin_progress_dialog_title,
						R.string.fragment_checkin_progress_dialog_msg );
			}

			@Override
			public void onSuccess(String response){

				GsonBuilder gsonBuilder = new GsonBuilder();

				gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				final Gson gson = gsonBuilder.create();

				try
				{
					resultadoResponse = gson.fromJson( response, GetAgentResponse.class );

					// With three screens on the back stack, the failure branch reads the id of
					// entry 0 and pops inclusively, which removes all three; with an empty stack
					// it only shows the alert.
					if( resultadoResponse.getResultado().getSucesso() ) {

						UsuarioTudoAzul usuarioTudoAzul = UsuarioTudoAzul.getInstance();

						// The complete response is stored, not just part of it, and
						// displayTelephone is only called after the singleton has been updated.
						usuarioTudoAzul.setAgentBean( resultadoResponse );
                        contatoTudoAzulFragment.displayTelephone();
					}
					else {
						//exibe mensagem e volta à primeira tela do backstack
						DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, resultadoResponse.getResultado().getErrorMessage());

						//obtem o FragmentManager
						FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();

						//verifica se existe tela no backstack
						if (fragmentManager.getBackStackEntryCount() > 0) {

							//obtem o id da primeira tela do backstack
							int fragmentId =  fragmentManager.getBackStackEntryAt(0).getId();

							//desempilha o backstack ate a tela indicada
							fragmentManager.popBackStack(fragmentId, fragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					}
				}
				catch ( Exception e )
				{
					// onFailure is called directly from here, so progDialog is dismissed once in
					// onFailure and then again in onFinish.
					onFailure( new Exception( fragmentActivityPai.getResources().getString( R.string.erro_generico ) ), response );
				}
			}

			@Override
			public void onFailure(Throwable error, String content){
				progDialog.dismiss();
				Helper.getError(fragmentActivityPai, error);
			}

			@Override
			public void onFinish(){
				progDialog.dismiss();
			}
		};

	}

}
