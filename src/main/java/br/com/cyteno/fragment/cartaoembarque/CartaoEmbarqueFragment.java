/*
 * Shows one stored boarding pass and keeps its departure gate current. After the caller sets the
 * PasskitBean, onCreateView draws the pass from local storage and then either logs on or asks the
 * server for the gate. A successful logon stamps the shared session clock, stores the session id
 * and chains into the gate request. A changed gate is written back to the local database and may
 * be announced in a toast. The header icons either redraw the pass with its stored file removed,
 * or delete the file and the row and leave the screen.
 */
package br.com.cyteno.fragment.cartaoembarque;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.passbook.PassBookPagerAdapter;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.model.bean.webservice.request.GetDepartureGateRequest;
import br.com.cyteno.model.bean.webservice.request.LogonResquest;
import br.com.cyteno.model.bean.webservice.response.GetDepartureGateResponse;
import br.com.cyteno.model.bean.webservice.response.LogonResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CardUtil;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.DotNetDate;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CartaoEmbarqueFragment extends TrackedFragment implements View.OnClickListener {

	private TextView fragment_cartao_tudo_azul_txtview_header;
	private ImageView fragment_header_btn_back;
	private ImageView img_delete;
	private ImageView img_refresh;
	private PassBookPagerAdapter pagerAdapter;
	/**
	 * Public and static, so the running refresh animation is shared across instances; onClick
	 * reads it to block taps while it runs.
	 */
	public static RotateAnimation rotate;
	/**
	 * Static time of the last successful logon or gate request, shared by every instance in the
	 * process. It starts at zero, so before any logon the elapsed time is the whole epoch clock
	 * and the first validity check fails for any shorter limit.
	 */
	private static long sessionTimeMillis;
	private PasskitBean passkitBean;
	private AsyncHttpResponseHandler responseHandlerLogon;
	private AsyncHttpResponseHandler responseHandlerGetDepartureGate;
	private FragmentActivity fragmentActivityPai;
	private SlidingMenu mSlidingMenu;
	private View mainView;
	ProgressDialog progressDialog;
	
	public CartaoEmbarqueFragment() {
        super();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = null;
		
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_cartao_tudo_azul_passbook, container, false);
			initComponents();
			// passkitBean must be set before this view is built; a null bean here, or a failed
			// cast in initComponents, throws into the catch.
			carregarCartaoEmbarque();
			view = mainView;
		} catch (Exception e) {
			// On any setup failure this activity is closed and SplashActivity is started with
			// CLEAR_TOP and NEW_TASK set, while the fragment returns a null view.
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		return view;
	}
	
	@Override
	public void onClick(View v) {

		// Every click, back included, is refused with a toast while a refresh animation exists and
		// has not ended. setRotation starts it with infinite repeats, so the block lasts until
		// that animation is stopped.
		if (rotate != null && !rotate.hasEnded()) {
			Toast.makeText(fragmentActivityPai, R.string.mansagem_cartao_embarque_aguardar_atualizacao, Toast.LENGTH_LONG).show();
		} else {
			switch (v.getId()) {
				case R.id.fragment_header_btn_back:
					fragmentActivityPai.getSupportFragmentManager().popBackStack();
					break;
				case R.id.img_refresh:
					// Refresh needs a connection; when offline, the stored pass is kept and only a
					// toast is shown.
					if(Generico.isOnline(fragmentActivityPai)){
					setRotation();
					refreshPassBook(true);
					}else{
						Toast.makeText(fragmentActivityPai, R.string.mensagem_cartao_embarque_sem_conexao, Toast.LENGTH_LONG).show();	
					}
					break;
				case R.id.img_delete:
					deletarCartaoAlerta();
					break;
			}
		}
	}

	private void initComponents() {
	
		fragment_cartao_tudo_azul_txtview_header = (TextView) mainView.findViewById(R.id.fragment_cartao_tudo_azul_txtview_header);
		fragment_cartao_tudo_azul_txtview_header.setText(("Cartão de embarque"));
		fragment_header_btn_back = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		fragment_header_btn_back.setOnClickListener(this);
		img_delete = (ImageView) mainView.findViewById(R.id.img_delete);
		img_delete.setVisibility(View.VISIBLE);
		img_delete.setOnClickListener(this);
		img_refresh = (ImageView) mainView.findViewById(R.id.img_refresh);
		img_refresh.setVisibility(View.VISIBLE);
		img_refresh.setOnClickListener(this);

		// The host must be a SlidingFragmentActivity; sliding of its side menu is switched off
		// while this screen is built.
		mSlidingMenu = ((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu();
		mSlidingMenu.setSlidingEnabled(false);
	}

	public void setRotation() {
		
		img_refresh = (ImageView) mainView.findViewById(R.id.img_refresh);
		// Spins the icon about its own centre, one full turn every 1.5 seconds, repeating without
		// end.
		rotate = new RotateAnimation( 0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1500);
		rotate.setRepeatCount(Animation.INFINITE);
		img_refresh.startAnimation(rotate);
	
	}

	public void actionLogon(Fragment fragment ) {
		
		LogonResquest logonResquest = new LogonResquest();
		Gson gson = new Gson();
		// The logon body is the JSON of a freshly constructed request with no fields set here.
		String jsonBody = gson.toJson(logonResquest);
		
	    // The handler is rebuilt on each call and bound to the given fragment before the post.
	    initResponseHandlerLogon(fragment);
		
		WebService.postTudoAzul(fragment.getActivity(), "SessionManager.svc/Logon", jsonBody, responseHandlerLogon);
	}
	
	private void initResponseHandlerLogon(final Fragment fragment) {
		responseHandlerLogon = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {
				try {
					Gson gson = new Gson();
					LogonResponse resultadoResponse = gson.fromJson(response, LogonResponse.class);

					// The session clock restarts only on a successful logon reply.
					
					if (resultadoResponse.getResultado().getSucesso()) {
						sessionTimeMillis = System.currentTimeMillis();
						AzulApplication.setSessionId(resultadoResponse.getSessionID());
						// With the clock just stamped, the gate request passes its validity check
						// instead of looping back into logon.
						actionGetDepartureRequest();
					} else {
						// An unsuccessful reply and a parse error are both routed to onFailure,
						// which does nothing, so the screen keeps the stored pass.
						onFailure(new Throwable(resultadoResponse.getResultado().getErrorMessage()), response);
					}
				} catch (Exception e) {
					onFailure(new Throwable(getResources().getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}

			@Override
			public void onFinish() {
				// The progress dialog is dismissed if one was created, whatever the outcome.
				dismissProgressDialog();
			}
		};
	}

	public void carregarCartaoEmbarque() {
		// The pass is drawn first from what is stored, without deleting the file; the session
		// check and gate request follow.
		refreshPassBook(false);
		
		if(!isValidSession()){
	    	actionLogon(this);
	    }else {
	    	actionGetDepartureRequest();
		}
		
	}
	
	private void actionGetDepartureRequest() {
    	
    	// A valid session has its clock restarted, so each gate request moves the expiry window
    	// forward; an expired session goes to logon instead.
    	if(isValidSession()){
    		sessionTimeMillis = System.currentTimeMillis();
    		
	    	final GetDepartureGateRequest request = new GetDepartureGateRequest();
	    	request.setArrivalStation(passkitBean.getArrivalStation());
	    	// The carrier code and the empty operation suffix are fixed values sent with every
	    	// gate request.
	    	request.setCarrierCode("AD");
	    	
	    	SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
	    	Date date1 = new Date();
			try {
				// The stored departure date must match yyyy-MM-dd'T'HH:mm:ss. If parsing fails,
				// date1 keeps the current time from its initialisation, and only a stack trace is
				// printed.
				date1 = dateFormat.parse(passkitBean.getDepartureDate());  
			} catch (ParseException e) {
				e.printStackTrace();
			}
	    	
	    	request.setDepartureDate(date1);
	    	request.setDepartureStation(passkitBean.getDepartureStation());
	    	request.setFlightNumber(passkitBean.getFlightNumber());
	    	request.setOpSuffix("");
	        GsonBuilder gsonb = new GsonBuilder();
	        // Dates are serialised through DotNetDate rather than Gson's default date format.
	        gsonb.registerTypeAdapter(Date.class, new DotNetDate());
	        Gson gson = gsonb.create();
		    
		  
		    String jsonBody = gson.toJson(request);
		    String service = "ServiceManager.svc/GetDepartureGate";
		    HashMap<String, String> hashMap = new HashMap<String, String>();
		    // The session id travels in a separate map passed next to the body, not inside the
		    // JSON.
		    hashMap.put("sessionId", AzulApplication.getSessionId());
			initResponseHandlerGetDepartureGate(this);
			WebService.postTudoAzul(this.getActivity(), service, hashMap, jsonBody, responseHandlerGetDepartureGate);
    	}else{
    		actionLogon(this);
    	}
	}


	private void initResponseHandlerGetDepartureGate(final Fragment fragment) {
		responseHandlerGetDepartureGate = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String response) {
				final Gson gson = new Gson();
				try{
					GetDepartureGateResponse resultadoResponse = gson.fromJson(response, GetDepartureGateResponse.class);
					
					if (resultadoResponse.getResult().getSucesso()) {
						// The pass is updated only when no gate was stored or the new gate's text
						// differs, so an unchanged gate causes no write.
						if (passkitBean.getGate() == null
								|| !resultadoResponse.getGate().toString()
										.equals(passkitBean.getGate().toString())) {
							passkitBean.setGate(resultadoResponse.getGate());
							PasskitDAO passkitDAO = new PasskitDAO(fragmentActivityPai);
							// The bean is saved by deleting and re-inserting the whole row; it takes the new row id.
							passkitDAO.deletar(passkitBean);
							passkitBean.setId(passkitDAO.inserir(passkitBean));
							
							// Regras para atualizar o GATE.
							Integer minutos = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.MINUTOS_EXIBIR_MENSAGEM_ATUALIZAR_GATE.toString()));				
							// c is set the configured number of minutes before now (30 minutes
							// earlier, for a setting of 30) and compared with a fresh Calendar.
							// The toast appears only when that comparison is negative and the new
							// gate text is not empty.
							Calendar c = Calendar.getInstance();
							c.add(Calendar.MINUTE, -minutos);
					    	if(c.compareTo(Calendar.getInstance()) < 0){
					    		 if(!resultadoResponse.getGate().toString().isEmpty()) {
									// Mensagem ao usuário de Atualização do número do portão de embarque
									String msg = getString(R.string.mensagem_atualizar_portao).replace("@gate", resultadoResponse.getGate().toString());
									// The resource text has its @gate placeholder replaced by the
									// new gate, and the toast uses the activity of the fragment
									// handed to the handler.
									Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
						    	 }
							} 
						}
					}
				} catch(Exception e) {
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
	
	public PasskitBean getPasskitBean() {
		return passkitBean;
	}

	public void setPasskitBean(PasskitBean passkitBean) {
		this.passkitBean = passkitBean;
	}
	
	
	//delete
	
	private void deletarCartaoAlerta() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragmentActivityPai);
		alertDialogBuilder.setTitle(fragmentActivityPai.getResources().getString(R.string.fragment_cartoes_embarque_dialog_title));
		alertDialogBuilder
				.setMessage(fragmentActivityPai.getResources().getString(R.string.fragment_cartoes_embarque_dialog_msg))
				.setNegativeButton(
						"Não",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {}
						})
				.setPositiveButton("Sim",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								deletarCartao();
							}
						});
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	private void deletarCartao() {	
		// The file name is the last slash-separated part of the link, so a link ending in
		// /pass/card.png gives card.png; refreshPassBook uses the same rule to find the stored
		// copy.
		String[] urlArray = passkitBean.getLink().split("/");
		String fileName = urlArray[urlArray.length - 1];
		StorageUtil.deleteFileInternalStorage(fragmentActivityPai, fileName);
		// The row is removed by id and the screen popped, with no server call.
		new PasskitDAO(fragmentActivityPai).deletar(passkitBean.getId());
		fragmentActivityPai.getSupportFragmentManager().popBackStack();
	}
	
	private void refreshPassBook(boolean deleteImageStorage){
		String[] urlArray = passkitBean.getLink().split("/");
		String fileName = urlArray[urlArray.length - 1];
		boolean showDialog = false;
		// showDialog is decided before the delete below, so it is true only when no copy was
		// stored as the refresh began.
		if(!StorageUtil.fileExists(fragmentActivityPai, fileName)){
			showDialog = true;
		}
		
		// The stored copy is removed only when deletion was requested and the device is online;
		// when offline, it is kept.
		if(Generico.isOnline(fragmentActivityPai) && deleteImageStorage)
			StorageUtil.deleteFileInternalStorage(fragmentActivityPai, fileName);
			
			 
				WebView web = (WebView)mainView.findViewById(R.id.fragment_cartao_tudo_azul_passbook_webview);
				ImageView imgPassBook = (ImageView)mainView.findViewById(R.id.fragment_cartao_tudo_azul_passbook_imgview);
				
				CardUtil cardUtil = new CardUtil(fragmentActivityPai);
				cardUtil.createPassBook(passkitBean.getLink(), web, imgPassBook, showDialog);
		
	}

	public void showProgressDialog(Fragment fragment) {
		// A new dialog is created only when none exists or the last one is no longer showing, so
		// repeated calls do not stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = DialogUtil.showProgressDialog(fragment.getActivity(), R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	public boolean isValidSession(){
    	// For a configured expiry of 20 minutes, 20*60*1000 gives 1,200,000 ms, and the session
    	// counts as valid while at most that much time has passed since sessionTimeMillis. The
    	// product is computed in int before it is widened to long.
    	int minutesSessionBuyTicket = Integer.parseInt(CacheData.getConfigurationValue(ConfiguracaoEnum.TEMPO_EXPIRACAO_TOKEN.toString()));
		long sessionBuyTicketTimeMillis = minutesSessionBuyTicket * 60 * 1000;
		return (System.currentTimeMillis() - sessionTimeMillis) <= sessionBuyTicketTimeMillis;
	}
}
