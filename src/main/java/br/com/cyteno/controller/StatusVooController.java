/*
 * Sends flight-status searches for the screen in statusVooFragment as JSON POSTs through
 * WebService.postMiddleware, either by origin, destination and date or by date and flight number.
 * Each public call rebuilds its response handler before posting. The handler shows a progress
 * dialog on start and parses the reply into GetStatusResponse. It then either opens a
 * StatuDeVooRetornoBuscaFragment with the returned items or shows an alert. The fragment's getters
 * are read twice, once to build the request and again when the reply arrives, so the result screen
 * gets what the fragment holds at that later moment.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.fragment.statusvoo.StatuDeVooRetornoBuscaFragment;
import br.com.cyteno.fragment.statusvoo.StatusDeVooFragment;
import br.com.cyteno.model.bean.webservice.request.GetStationByNumberRequest;
import br.com.cyteno.model.bean.webservice.request.GetStatusRequest;
import br.com.cyteno.model.bean.webservice.response.GetStatusResponse;
import br.com.cyteno.model.enums.TipoStatusVoo;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class StatusVooController {

	/**
	 * Set in each handler's onStart and dismissed in onFailure and onFinish; both search paths
	 * write this one field.
	 */
	private ProgressDialog progDialog;
	/**
	 * Taken from the fragment once, in the constructor, and used as the context for requests,
	 * dialogs, toasts and string lookups.
	 */
	private FragmentActivity fragmentActivityPai;
	private StatusDeVooFragment statusVooFragment;
	/**
	 * Static, so every instance of the controller shares one value; in this file it is touched
	 * only by the two accessors at the end of the class.
	 */
	public static TipoStatusVoo tipoStatusVoo;

	private AsyncHttpResponseHandler responseHandlerGetStatus;
	private AsyncHttpResponseHandler responseHandlerGetStatusByNumber;

	public StatusVooController(StatusDeVooFragment statusVooFragment) {
		super();
		this.statusVooFragment = statusVooFragment;
		fragmentActivityPai = statusVooFragment.getActivity();
	}

	/**
	 * Builds the request from the IATA codes of the chosen origin and destination plus the chosen
	 * date. Any exception while building or posting, such as from a null origin or destination, is
	 * caught and shown as a short generic-error toast, so the caller never sees it.
	 */
	public void getStatus() {
		try {

			GetStatusRequest request = null;

			request = new GetStatusRequest(statusVooFragment.getOrigemEscolhida().getIATA(),
					statusVooFragment.getDestinoEscolhido().getIATA(), statusVooFragment.getDataEscolhida());

			Gson gson = new Gson();
			String jsonBody = gson.toJson(request, GetStatusRequest.class);
			// Must run before the post, which is handed the current value of
			// responseHandlerGetStatus; before the first call that field is still null.
			initResponseHandlerGetStatus();
			WebService.postMiddleware(fragmentActivityPai, "fLIGhtStatusService.svc/GetStatus", jsonBody, responseHandlerGetStatus);

		} catch (Exception e) {
			Toast.makeText(fragmentActivityPai, R.string.erro_generico, Toast.LENGTH_SHORT).show();
		}
	}

	private void initResponseHandlerGetStatus() {
		responseHandlerGetStatus = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

				progDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.general_progress_dialog_title, R.string.general_progress_dialog_procurando_voos);

			}

			@Override
			public void onSuccess(String response) {

				// Parses timestamps written as year-month-day, a literal T, then
				// hours:minutes:seconds, with no zone or fraction; the plain Gson used for the
				// request body has no date format set.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				GetStatusResponse resultadoResponse = null;

				try {

					resultadoResponse = gson.fromJson(response, GetStatusResponse.class);

					// Three outcomes: success with items opens the result screen, success with an
					// empty list shows a no-results alert, and a false success flag shows the
					// server's error text.
					if (resultadoResponse.getResultado().getSucesso()) {

						if (resultadoResponse.getItens().size() > 0) {

							StatuDeVooRetornoBuscaFragment fragment = new StatuDeVooRetornoBuscaFragment();
							fragment.setListFligthStatus(resultadoResponse.getItens());
							fragment.setOrigemEscolhida(statusVooFragment.getOrigemEscolhida());
							fragment.setDestinoEscolhido(statusVooFragment.getDestinoEscolhido());
							fragment.setDataEscolhida(statusVooFragment.getDataEscolhida());

							// Both search paths pass the simple class name of the search fragment
							// as the tag.
							statusVooFragment.callFragment(fragment, statusVooFragment.getClass().getSimpleName());

						} else {

							String title = fragmentActivityPai.getResources().getString(R.string.general_progress_dialog_title);
							String message = fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_retorno_busca_mensagem);

							DialogUtil.showAlertDialog(fragmentActivityPai, title, message);
						}

					} else {

						// A server message that mentions FlightStatus.svc, compared in lower case,
						// is replaced by the generic error text. Any other message is shown as
						// sent. If the message is null, this line throws and control goes to the
						// catch below.
						if (resultadoResponse.getResultado().getErrorMessage().toLowerCase().contains("FlightStatus.svc".toLowerCase())) {
							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul",
									statusVooFragment.getResources().getString(R.string.erro_generico));
						} else {
							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", resultadoResponse.getResultado().getErrorMessage());
						}
					}

				} catch (Exception e) {

					// A parse error, a null result or item list, or a throw from any step above
					// all go through this handler's own onFailure with the generic error text. The
					// user then sees the same error path as for a network failure.
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}

			}

			@Override
			public void onFailure(Throwable e, String response) {

				// Receives either a failure reported by the HTTP library or the wrapped
				// generic-error exception from onSuccess's catch, together with the raw response
				// body.
				progDialog.dismiss();

				Helper.getError(fragmentActivityPai, e, response);
			}

			@Override
			public void onFinish() {
				progDialog.dismiss();

			}
		};

	}

	/**
	 * Same flow as getStatus, but keyed on the chosen date and flight number. It has no try/catch,
	 * so an exception while building or posting reaches the caller.
	 */
	public void getStatusByNumber() {

		GetStationByNumberRequest request = new GetStationByNumberRequest(statusVooFragment.getDataEscolhida(), statusVooFragment.getFlightNumber());
		Gson gson = new Gson();

		String jsonBody = gson.toJson(request, GetStationByNumberRequest.class);

		initResponseHandlerGetStatusByNumber();
		WebService.postMiddleware(fragmentActivityPai, "fLIGhtStatusService.svc/GetStatusFromFlightNumber", jsonBody, responseHandlerGetStatusByNumber);

	}

	private void initResponseHandlerGetStatusByNumber() {

		responseHandlerGetStatusByNumber = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {

				progDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.general_progress_dialog_title, R.string.general_progress_dialog_procurando_voos);

			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				GetStatusResponse resultadoResponse = null;

				try {

					resultadoResponse = gson.fromJson(response, GetStatusResponse.class);

					if (resultadoResponse.getResultado().getSucesso()) {

						if (resultadoResponse.getItens().size() > 0) {

							StatuDeVooRetornoBuscaFragment fragment = new StatuDeVooRetornoBuscaFragment();
							fragment.setListFligthStatus(resultadoResponse.getItens());
							// Unlike the route search, the result screen gets the date and flight
							// number and no origin or destination.
							fragment.setDataEscolhida(statusVooFragment.getDataEscolhida());
							fragment.setFlightNumber(statusVooFragment.getFlightNumber());
							statusVooFragment.callFragment(fragment, statusVooFragment.getClass().getSimpleName());

						} else {

							String title = fragmentActivityPai.getResources().getString(R.string.general_progress_dialog_title);
							String message = fragmentActivityPai.getResources().getString(R.string.fragment_status_de_voo_retorno_busca_mensagem);

							DialogUtil.showAlertDialog(fragmentActivityPai, title, message);
						}

					} else {

						if (resultadoResponse.getResultado().getErrorMessage().toLowerCase().contains("FlightStatus.svc".toLowerCase())) {
							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul",
									statusVooFragment.getResources().getString(R.string.erro_generico));
						} else {
							DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", resultadoResponse.getResultado().getErrorMessage());
						}
					}

				} catch (Exception e) {

					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);

				}

			}

			@Override
			public void onFailure(Throwable e, String response) {
				progDialog.dismiss();
				Helper.getError(fragmentActivityPai, e, response);
			}

			@Override
			public void onFinish() {
				progDialog.dismiss();
			}
		};
	}

	public TipoStatusVoo getTipoStatusVoo() {
		return tipoStatusVoo;
	}

	/**
	 * Writes the static field, so the value stored here is what getTipoStatusVoo returns on any
	 * instance.
	 */
	public void setTipoCompraPassagem(TipoStatusVoo tipoStatusVoo) {
		StatusVooController.tipoStatusVoo = tipoStatusVoo;
	}
}
