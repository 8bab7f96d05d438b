/*
 * Asks the server for the app's current version, sends the installed versionName, and reports a
 * successful reply to the screen that created the controller. Each constructor records its caller
 * in telaAtiva as a fixed string, and onSuccess uses it to choose between splashActivity and
 * compraPassagemFragment; only the matching field is set. Nothing is sent until actionVerifyUpdate
 * is called. That method reads the package info, keeps the context for later error text, builds
 * the handler and posts. Failures, including a reply flagged as unsuccessful, are only logged.
 */
package br.com.cyteno.controller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.model.bean.webservice.request.GetAppCurrentVersionRequest;
import br.com.cyteno.model.bean.webservice.response.GetAppCurrentVersionResponse;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class UpdateController {

	private GetAppCurrentVersionRequest updateRequest;
	private SplashActivity splashActivity;
	private CompraPassagemFragment compraPassagemFragment;
	private AsyncHttpResponseHandler responseHandlerGetAppCurrentVersion;
	/**
	 * Starts as an empty PackageInfo, so if the lookup fails versionName stays null, and Gson's
	 * default of skipping nulls leaves it out of the body.
	 */
	private PackageInfo pInfo = new PackageInfo();
	/**
	 * Compared case-insensitively in onSuccess; any value other than the splash one falls to the
	 * fragment branch.
	 */
	private String telaAtiva;

	private Context context;

	public UpdateController(SplashActivity splashActivity) {
		this.telaAtiva = "SplashActivity";
		this.splashActivity = splashActivity;
	}

	public UpdateController(CompraPassagemFragment compraPassagemFragment) {
		this.telaAtiva = "CompraPassagemFragment";
		this.compraPassagemFragment = compraPassagemFragment;
	}

	public void actionVerifyUpdate(Context context) {
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Erro: ", context.getResources().getString(R.string.erro_buscar_nome_aplicativo_atual));
		}

		updateRequest = new GetAppCurrentVersionRequest();
		updateRequest.setCurrentVersion(pInfo.versionName);

		// Kept so the handler can look up the generic error string when the response arrives.
		this.context = context;

		initResponseHandlerUpdate();

		Gson gson = new Gson();
		String jsonBody = gson.toJson(updateRequest);
		String service = "ConfigurationManager.svc/GetAppCurrentVersion";
		WebService.postTudoAzul(context, service, jsonBody, responseHandlerGetAppCurrentVersion);
	}

	private void initResponseHandlerUpdate() {
		responseHandlerGetAppCurrentVersion = new AsyncHttpResponseHandler() {

			GetAppCurrentVersionResponse resultadoResponse;

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

				try {

					resultadoResponse = gson.fromJson(response, GetAppCurrentVersionResponse.class);

					if (resultadoResponse.getResultadoBean().getSucesso()) {

						if (telaAtiva.equalsIgnoreCase("SplashActivity")) {
							splashActivity.onGetTransactionSuccess(resultadoResponse, pInfo.versionName);
						} else {
							compraPassagemFragment.onGetTransactionSuccess(resultadoResponse, pInfo.versionName);
						}

					} else {

						// A server-side failure goes through the same onFailure as network errors,
						// carrying the server's message; neither screen is told.
						onFailure(new Exception(resultadoResponse.getResultadoBean().getErrorMessage()), response);
					}

				} catch (Exception e) {
					onFailure(new Exception(context.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				String message = e.getMessage();
				// Only logged: no dialog is shown, and the calling screen gets no callback on
				// failure.
				Log.e("Erro: ", message);
			}

			@Override
			public void onFinish() {
			}
		};
	}

}
