/*
 * Refreshes the logged-in home menu from the web services. It checks the session, then posts a
 * balance request. On success it copies the balance into the shared UsuarioTudoAzul singleton,
 * saves the user, and chains a next-booking lookup; that result fills the FindNextBookingResponse
 * singleton and redraws the fragment. Other entry points fetch booking details for the fragment
 * and refresh a cached banner list. Each request's handler is built into a field just before its
 * post, so a handler field holds a usable value only after its init method has run.
 */
package br.com.cyteno.controller;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import br.com.cyteno.R;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.model.bean.webservice.request.BalanceRequest;
import br.com.cyteno.model.bean.webservice.request.FindNextBookingRequest;
import br.com.cyteno.model.bean.webservice.request.RetrieveNextBookingRequest;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.model.bean.webservice.response.GetBalanceResponse;
import br.com.cyteno.model.bean.webservice.response.RetrieveNextBookingResponse;
import br.com.cyteno.model.ws.tam.request.GetBannersRequest;
import br.com.cyteno.model.ws.tam.response.GetBannersResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.webservice.WebService;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;
import java.util.HashMap;

public class MenuController {
	
	private MenuFragment mFragment;
	
	private FragmentActivity fragmentActivityPai;
	
	private View mainView;
	
	private UsuarioTudoAzul userTudoAzul; 
	
	private ProgressDialog progDialog;
	
	private AsyncHttpResponseHandler responseHandlerFindNextBooking;
	
	private AsyncHttpResponseHandler responseHandlerRetrieveNextBooking;
	
	private AsyncHttpResponseHandler responseHandlerPostGetBalance;
	
	/**
	 * Takes the view and parent activity from the fragment at construction. Retry callbacks build
	 * a new controller from the same fragment, so each instance reads these again.
	 */
	public MenuController(MenuFragment menuFragment) {
		this.mFragment = menuFragment;
		this.mainView = menuFragment.getMainView();
		this.fragmentActivityPai = menuFragment.getFragmentActivityPai();
	}
	
	public void actionGetBalanceFindNextBooking() {
		// Given to the session check so that, after a re-login, the whole balance-then-booking
		// chain restarts on a new controller bound to the same fragment.
		CallBack callbackTask = new CallBack() {

			@Override
			public void executeTask(Object obj) {
				new MenuController(mFragment).actionGetBalanceFindNextBooking();
			}
		};
		
		//Valida se a sessão expirou. Se sim, efetuar o login novamente.
		boolean sessionIsValid = new UserSessionController().validateSessionID(fragmentActivityPai, callbackTask, false);
		
		if (sessionIsValid){
			// Must run before the post, because postTudoAzul receives whatever the handler field
			// holds at that moment; reversing the order would pass null or a previous handler.
			initResponseHandlerGetBalance();
			userTudoAzul = UsuarioTudoAzul.getInstance();
			
			String urlString = "TudoAzulMobileManager.svc/GetBalance";
			
			HashMap<String, String> headers = new HashMap<String, String>();
			// Every request in this class sends the session id from the singleton as a header
			// named sessionId, read at call time.
			headers.put("sessionId", userTudoAzul.getSessionID());

			BalanceRequest getBalanceRequest = new BalanceRequest(UsuarioTudoAzul.getInstance().getCustomerNumber());
			Gson gson = new Gson();
			String json = gson.toJson(getBalanceRequest);
			WebService.postTudoAzul(fragmentActivityPai, urlString, headers, json, responseHandlerPostGetBalance);
		}
	}
	
