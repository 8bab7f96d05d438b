/*
 * Shows on a home-screen widget how long remains until the soonest future flight among the passes
 * that PasskitDAO returns, then asks a web service for that flight's status and adds it. Taps
 * arrive as broadcasts back to this provider: onReceive logs an analytics event and reruns
 * carregarVoo, and the open action also starts SplashActivity. carregarVoo puts the widget into a
 * loading state and calls getStatusByNumber, whose response handler fills in the status text and
 * calls returnRefresh to restore the idle refresh button. Every update is partial and applies to
 * every instance of the provider, so texts set by earlier calls persist. contextFrame is set in
 * onReceive, and openFragment, returnRefresh and the response callbacks all read it.
 */
package br.com.cyteno.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RemoteViews;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.model.bean.FlightStatusBean;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.model.bean.webservice.request.GetStationByNumberRequest;
import br.com.cyteno.model.bean.webservice.response.GetStatusResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheConfigurations;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.GoogleAnalytics;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WidgetSeuVoo extends AppWidgetProvider {
	/**
	 * Holds the context of the latest broadcast; it is the context that openFragment,
	 * returnRefresh and the asynchronous response handler use.
	 */
	private Context contextFrame;
	private View mainView;
	private ImageView img_refresh;
	private static final String SYNC_REFRESH = "automaticWidgetRefresh";
	/**
	 * Set as the click action while a status request is pending, and onReceive handles no such
	 * action, so taps during loading do nothing.
	 */
	private static final String SYNC_TIMEREFRESH = "automaticWidgetTimeRedrash";
	private static final String SYNC_OPEN = "automaticWidgetSyncOpen";
	public static RotateAnimation rotate;
	/**
	 * Replaced by initResponseHandlerGetStatusByNumber on every status request.
	 */
	private AsyncHttpResponseHandler responseHandlerGetStatusByNumber;

	/**
	 * appWidgetId is not used, because carregarVoo updates all instances at once.
	 */
	void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		carregarVoo(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// carregarVoo updates every instance of this provider, so each id repeats the same work.
		final int N = appWidgetIds.length;       
		for (int i=0; i<N; i++)
			updateAppWidget(context, appWidgetManager, appWidgetIds[i]);

		RemoteViews remoteViews = new RemoteViews( context.getPackageName(),R.layout.fragment_widget_seu_voo);		
		remoteViews.setOnClickPendingIntent(R.id.fragment_widget_seu_voo, getPendingSelfIntent(context, SYNC_OPEN));
		remoteViews.setOnClickPendingIntent(R.id.fragment_widget_seu_voo_relative_layout, getPendingSelfIntent(context, SYNC_REFRESH));
		// Partially updating every id applies these views while keeping the texts set by carregarVoo.
		appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, remoteViews); 
	}

	/**
	 * Request code 0 and flags 0 are used for every action; the PendingIntents still differ
	 * because Intent matching compares the action string.
	 */
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		Intent intent = new Intent(context, getClass());
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Assigned before super.onReceive, which dispatches onUpdate, so contextFrame is set
		// before any path reads it.
		contextFrame = context;
		super.onReceive(context, intent);   
		if (SYNC_REFRESH.equals(intent.getAction())) {
			GoogleAnalytics gA = new GoogleAnalytics(context);
			gA.sendEventTracking("Widget", "RefreshWidget");
			carregarVoo(context);
		}    
		if (SYNC_OPEN.equals(intent.getAction())) {
			GoogleAnalytics gA = new GoogleAnalytics(contextFrame);
			gA.sendEventTracking("Widget", "Abrir App");
			carregarVoo(context);  
			openFragment();	
			// Restores the idle refresh button right away, even though the status request started
			// by carregarVoo may still be running.
			returnRefresh();
		} 
	}

	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {

	}

	/**
	 * Metodo main para o carregamento das informa&ccedil;&otilde;es do bilhete salvo no dispositivo
	 */
	public void carregarVoo(Context context) {
		// Any exception, such as a departure date that will not parse, is swallowed before the
		// final update, so the widget is left unchanged.
		try {				
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.fragment_widget_seu_voo);		
			ComponentName watchWidget = new ComponentName(context, WidgetSeuVoo.class);

			// In a process where the app never ran, CacheData has no context and no configurations yet.
			if (CacheConfigurations.getInstance().getConfigurations().size() == 0) new CacheData(context.getApplicationContext());
			String semVoo = CacheData.getConfigurationValue(ConfiguracaoEnum.WIDGET_MSG_SEM_VOO.toString());
			String statusHorasVoo = CacheData.getConfigurationValue(ConfiguracaoEnum.WIDGET_MSG_HORAS_FALTANTES.toString());

			PasskitDAO passkit = new PasskitDAO(context);
			List<PasskitBean> retornoListaPasskit = new ArrayList<PasskitBean>();
			retornoListaPasskit = passkit.consultar();
			PasskitBean ultimoPasskit = new PasskitBean();
			Long passkitMaisProximo = null;
			// Departure dates are stored in this format; the same parser later reads the midnight
			// string built for the status request.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");	
			Date dateNow = new Date();

			// The loop keeps the future pass with the earliest departure; a later pass replaces it
			// only if it departs strictly earlier, so on a tie the first one read is kept.
			if(retornoListaPasskit.size() != 0){
				for(PasskitBean atualPasskit : retornoListaPasskit){

					java.util.Date datadep = sdf.parse(atualPasskit.getDepartureDate());

					if(datadep.after(dateNow)){
						// The empty PasskitBean's null created date serves as the sign that no
						// pass has been picked yet.
						if(ultimoPasskit.getCreatedDate() == null){
							//primeira entrada
							ultimoPasskit = atualPasskit;
							passkitMaisProximo = ((datadep.getTime()) - (dateNow.getTime()));
						}else{
							Date dataultimo = sdf.parse(ultimoPasskit.getDepartureDate());							
							Date datapk = sdf.parse(atualPasskit.getDepartureDate());
							if(dataultimo.after(datapk))
							{
								ultimoPasskit = atualPasskit;
								passkitMaisProximo = ((datapk.getTime()) - (dateNow.getTime()));
							}
						}
					}
				}

				// Stays null when the list holds only past departures, which falls back to the
				// no-flight message.
				if(passkitMaisProximo != null)
				{			
					String horas;
					String minutos;
					// Whole hours and leftover minutes are padded to two digits; for 9,000,000 ms,
					// hours are 9000000/3600000 = 2, giving "02", and minutes are 150 % 60 = 30,
					// giving "30".
					if(Long.toString((passkitMaisProximo/3600000)).length() == 1 ){
						horas = "0"+Long.toString((passkitMaisProximo/3600000));
					}else{
						horas = Long.toString((passkitMaisProximo/3600000));
					}

					if(Long.toString(((passkitMaisProximo/60000) % 60)).length() == 1 ){
						minutos = "0"+Long.toString(((passkitMaisProximo/60000) % 60));
					}else{
						minutos = Long.toString(((passkitMaisProximo/60000) % 60));
					}
					// The configured message template carries the placeholders [X], [M] and
					// [IATA], which receive the hours, the minutes and the arrival station.
					statusHorasVoo = statusHorasVoo.replace("[X]", horas);
					statusHorasVoo = statusHorasVoo.replace("[M]", minutos);
					statusHorasVoo = statusHorasVoo.replace("[IATA]", ultimoPasskit.getArrivalStation());

					String atualizando = context.getString(R.string.fragment_widget_seu_voo_atualizando);
					remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_horas_voo, statusHorasVoo);
					remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_atualizar, atualizando);
					// Hides the refresh icon and shows the progress bar until returnRefresh
					// reverses both.
					remoteViews.setViewVisibility(R.id.fragment_widget_seu_voo_img_refresg, View.GONE);
					remoteViews.setViewVisibility(R.id.fragment_widget_seu_voo_progress_bar, View.VISIBLE);
					remoteViews.setOnClickPendingIntent(R.id.fragment_widget_seu_voo_relative_layout, getPendingSelfIntent(contextFrame, SYNC_TIMEREFRESH));

					// Despite the letters, DD receives characters 5 to 6 and mm receives
					// characters 8 to 9 of the departure string, so the result is year-month-day
					// at midnight of the departure day, which is then parsed with sdf.
					String datePadrao = "yyyy-DD-mmT00:00:00";
					String depUltimo;

					depUltimo = datePadrao.replace("yyyy", ultimoPasskit.getDepartureDate().substring(0, 4));
					depUltimo = depUltimo.replace("DD", ultimoPasskit.getDepartureDate().substring(5, 7));
					depUltimo = depUltimo.replace("mm", ultimoPasskit.getDepartureDate().substring(8, 10));

					getStatusByNumber(sdf.parse(depUltimo.toString()), ultimoPasskit.getFlightNumber(), context);

				}else{
					remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_horas_voo, semVoo);
					remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo, "");
					remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo1, "");
				}
			}else{
				remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_horas_voo, semVoo);
				remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo, "");
				remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo1, "");
			}
			// The ids are taken from the manager, so this reaches every instance, not only those
			// passed to onUpdate.
			appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(watchWidget), remoteViews);
		} catch (Exception e) {
		}
	}

	public void openFragment() {
		Intent notificationIntent = new Intent(contextFrame,SplashActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Both extras are empty strings; SplashActivity can only test for their presence.
		notificationIntent.putExtra("aps", ""); 
		notificationIntent.putExtra("widget", ""); 
		contextFrame.startActivity(notificationIntent);
	}

	/**
	 * Puts the widget back to idle: refresh text, visible icon, hidden progress bar and a tap
	 * action of SYNC_REFRESH again.
	 */
	private void returnRefresh(){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(contextFrame);
		RemoteViews remoteViews = new RemoteViews(contextFrame.getPackageName(), R.layout.fragment_widget_seu_voo);
		ComponentName watchWidget = new ComponentName(contextFrame, WidgetSeuVoo.class);
		String atualizar = contextFrame.getString(R.string.fragment_widget_seu_voo_atualizar);
		remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_atualizar, atualizar);
		remoteViews.setViewVisibility(R.id.fragment_widget_seu_voo_img_refresg, View.VISIBLE);
		remoteViews.setViewVisibility(R.id.fragment_widget_seu_voo_progress_bar, View.GONE);
		remoteViews.setOnClickPendingIntent(R.id.fragment_widget_seu_voo_relative_layout, getPendingSelfIntent(contextFrame, SYNC_REFRESH));
		appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(watchWidget), remoteViews); 
	}

	/**
	 * Sends the departure day and flight number as JSON and handles the reply asynchronously in a
	 * freshly built handler.
	 */
	public void getStatusByNumber(Date dataDep, String numVoo, Context context){
		GetStationByNumberRequest request = new GetStationByNumberRequest(dataDep, numVoo);
		Gson gson = new Gson();
		String jsonBody = gson.toJson(request, GetStationByNumberRequest.class);
		initResponseHandlerGetStatusByNumber();
		WebService.postMiddleware(context, "fLIGhtStatusService.svc/GetStatusFromFlightNumber", jsonBody, responseHandlerGetStatusByNumber);
	}

	private void initResponseHandlerGetStatusByNumber(){
		responseHandlerGetStatusByNumber = new AsyncHttpResponseHandler() {
			@Override
			public void onStart(){
			}
			@Override
			public void onSuccess(String response) {    
				try {
					// Reads response dates in the same format the stored departure dates use.
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					RemoteViews remoteViews = new RemoteViews(contextFrame.getPackageName(), R.layout.fragment_widget_seu_voo);
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(contextFrame);
					ComponentName watchWidget = new ComponentName(contextFrame, WidgetSeuVoo.class);

					GetStatusResponse resultadoResponse = gson.fromJson(response, GetStatusResponse.class);
					// The status is shown only when the service reports success and returns at
					// least one item; only the first item is used.
					if (resultadoResponse.getResultado().getSucesso() && resultadoResponse.getItens().size() > 0) {
						String statusVoo = CacheData.getConfigurationValue(ConfiguracaoEnum.WIDGET_MSG_STATUS_VOO.toString());
						FlightStatusBean primeiroFlight = (FlightStatusBean) resultadoResponse.getItens().get(0);

						// valueOf throws for any status name outside StatusString, which lands in
						// the catch below and only restores the refresh button.
						switch (StatusString.valueOf(primeiroFlight.getStatus())) {
						case OnTime:
							String statusVooPrevisto = CacheData.getConfigurationValue(ConfiguracaoEnum.WIDGET_MSG_STATUS_VOO_PREVISTO.toString());
							remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo1, statusVooPrevisto);
							remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo, statusVoo);
							break;
						case Delayed:
							String statusVooAtrazado = CacheData.getConfigurationValue(ConfiguracaoEnum.WIDGET_MSG_STATUS_VOO_ATRASADO.toString());
							remoteViews.setTextColor(R.id.fragment_widget_seu_voo_status_voo1, contextFrame.getResources().getColor(R.color.status_voo_atrasado));
							remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo1, statusVooAtrazado);
							remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo, statusVoo);
							break;
						// Landed, TakeOff and Cancelled clear the main status line and leave the
						// secondary line unchanged.
						default:
							remoteViews.setTextViewText(R.id.fragment_widget_seu_voo_status_voo, "");
							break;
						}
					}
					// Keeps the loading state visible for 800 ms before returnRefresh, and the
					// status texts are applied in a separate partial update right after it.
					SystemClock.sleep(800);
					returnRefresh();	
					appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(watchWidget), remoteViews);
				} catch (Exception e) {
					returnRefresh();
				}        	
			}    
			@Override
			public void onFinish(){    
			}

			@Override
			public void onFailure(Throwable e, String response) {
				// Restores the idle refresh button when the request fails, so the widget does not
				// stay in its loading state.
				returnRefresh();
				super.onFailure(e, response);
			}
		};


	}
	/**
	 * Constant names must match the service's status strings exactly for valueOf to succeed.
	 */
	private enum StatusString { Landed,TakeOff,Delayed,OnTime,Cancelled }
}
