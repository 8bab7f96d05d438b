/*
 * Backs the preferences screen. It loads the station list once into the StationBean singleton,
 * opens the airport picker, loads the agent's data into the user singleton, saves preferences, and
 * turns airport codes into display names. loadData fetches stations only while the singleton's
 * list is null; after that, the fragment's load runs straight away. Each request rebuilds its own
 * handler and uses its own progress dialog, created in onStart and dismissed in onFinish.
 * Exceptions while reading a response are passed to onFailure as the generic error message.
 * getDepartureName reads the same station list that loadData fills.
 */
package br.com.cyteno.controller.minhaconta;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.com.cyteno.R;
import br.com.cyteno.fragment.minhaconta.MinhaContaAeroportos;
import br.com.cyteno.fragment.minhaconta.MinhaContaPreferencias;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.UpdatePreferencesRequest;
import br.com.cyteno.model.bean.webservice.response.GetAgentResponse;
import br.com.cyteno.model.bean.webservice.response.GetStationsResponse;
import br.com.cyteno.model.bean.webservice.response.UpdatePreferencesResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Controllador MinhaContaPreferencias
 */
public class MinhaContaPreferenciasController {

	private MinhaContaPreferencias minhaContaPreferencias;
	private FragmentActivity fragmentActivityPai;
	private AsyncHttpResponseHandler responseHandlerGetAgent;
	private AsyncHttpResponseHandler responseHandlerGetStations;
	private AsyncHttpResponseHandler responseHandlerUpdatePreferences;
	private ProgressDialog progDialogGetAgent;
	private ProgressDialog progDialogGetStations;
	private ProgressDialog progDialogUpdateAgent;

    public MinhaContaPreferenciasController( MinhaContaPreferencias minhaContaPreferencias ) {
        this.minhaContaPreferencias = minhaContaPreferencias;
        // Captured once in the constructor; every dialog, fragment transaction and request uses
        // this activity.
        this.fragmentActivityPai = minhaContaPreferencias.getActivity();
    }
    
    /**
     * Executa as requisições dos dados iniciais da página
     */
    public void loadData() {
    	// A null list means the stations have not been fetched yet; once a successful fetch stores
    	// them, this branch is skipped.
    	if( StationBean.getInstance().getStations() == null ) {
    		initResponseHandlerGetStations();
    		
    		// The station list is fetched with a GET and an empty parameter map.
    		WebService.getTudoAzul(fragmentActivityPai, "ServiceManager.svc/GetStations", new HashMap<String, String>(), responseHandlerGetStations);
    	} else {
    		minhaContaPreferencias.load();
    	}
    }
    
    /**
     * Abre a tela de escolha dos aeroportos.
     */
	public void getStations() {
		//Instanciar o fragment dos Aeroportos e atualizar a tela
		FragmentManager fm = fragmentActivityPai.getSupportFragmentManager();
		MinhaContaAeroportos aeroportos = new MinhaContaAeroportos();
		
		//Passar Listener para quando o usuário escolher um aeroporto
		aeroportos.setAeroportoEscolhidoListener( minhaContaPreferencias );
		// Passes whatever list the singleton holds at this moment, which is still null if the
		// station fetch has not succeeded.
		aeroportos.setListAeroportos( StationBean.getInstance().getStations() );
		
		// Iniciar o fragmento.
		FragmentTransaction ft = fm.beginTransaction();
		// The picker is added on top of the current content, not swapped in, and goes on the back
		// stack, so Back removes it and shows preferences again.
		ft.add(R.id.activity_menu_meio_fragment, aeroportos);
		ft.addToBackStack("MinhaContaFragment");
		ft.commit();
	}

	/**
	 * Faz a requisição para salvar as preferências do usuário
	 * @param updatePreferencesRequest preferências a serem salvas
	 */
    public void salvarPreferencias( UpdatePreferencesRequest updatePreferencesRequest ) {
    	
    	initResponseUpdateAgentPreferences();
    	
    	//Trabalhar com requisições e a formatação delas
    	Gson gson = new Gson();
    	
    	String jsonBody = gson.toJson( updatePreferencesRequest );
    	
    	String service = "TudoAzulMobileManager.svc/UpdateAgentPreferences";
    	
        WebService.postTudoAzul(this.fragmentActivityPai, service, jsonBody, responseHandlerUpdatePreferences);
    }

