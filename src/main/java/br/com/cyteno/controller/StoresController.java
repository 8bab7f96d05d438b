/*
 * Fetches the province-state list and the store list for storesFragment as two JSON POSTs through
 * WebService.postTudoAzul, each with its own handler and progress dialog. On success, each handler
 * stores the parsed list in a process-wide singleton bean, writes the raw JSON to internal storage
 * and hands the list back to the fragment. The states reply ends by calling
 * storesFragment.verifyCacheStores(). The stores reply calls setStores, getStatesByStore and
 * initList. The stores cache also records the time of its last successful fetch.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import br.com.cyteno.R;
import br.com.cyteno.fragment.experienciaazul.stores.StoresFragment;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.StoreBean;
import br.com.cyteno.model.bean.webservice.request.GetProvinceStatesRequest;
import br.com.cyteno.model.bean.webservice.request.GetStoresRequest;
import br.com.cyteno.model.bean.webservice.response.GetProvinceStatesResponse;
import br.com.cyteno.model.bean.webservice.response.GetStoresResponse;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class StoresController {

	/**
	 * A separate dialog for each request; each is set in its handler's onStart and dismissed only
	 * in that handler's onFinish, not in onFailure.
	 */
	private ProgressDialog progDialogStates;
	private ProgressDialog progDialogStores;
	private FragmentActivity fragmentActivityPai;
	/**
	 * Both request objects are rebuilt with no arguments on every fetch, and their JSON form is
	 * the whole request body.
	 */
	private GetProvinceStatesRequest statesRequest;
	private GetStoresRequest storesRequest;
	private StoresFragment storesFragment;

	private AsyncHttpResponseHandler responseHandlerGetStates;
	private AsyncHttpResponseHandler responseHandlerGetStores;

	public StoresController(StoresFragment storesFragment) {
		super();
		this.storesFragment = storesFragment;
		fragmentActivityPai = storesFragment.getActivity();
	}

	/**
	 * On success this flow hands control to storesFragment.verifyCacheStores(), so a states fetch
	 * can lead on to the stores check.
	 */
	public void getProvinceStates() {

		statesRequest = new GetProvinceStatesRequest();
		Gson gson = new Gson();
		String jsonBody = gson.toJson(statesRequest, GetProvinceStatesRequest.class);

		initResponseHandlerGetStates();
		WebService.postTudoAzul(fragmentActivityPai, "ConfigurationManager.svc/GetProvinceStates", jsonBody, responseHandlerGetStates);

	}

	private void initResponseHandlerGetStates() {

		ProvinceStateBean provinceStateBean;
		provinceStateBean = ProvinceStateBean.getInstance();

		// A new handler is built on every call, so a later visit that has to fetch again (an
		// expired file cache) does not send a missing one.

			responseHandlerGetStates = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {

					progDialogStates = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title,
							R.string.general_progress_dialog_carregando_regioes);

				}

				@Override
				public void onSuccess(String response) {

					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					GetProvinceStatesResponse resultadoResponse = null;

					try {

						resultadoResponse = gson.fromJson(response, GetProvinceStatesResponse.class);

						if (resultadoResponse.getResultado().getSucesso()) {

							ProvinceStateBean provinceStateBean;
							provinceStateBean = ProvinceStateBean.getInstance();
							// The bean is filled first because the fragment is given the list read
							// back from the same singleton two lines below.
							provinceStateBean.setProvinceStateBeanList(resultadoResponse.getProvinceStates());

							// The whole raw response is cached, not just the list, so the file
							// holds JSON in the GetProvinceStatesResponse shape. If writing
							// throws, the catch below reports a generic error and the fragment is
							// not updated, although the bean already holds the new list.
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_province_states", response);

							storesFragment.setProvinceStates(ProvinceStateBean.getInstance().getProvinceStateBeanList());
							storesFragment.verifyCacheStores();

						} else {

							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", resultadoResponse.getResultado().getErrorMessage());
						}

					} catch (Exception e) {

						onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					}

				}

				@Override
				public void onFailure(Throwable e, String response) {
					// Unlike the flight-status handlers, the raw body is not passed on, and
					// closing the dialog is left to onFinish.
					Helper.getError(fragmentActivityPai, e);
				}

				@Override
				public void onFinish() {
					progDialogStates.dismiss();
				}
			};
	}

	/**
	 * Called by the fragment to fetch stores; a successful reply refreshes both the singleton and
	 * the file cache, including its timestamp.
	 */
	public void getStores() {

		storesRequest = new GetStoresRequest();
		Gson gson = new Gson();
		String jsonBody = gson.toJson(storesRequest, GetStoresRequest.class);

		initResponseHandlerGetStores();
		WebService.postTudoAzul(fragmentActivityPai, "ConfigurationManager.svc/GetStores", jsonBody, responseHandlerGetStores);

	}

	private void initResponseHandlerGetStores() {

		StoreBean storeBean;
		storeBean = StoreBean.getInstance();

		// As with states, a new handler is built on every call.

			responseHandlerGetStores = new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {

					progDialogStores = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title,
							R.string.general_progress_dialog_carregando_lojas);

				}

				@Override
				public void onSuccess(String response) {

					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					GetStoresResponse resultadoResponse = null;

					try {

						resultadoResponse = gson.fromJson(response, GetStoresResponse.class);

						if (resultadoResponse.getResultado().getSucesso()) {

							StoreBean storeBean;
							storeBean = StoreBean.getInstance();
							// The singleton is updated before anything is written, so a failed
							// write still leaves the new list in memory while the screen is not
							// rebuilt.
							storeBean.setStoreBeanList(resultadoResponse.getStores());

							// Milliseconds since the epoch, stored as decimal text in its own
							// file, written before the response body itself.
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_experience_stores_last_update",
									String.valueOf(System.currentTimeMillis()));
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_experience_stores", response);

							storesFragment.setStores(StoreBean.getInstance().getStoreBeanList());
							storesFragment.getStatesByStore();
							// The list is built only at the end, after the stores and their states
							// have been handed to the fragment.
							storesFragment.initList();

						} else {

							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", resultadoResponse.getResultado().getErrorMessage());
						}

					} catch (Exception e) {

						onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					}

				}

				@Override
				public void onFailure(Throwable e, String response) {
					Helper.getError(fragmentActivityPai, e);
				}

				@Override
				public void onFinish() {
					progDialogStores.dismiss();
				}
			};
	}
}
