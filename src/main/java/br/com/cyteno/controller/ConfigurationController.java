/*
 * Thin singleton layer over TAMClient's service manager for notification settings. Each action
 * passes a request to the matching service call and forwards the response to the caller's CallBack
 * from the listener's onResume. No parsing, dialogs or error branches happen here, so what the
 * service manager delivers to onResume reaches the callback unchanged. The only action that builds
 * its own request fills it from the UsuarioTudoAzul singleton and the device location.
 */
package br.com.cyteno.controller;

import android.content.Context;

import br.com.cyteno.model.bean.webservice.request.ChangeNotificationInfoRequest;
import br.com.cyteno.model.ws.tam.request.configurations.ChangeNotificationPreferenceRequest;
import br.com.cyteno.model.ws.tam.request.configurations.GetNotificationPreferencesInfoRequest;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationInfoResponse;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationPreferenceResponse;
import br.com.cyteno.model.ws.tam.response.configurations.GetNotificationPreferencesInfoResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.gps.GPSTracker;
import br.com.cyteno.ws.RequestListener;
import br.com.cyteno.ws.tam.TAMClient;

public class ConfigurationController {
	/**
	 * Shared instance: getInstance creates it lazily on first use, while newInstance always
	 * replaces it, so references taken earlier keep pointing at the old object.
	 */
	private static ConfigurationController configurationController;
	
	public static void newInstance(){
		configurationController = new ConfigurationController();
	}
	
	public static ConfigurationController getInstance(){
		if(configurationController == null){
			configurationController = new ConfigurationController();
		}
		return configurationController;
	}
	
	public void actionGetNotificationPreferencesInfo(GetNotificationPreferencesInfoRequest getNotificationPreferencesInfoRequest, final CallBack<GetNotificationPreferencesInfoResponse> callBack){
			
			TAMClient.getServiceManager().getNotificationPreferencesInfo(getNotificationPreferencesInfoRequest, new RequestListener<GetNotificationPreferencesInfoResponse>() {
				@Override
				public void onResume(GetNotificationPreferencesInfoResponse response) {

					callBack.executeTask(response);
				}
			});
	}


	public void actionChangeNotificationInfo(Context context, final CallBack<ChangeNotificationInfoResponse> callBack) {
		// Both coordinates stay null unless GPSTracker reports that a location can be read. When
		// it cannot, the settings alert is shown and the request is still sent with null latitude
		// and longitude.
		Double latitude = null, longitude = null;
			GPSTracker gps = new GPSTracker(context);
			if (gps.canGetLocation()) {
				latitude = gps.getLatitude();
				longitude = gps.getLongitude();
			}else gps.showSettingsAlert();
		ChangeNotificationInfoRequest changeNotificationInfoRequest = new ChangeNotificationInfoRequest();
		// Customer number comes from the singleton that the login flow fills.
		changeNotificationInfoRequest.setCustomerNumber(UsuarioTudoAzul.getInstance().getCustomerNumber());
		// Coordinates are sent as text from Double.toString, so 1.5 becomes "1.5".
		changeNotificationInfoRequest.setLatitude(latitude != null ? latitude.toString() : null);
		changeNotificationInfoRequest.setLongitude(longitude != null ? longitude.toString(): null);
		
		TAMClient.getServiceManager().changeNotificationInfo(changeNotificationInfoRequest, new RequestListener<ChangeNotificationInfoResponse>() {
			@Override
			public void onResume(ChangeNotificationInfoResponse response) {
				callBack.executeTask(response);
			}
		});
	}
	
	public void actionChangeNotificationPreference(ChangeNotificationPreferenceRequest changeNotificationPreferenceRequest, final CallBack<ChangeNotificationPreferenceResponse> callBack){
		TAMClient.getServiceManager().changeNotificationPreference(changeNotificationPreferenceRequest, new RequestListener<ChangeNotificationPreferenceResponse>() {
			@Override
			public void onResume(ChangeNotificationPreferenceResponse response) {
				callBack.executeTask(response);
			}
		});
	}
}