	private void initResponseHandlerFindNextBooking() {
		responseHandlerFindNextBooking = new AsyncHttpResponseHandler()  {
			
			FindNextBookingResponse resultadoResponse = new FindNextBookingResponse();

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {
				Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd")
				.create();
				
				try {
					
					// If the body does not parse, or getResult returns null, the catch path runs.
					// This handler's onFailure has an empty body, so the user sees no message and
					// only onFinish stops the refresh indicators.
					resultadoResponse = gson.fromJson(response, FindNextBookingResponse.class);
					
					if (resultadoResponse.getResult().getSucesso() == true) {
						
						// Copies the fields one by one into the shared instance instead of
						// replacing it, so code already holding that instance sees the new
						// booking. When getSucesso is false nothing is copied and the previous
						// booking stays.
						FindNextBookingResponse proximaReserva = FindNextBookingResponse.getInstance();										
						proximaReserva.setArrivalStation(resultadoResponse.getArrivalStation());
						proximaReserva.setBookingCount( resultadoResponse.getBookingCount());
						proximaReserva.setDepartureStation(resultadoResponse.getDepartureStation());
						proximaReserva.setRecordLocator(resultadoResponse.getRecordLocator());
						proximaReserva.setResult(resultadoResponse.getResult());
						proximaReserva.setsTD(resultadoResponse.getsTD());
						proximaReserva.setsTDstring(resultadoResponse.getsTDstring());
									
						// Stops the refresh indicators before processarHomeLogada redraws.
						// onFinish repeats these two calls so they also run when parsing fails.
						mFragment.mSwipeRefreshLayout.setRefreshing(false);
						mFragment.stopRotation();																
						mFragment.processarHomeLogada(UsuarioTudoAzul.getInstance());											
					}
				}
				catch (Exception e){
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onFinish() {
				mFragment.mSwipeRefreshLayout.setRefreshing(false);
				mFragment.stopRotation();
			}
		};
	}

	/**
	 * The request is captured final so the retry callback can resend the same request after a
	 * re-login.
	 */
	public void actionRetrieveNextBooking(final RetrieveNextBookingRequest retrieveNextBookingRequest) {
		CallBack callbackTask = new CallBack() {

			@Override
			public void executeTask(Object obj) {
				new MenuController(mFragment).actionRetrieveNextBooking(retrieveNextBookingRequest);
			}
		};
		
		//Valida se a sessão expirou. Se sim, efetuar o login novamente.
		boolean sessionIsValid = new UserSessionController().validateSessionID(fragmentActivityPai, callbackTask);
		
		if (sessionIsValid){
			initResponseHandlerRetrieveNextBooking();
			
			Gson gson = new Gson();
			UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
			String json = gson.toJson(retrieveNextBookingRequest);
			String urlString = "BookingManager.svc/RetrieveNextBooking";
	
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("sessionId", user.getSessionID());
			
			WebService.postTudoAzul(fragmentActivityPai, urlString, headers, json, responseHandlerRetrieveNextBooking);
		}
	}
	
	private void initResponseHandlerRetrieveNextBooking() {
		responseHandlerRetrieveNextBooking = new AsyncHttpResponseHandler()  {
			
			RetrieveNextBookingResponse resultadoResponse;

			@Override
			public void onStart() {
				// The dialog is stored in a shared field and dismissed in onFinish; a second call
				// that overlaps would overwrite the field before the first dismiss.
				progDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.general_progress_dialog_title, R.string.general_progress_dialog_msg_load_information);
			}

			@Override
			public void onSuccess(String response) {
				GsonBuilder gsonb = new GsonBuilder();
				// Dates here go through DotNetDate, whereas the FindNextBooking handler parses
				// dates with the pattern yyyy-MM-dd.
				gsonb.registerTypeAdapter(Date.class, new DotNetDate());
				Gson gson = gsonb.create();
				
				try {

					resultadoResponse = gson.fromJson(response, RetrieveNextBookingResponse.class);

					// An unsuccessful result shows nothing; only exceptions from parsing or null
					// fields raise the generic alert.
					if (resultadoResponse.getResultado().getSucesso() == true) {
						mFragment.chamaDetalhes(resultadoResponse.getBookingList());
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, R.string.erro_generico);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onFinish() {
				progDialog.dismiss();
			}
		};
	}

	
	private void initResponseHandlerGetBalance() {
		responseHandlerPostGetBalance = new AsyncHttpResponseHandler()  {
			
			GetBalanceResponse.Item resultadoResponse;
					
			@Override
			public void onStart() {
			}
					
			@Override
			public void onSuccess(String response) {
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.registerTypeAdapter(Date.class, new DotNetDate());
				Gson gson = gsonb.create();
				
				try{	
					resultadoResponse = gson.fromJson(response, GetBalanceResponse.Item.class);
					
					// On success, seven balance fields go into the singleton's saldo bean. The
					// whole user is then saved through the DAO before the booking call, so the
					// stored copy matches memory.
					if (resultadoResponse.getResult().isSuccess() == true) {
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setAvailableVouchers(resultadoResponse.getAvailableVouchers());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setDOB(resultadoResponse.getDOB());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setEliteTier(resultadoResponse.getEliteTier());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setFirstName(resultadoResponse.getFirstName());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setLastName(resultadoResponse.getLastName());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setQualifyingPoints(resultadoResponse.getQualifyingPoints());
						UsuarioTudoAzul.getInstance().getSaldoTudoAzulBean().setRegularPoints(resultadoResponse.getRegularPoints());
						
						UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
						userDAO.updateUsuario(UsuarioTudoAzul.getInstance());
						
						// The next-booking request is posted only from inside this success branch,
						// so an unsuccessful or unparseable balance response never triggers it.
						initResponseHandlerFindNextBooking();	

						Gson gson2 = new Gson();
						userTudoAzul = UsuarioTudoAzul.getInstance();

						String urlString2 = "BookingManager.svc/FindNextBooking";
						FindNextBookingRequest fnbRQ = new FindNextBookingRequest();
						UsuarioTudoAzul user2 = UsuarioTudoAzul.getInstance();
						fnbRQ.setCustomerNumber(user2.getCustomerNumber());
						String json2 = gson2.toJson(fnbRQ);
						
						HashMap<String, String> headers2 = new HashMap<String, String>();
						headers2.put("sessionId", userTudoAzul.getSessionID());
						WebService.postTudoAzul(fragmentActivityPai, urlString2, headers2, json2, responseHandlerFindNextBooking);
					}
					
					else {
						// Matches by substring: a message containing either phrase shows the login
						// error string, and any other message is shown as is. A null error message
						// throws here and falls into the catch below.
						if(resultadoResponse.getResult().getErrorMessage().contains("was not authenticated") || resultadoResponse.getResult().getErrorMessage().contains("No agent found")) {
							DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, R.string.menu_esquerda_erro_login);
						}
						else {
							DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, resultadoResponse.getResult().getErrorMessage() );
						}
					}
				}
				catch (Exception e){
					// The onFailure call has an empty body; the alert on the next line is what the
					// user sees.
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.generico_azul_linhas_aereas, R.string.erro_generico);
				}
				
			}
			
				
			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onFinish() {

			}
		};
	}

	/**
	 * data is the modification date last seen and is sent with the request. The callback receives
	 * true only when the cache was rewritten, and false in every other case.
	 */
	public void actionUpdateBanner(final String data, final CallBack<Boolean> callBack) {
		
		GetBannersRequest getBannersRequest = new GetBannersRequest();
		getBannersRequest.setModifiedDateString(data);
		
		TAMClient.getServiceManager().getBanners(getBannersRequest, new RequestListener<GetBannersResponse>() {
			
			@Override
			public void onResume(GetBannersResponse response) {

				if (response.getResult().isSucesso() && response.getBanner() != null) {
					// Example: data holds date A. If the service returns A, nothing is written and
					// the callback gets false. If it returns date B with a non-null banner, the
					// cache is rewritten.
					if (!data.equals(response.getModifiedDateString())) {
						
						// The whole response is stored as JSON under BannerCache. Files with the
						// BannerImage_ prefix are then deleted, so no image from the old banner
						// set outlives the new list.
						StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "BannerCache", new Gson().toJson(response));
						StorageUtil.deleteSequencialFilesInternalStorage(fragmentActivityPai, "BannerImage_");
						
						callBack.executeTask(true);
						return;
					}
				}

				callBack.executeTask(false);
			}
		});
	}
}
