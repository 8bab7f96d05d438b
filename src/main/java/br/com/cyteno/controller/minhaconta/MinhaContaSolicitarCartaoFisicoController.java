package br.com.cyteno.controller.minhaconta;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import br.com.cyteno.R;
import br.com.cyteno.fragment.minhaconta.MinhaContaSolicitarCartaoFisicoFragment;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.GetPhysicalCardRequest;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.GetPhysicalCardResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Each call rebuilds its own handler before posting. The progress dialog field set in that
 * handler's onStart is the one its onFinish dismisses.
 */
public class MinhaContaSolicitarCartaoFisicoController {

	/**
	 * Fragment que dá acesso a este controller
	 */
	private MinhaContaSolicitarCartaoFisicoFragment minhaContaSolicitarCartaoFisicoFragment;
	
	/**
	 * ResponseHandler para o método GetAgent
	 */
	private AsyncHttpResponseHandler responseHandlerGetAgent;
	/**
	 * ProgressDialog do método GetAgent
	 */
	private ProgressDialog progDialogGetAgent;
	
	/**
	 * ResponseHandler para o método GetPhysicalCard
	 */
	private AsyncHttpResponseHandler responseHandlerGetPhysicalCard;
	/**
	 * ProgressDialog do método GetPhysicalCard
	 */
	private ProgressDialog progDialogGetPhysicalCard;
	
	/**
	 * Activity pai desta Fragment, ou Activity que contenha esta Fragment
	 */
	FragmentActivity fragmentActivityPai;
	
	public MinhaContaSolicitarCartaoFisicoController(MinhaContaSolicitarCartaoFisicoFragment minhaContaSolicitarCartaoFisicoFragment){
		this.minhaContaSolicitarCartaoFisicoFragment = minhaContaSolicitarCartaoFisicoFragment;
		// The activity is read only once, so the fragment must already be attached: getActivity()
		// returns null before that. Every call below passes this value on.
		this.fragmentActivityPai = minhaContaSolicitarCartaoFisicoFragment.getActivity();
	}
	
	/** Cria uma requisição de dados, e executa o WebService */
	public void requisitarMeusDados(GetAgentRequest agentRequest) {
		initResponseHandlerGetAgent();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(agentRequest);
		String service = "TudoAzulMobileManager.svc/GetAgent";

		WebService.postTudoAzul(fragmentActivityPai, service, jsonBody, responseHandlerGetAgent);
	}

	private void initResponseHandlerGetAgent() {
		responseHandlerGetAgent = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// Ao iniciar o WebService, exibe um ProgressDialog
				progDialogGetAgent = DialogUtil.showProgressDialog(
						fragmentActivityPai,
						R.string.general_progress_dialog_title,
						R.string.fragment_minha_conta_solicitar_cartao_progress_dialog_carregando_informacoes
						);
			}

			@Override
			public void onSuccess(String response) {
				// The date pattern has no time zone, so dates in the response are parsed in the
				// device's default zone.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				// A missing result block, or any exception thrown while the fragment shows the
				// data, also lands in the catch. It is then reported as the generic error.
				try {
					GetAgentResponse resultadoResponse = gson.fromJson(response, GetAgentResponse.class) ;

					if (resultadoResponse.getResultado().getSucesso()) {
						UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
						
						user.setAgentBean(resultadoResponse);
						
						minhaContaSolicitarCartaoFisicoFragment.mostrarDados();
					} else {
						// Exibe um AlertDialog em caso de Falha no WebService
						DialogUtil.showAlertDialog(
								fragmentActivityPai, 
								R.string.erro_titulo,
								resultadoResponse.getResultado().getErrorMessage());
						
						// After the error alert, popping inclusively from the first back stack
						// entry removes every transaction on the stack. With an empty stack
						// nothing is popped.
						FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
						if(fragmentManager.getBackStackEntryCount()>0){
							int id = fragmentManager.getBackStackEntryAt(0).getId();
							fragmentManager.popBackStack(id,FragmentManager.POP_BACK_STACK_INCLUSIVE);									
						}
					}
				} catch (Exception e) {
					// Se não conseguir formar um JSON com esta Classe,
					// então chama-se imediatamente o handler onFailure.
					onFailure(new Exception(
							fragmentActivityPai.getResources().getString(R.string.erro_generico)), 
							response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
			}

			@Override
			public void onFinish() {
				// This relies on onStart having run first to create the dialog.
				progDialogGetAgent.dismiss();
			}
		};
	}
	
	/** Cria uma requisição de dados, e executa o WebService */
	public void solicitarCartaoFisico(GetPhysicalCardRequest getPhysicalCardResponse) {
		initResponseHandlerGetPhysicalCard();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(getPhysicalCardResponse);
		String service = "LoyaltyManager.svc/GetPhysicalCard";

		WebService.postTudoAzul(fragmentActivityPai, service, jsonBody, responseHandlerGetPhysicalCard);
	}

	private void initResponseHandlerGetPhysicalCard() {
		responseHandlerGetPhysicalCard = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				// Ao iniciar o WebService, exibe um ProgressDialog
				progDialogGetPhysicalCard = DialogUtil.showProgressDialog(
						fragmentActivityPai,
						R.string.general_progress_dialog_title,
						R.string.fragment_minha_conta_solicitar_cartao_progress_dialog_solicitando_novo_cartao
						);
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				try {
					GetPhysicalCardResponse resultadoResponse = gson.fromJson(response, GetPhysicalCardResponse.class) ;

					// Unlike GetAgent, a failed card request only shows the alert and leaves the
					// back stack as it is.
					if (resultadoResponse.getResultadoBean().getSucesso()) {
						minhaContaSolicitarCartaoFisicoFragment.cartaoSolicitadoComSucesso();
					} else {
						// Exibe um AlertDialog em caso de Falha no WebService
						DialogUtil.showAlertDialog(
								fragmentActivityPai, 
								R.string.erro_titulo,
								resultadoResponse.getResultadoBean().getErrorMessage());
					}
				} catch (Exception e) {
					// Se não conseguir formar um JSON com esta Classe,
					// então chama-se imediatamente o handler onFailure.
					onFailure(new Exception(
							fragmentActivityPai.getResources().getString(R.string.erro_generico)), 
							response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
			}

			@Override
			public void onFinish() {
				progDialogGetPhysicalCard.dismiss();
			}
		};
	}
	
}