	/**
	 * Inicializa Objeto responsável por lidar com a resposta do webservice quando um Agente tem suas preferências alterada
	 */
	private void initResponseUpdateAgentPreferences() {

		responseHandlerUpdatePreferences = new AsyncHttpResponseHandler() {

			UpdatePreferencesResponse resultadoResponse;

			@Override
			public void onStart() {

				progDialogUpdateAgent = DialogUtil.showProgressDialog(
						fragmentActivityPai,
						R.string.general_progress_dialog_title,
						R.string.general_progress_dialog_salvando_alteracoes);

			}

			@Override
			public void onFinish() {
				progDialogUpdateAgent.dismiss();
			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder().setDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					resultadoResponse = gson.fromJson(response,
							UpdatePreferencesResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						minhaContaPreferencias.preferenciasSalvasSucesso();

					} else {

						// The alert takes its title from a generic string and its message from the
						// server's error text.
						DialogUtil.showAlertDialog(
								fragmentActivityPai,
								R.string.generico_azul_linhas_aereas,
								resultadoResponse.getResultado()
										.getErrorMessage());
					}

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

				Helper.getError(fragmentActivityPai, error);
			}
		};
	}

	/**
	 * Inicializa Objeto responsável por lidar com a resposta do webservice quando a lista de aeroportos é requisitada
	 */
	private void initResponseHandlerGetStations() {

		StationBean departureBean = StationBean.getInstance();

		// loadData calls this only when the list is null; if it were called with a list already
		// loaded, the field would keep its previous handler.
		if (departureBean.getStations() == null) {

			responseHandlerGetStations = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {

					progDialogGetStations = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.general_progress_dialog_title,
									R.string.general_progress_dialog_carregando_aeroportos);

				}

				@Override
				public void onFinish() {
					progDialogGetStations.dismiss();
				}

				@Override
				public void onSuccess(String response) {

					Gson gson = new GsonBuilder().setDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss").create();

					try {
						GetStationsResponse resultadoResponse = gson.fromJson(
								response, GetStationsResponse.class);

						if (resultadoResponse.getResultado().getSucesso()) {

							StationBean departureBean = StationBean.getInstance();
							// The list is stored only when the server reports success.
							departureBean.setStations(resultadoResponse.getListDepartureBean());
						}
						
						// Runs whether or not the result reported success, so after a failed
						// result the screen loads while the station list is still null.
						minhaContaPreferencias.load();

					} catch (Exception e) {
						onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					Helper.getError(fragmentActivityPai, error);
				}
			};
		}

	}

	/**
	 * Loads the agent's data for the preferences screen and then asks the fragment to load its
	 * preference components.
	 */
	public void requisitarMeusDados( GetAgentRequest agentRequest ) {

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
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder()
						.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {
					GetAgentResponse resultadoResponse = gson.fromJson(response, GetAgentResponse.class);
					
					if (resultadoResponse.getResultado().getSucesso()) {

						UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
						// The response becomes the user's agent bean before the emergency-contact
						// fields below are copied into it.
						user.setAgentBean( resultadoResponse );
						
						//Copiar manualmente os dados do contato de emergência
						user.getAgentBean().getEmergencyContact().setName( resultadoResponse.getEmergencyContact().getName() );
						user.getAgentBean().getEmergencyContact().setRelationship( resultadoResponse.getEmergencyContact().getRelationship() );
						user.getAgentBean().getEmergencyContact().setPhoneNumber( resultadoResponse.getEmergencyContact().getPhoneNumber() );
						
						// Called only after the agent bean and its emergency contact have both
						// been updated.
						minhaContaPreferencias.loadPreferenciasComponents();

					} else {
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
	
	/**
	 * Returns a display label for an airport code by searching the cached station list in order;
	 * the first match wins. For example, a station named "Alpha" with code "ABC" gives "Alpha
	 * (ABC)" for "ABC". If there is no match, or the list has not been loaded, the code is
	 * returned as given.
	 */
	public String getDepartureName(String departureCode) {
		String escala = departureCode;
		StationBean origemParcial = null;
		if(StationBean.getInstance().getStations() != null) {
			Iterator<StationBean> iterator = StationBean.getInstance().getStations().iterator();
			
			while (iterator.hasNext()) {
				origemParcial = iterator.next();
				if(origemParcial.getIATA().equals(departureCode)) {
					escala = origemParcial.getName() + " (" + origemParcial.getIATA() + ")";
					break;
				}
			}
		}
		return escala;
	}
}
