/*
 * Fetches the list of provinces/states and the list of airport shuttles from a remote service with
 * asynchronous HTTP posts, and hands both to the owning OnibusFragment. On a successful states
 * response, the list goes into the ProvinceStateBean singleton, the raw JSON is cached in internal
 * storage, the fragment receives the list, and the fragment's verifyCacheAirportShuttles is
 * called. On a successful shuttles response, the JSON and a timestamp are cached and the fragment
 * receives the shuttles. The fragment's states are then narrowed to those that have a departing
 * shuttle, and the list is built. The filtering reads both lists back from the fragment, so the
 * states must already be set there.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.fragment.experienciaazul.onibus.OnibusFragment;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.ShuttleAvailabilityBean;
import br.com.cyteno.model.bean.webservice.request.GetAirportShuttlesRequest;
import br.com.cyteno.model.bean.webservice.request.GetProvinceStatesRequest;
import br.com.cyteno.model.bean.webservice.response.GetAirportShuttlesResponse;
import br.com.cyteno.model.bean.webservice.response.GetProvinceStatesResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class OnibusController {

	private OnibusFragment onibusFragment;
	private GetProvinceStatesRequest statesRequest;
	private GetAirportShuttlesRequest airportShuttlesRequest;
	private AsyncHttpResponseHandler responseHandlerGetProvinceStates;
	private AsyncHttpResponseHandler responseHandlerGetAirportShuttles;
	/**
	 * Captured once in the constructor; every dialog, error message and cache write below uses
	 * this reference rather than calling getActivity again.
	 */
	private FragmentActivity fragmentActivityPai;
	/**
	 * Created in onStart and dismissed in onFinish of the states handler, so onFinish relies on
	 * onStart having run first.
	 */
	private ProgressDialog progDialogStates;

	private ProgressDialog progDialogAirportShuttles;


	public OnibusController(OnibusFragment onibusFragment) {

		this.onibusFragment = onibusFragment;
		// Construct only while the fragment is attached, since getActivity returns null otherwise.
		this.fragmentActivityPai = onibusFragment.getActivity();

	}

	public void getProvinceStates() {
		
		statesRequest = new GetProvinceStatesRequest();

		Gson gson = new Gson();
		// The body is a default-constructed request serialized by Gson; no fields are set here.
		String jsonBody = gson.toJson(statesRequest, GetProvinceStatesRequest.class);

		// The handler must be rebuilt before posting because the post receives the field; each
		// call replaces the previous handler.
		initResponseHandlerGetProvinceStates();
		WebService.postTudoAzul(onibusFragment.getActivity(), "ConfigurationManager.svc/GetProvinceStates", jsonBody, 
				responseHandlerGetProvinceStates);
	}

	private void initResponseHandlerGetProvinceStates() {

		ProvinceStateBean provinceStateBean = ProvinceStateBean.getInstance();
		

			responseHandlerGetProvinceStates = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {

					progDialogStates = DialogUtil.showProgressDialog(fragmentActivityPai,
							R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_regioes);
				}

				@Override
				public void onSuccess(String response) {

					Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss").create();

					try {
						GetProvinceStatesResponse resultadoResponse = gson
						.fromJson(response,
								GetProvinceStatesResponse.class);

						// This is the service's own success flag inside the body, separate from
						// HTTP success; when it is false, the server's error message is shown
						// instead.
						if (resultadoResponse.getResultado().getSucesso()) {

							ProvinceStateBean provinceStateBean = ProvinceStateBean.getInstance();
							provinceStateBean.setProvinceStateBeanList(resultadoResponse.getProvinceStates());

							// The raw response text is cached rather than the parsed list, so a
							// later read can parse it with the same response class.
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_province_states", response);
							onibusFragment.setProvinceStates(ProvinceStateBean.getInstance().getProvinceStateBeanList());
							onibusFragment.verifyCacheAirportShuttles();
						} else {

							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", 
									resultadoResponse.getResultado().getErrorMessage());
						}
					} catch (Exception e) {

						// Any parse error or null in the response path becomes a generic localized
						// error routed through onFailure, so the user never sees the exception
						// text.
						this.onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					}
				}

				@Override
				public void onFailure(Throwable e, String response) {

					Helper.getError(fragmentActivityPai, e);
				}

				@Override
				public void onFinish() {

					// Runs after either success or failure, so the dialog closes in both cases.
					progDialogStates.dismiss();
				}
			};
	}

	public void loadAirportShuttles() {

		airportShuttlesRequest = new GetAirportShuttlesRequest();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(airportShuttlesRequest, GetAirportShuttlesRequest.class);

		initResponseHandlerGetAirportShuttles();
		WebService.postTudoAzul(fragmentActivityPai, "ConfigurationManager.svc/GetAirportShuttles", jsonBody, 
				responseHandlerGetAirportShuttles);
	}

	private void initResponseHandlerGetAirportShuttles() {

		ShuttleAvailabilityBean shuttleAvailabilityBean = ShuttleAvailabilityBean.getInstance();


			//busca a lista no webservice
			
			responseHandlerGetAirportShuttles = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {

					progDialogAirportShuttles = DialogUtil.showProgressDialog(fragmentActivityPai,
							R.string.general_progress_dialog_title, R.string.general_progress_dialog_carregando_lista_onibus);
				}

				@Override
				public void onSuccess(String response) {

					Gson gson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss").create();

					try {
						GetAirportShuttlesResponse resultadoResponse = gson
						.fromJson(response,
								GetAirportShuttlesResponse.class);

						if (resultadoResponse.getResultado().getSucesso()) {	

							ShuttleAvailabilityBean shuttleAvailabilityBean = ShuttleAvailabilityBean.getInstance();
							shuttleAvailabilityBean.setShuttleAvailabilityBeanList(resultadoResponse.getShuttleAvailabilities());

							// Stores the epoch milliseconds as a decimal string, in its own file
							// apart from the payload.
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_aiport_shuttles_last_update", String.valueOf(System.currentTimeMillis()));
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_airport_shuttles", response);

							onibusFragment.setShuttleAvailabilies(ShuttleAvailabilityBean.getInstance().getShuttleAvailabilityBeanList());
							// The shuttles must be set on the fragment first, because
							// getShortShuttleAvailabilities iterates the fragment's list, and the
							// states filtered here are the ones the states call put on the
							// fragment.
							onibusFragment.setProvinceStates(getAvailableProvinceStates(getShortShuttleAvailabilities()));

							onibusFragment.initList();

						} else {

							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", 
									resultadoResponse.getResultado().getErrorMessage());
						}
					} catch (Exception e) {

						this.onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					}
				}

				@Override
				public void onFailure(Throwable e, String response) {

					Helper.getError(fragmentActivityPai, e);
				}

				@Override
				public void onFinish() {

					progDialogAirportShuttles.dismiss();
				}
			};

	}
	/**
	 * Método é utilizado para retornar uma lista com o primeiro
	 * shuttle de cada estado, caso o estado apareça na lista mais de uma vez
	 * apenas o primeiro é mantido, a lista de retorno será usada para fazer o match
	 * com a lista de estados retornada pelo webservice buscando o nome do estado
	 * @return List<ShuttleAvailabilityBean>
	 */
	public List<ShuttleAvailabilityBean> getShortShuttleAvailabilities() {

		// Keeps the first shuttle seen for each departure state code, compared case-insensitively.
		// Codes "SP", "sp", "RJ" yield the first SP shuttle and the RJ shuttle, in input order. An
		// empty input gives an empty list.
		List<ShuttleAvailabilityBean> retorno = new ArrayList<ShuttleAvailabilityBean>();

		try {

			for(ShuttleAvailabilityBean shuttleAvailability : onibusFragment.getShuttleAvailabilies()) {

				boolean isAdded = true;

				// Linear scan of the shuttles kept so far, so the cost grows with shuttles times
				// distinct states.
				for(ShuttleAvailabilityBean shuttle : retorno) {

					if(shuttle.getDepartureStation().getStateProvinceCode().toUpperCase().equals(
							shuttleAvailability.getDepartureStation().getStateProvinceCode().toUpperCase())) {

						isAdded = false;
						break;
					}
				}

				if(isAdded) {
					retorno.add(shuttleAvailability);
				}
			}
		} catch(Exception e) {

			// A null station or code stops the scan; the list built up to that point is still
			// returned.
			Log.e("OnibusController - getShortShuttleAvailabilities()", String.valueOf(e.getMessage()), e);
		}

		return retorno;
	}

	/**
	 * Método é utilizado para retornar uma lista de estados disponiveis
	 * @return List<ProvinceStateBean>
	 */
	public List<ProvinceStateBean> getAvailableProvinceStates(List<ShuttleAvailabilityBean> shortShuttleAvailabilities) {

		List<ProvinceStateBean> retorno = new ArrayList<ProvinceStateBean>();

		try {

			for(ShuttleAvailabilityBean shuttleAvailability : shortShuttleAvailabilities) {

				// Takes only the first state whose code matches, so duplicate states contribute
				// once per shuttle. The output follows shuttle order, and states without a shuttle
				// are dropped.
				for(ProvinceStateBean provinceState : onibusFragment.getProvinceStates()) {

					if(provinceState.getCode().toUpperCase().equals(shuttleAvailability.getDepartureStation().getStateProvinceCode().toUpperCase())) {

						retorno.add(provinceState);
						break;
					}
				}
			}
		} catch(Exception e) {

			// On an exception, the states matched so far are still returned.
			Log.e("OnibusController - getAvailableProvinceStates()", String.valueOf(e.getMessage()), e);
		}

		return retorno;
	}
}
