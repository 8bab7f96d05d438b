/*
 * The first getInstance call creates one process-wide instance, which keeps that first Context.
 * registerBackground calls GCM register off the main thread, writes the ID under "property_reg_id"
 * and passes it to a callback on the main thread. gcmRegister chains that callback into
 * setDeviceToken and then a server notification-info update, while getRegistrationID only reads
 * the cached value.
 */
package br.com.cyteno.util.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.controller.ConfigurationController;
import br.com.cyteno.model.ws.tam.response.configurations.ChangeNotificationInfoResponse;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evdenor.manager.EvdeNorManager;

import java.io.IOException;

/**
 * Registers the device with GCM, caches the registration ID in private preferences, and passes it
 * on to EvdeNor, Piwik and the server.
 */
public class GcmUtil {

    private static final String TAG = GcmUtil.class.getSimpleName();

    private static GcmUtil gcmUtil;
    private GoogleCloudMessaging gcm;
    private Context context;

    public GcmUtil(Context context) {
        this.context = context;
        this.gcm = GoogleCloudMessaging.getInstance(context);
    }

    /**
     * Returns the cached ID, or "" when no registration has been stored yet.
     */
    public String getRegistrationID() {
        final SharedPreferences gcmPreferences = getGCMPreferences();

        String registrationId = gcmPreferences.getString("property_reg_id", "");

        if (registrationId.length() == 0) {
            Log.v(TAG, "Registration not found.");
            registrationId = "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences() {
        return context.getSharedPreferences("cyteno_gcm_preferences",
                Context.MODE_PRIVATE);
    }

    /**
     * Runs the blocking GCM register call in an AsyncTask; the preferences are updated only after
     * a successful register.
     */
    private void registerBackground(final CallBack<String> callBack) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                String regID = "";
                try {
                    if (gcm != null) {
                        regID = gcm
                                .register(context.getString(R.string.google_cloud_messaging_sender_id));

                        final SharedPreferences prefs = getGCMPreferences();
                        final SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("property_reg_id", regID);
                        editor.commit();

                        Log.i(TAG, "Device registered, registration ID=" + regID);
                    }
                } catch (IOException ex) {
                    // On an IOException, or when gcm is null, regID stays "" and the callback
                    // still receives it.
                    Log.e(TAG, "Error :" + ex.getMessage());
                }

                return regID;
            }

            @Override
            protected void onPostExecute(String regID) {

                Log.i("Device Token: ", regID);
                if (callBack != null) {
                    callBack.executeTask(regID);
                }
            }
        }.execute();
    }


    /**
     * Later calls return the same instance and ignore the context they pass.
     */
    public static GcmUtil getInstance(Context context) {
        if (gcmUtil == null) {
            gcmUtil = new GcmUtil(context);
        }

        return gcmUtil;
    }

    public static void gcmRegister(final Context context) {
        gcmRegister(context, null);
    }

    /**
     * Even an empty regID goes through setDeviceToken and triggers the server update; the response
     * of that update is ignored.
     */
    public static void gcmRegister(final Context context, final CallBack<String> callBack) {
        GcmUtil gcmUtil = GcmUtil.getInstance(context);
        gcmUtil.registerBackground(new CallBack<String>() {
            @Override
            public void executeTask(String regID) {

                setDeviceToken(context, regID, callBack);

                // Starts only after setDeviceToken has stored regID on the application and in
                // Piwik.
                ConfigurationController.getInstance().actionChangeNotificationInfo(context, new CallBack<ChangeNotificationInfoResponse>() {
                    @Override
                    public void executeTask(ChangeNotificationInfoResponse changeNotificationInfoResponse) {
                    }
                });
            }
        });
    }
	
	/**
	 * Stores the token on the application and in Piwik, registers the user with EvdeNor, then
	 * calls the caller's callback.
	 */
	private static void setDeviceToken(Context context, String regID, CallBack<String> callBack) {
		  
        AzulApplication.setDeviceToken(regID); 
    	new PiwikAnalytics(context).setCustomDimension(PiwikAnalytics.DEVICE_TOKEN, regID);
    		
		try {			
			// The literal string "NULL" is registered when nobody is logged in, that is, when the
			// login is "".
			String userID = "NULL";
			UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
	        if(!"".equals(user.getLogin())){
	        	userID = user.getCustomerNumber();
	        }
	        
			EvdeNorManager.getInstance(context).registerUserId(userID);
		} catch (Exception ex) {
			// A EvdeNor failure is only logged, so the caller's callback still runs.
			Log.e(TAG, "registerUserId fail", ex);
		}	
		
		if (callBack != null) {
	        callBack.executeTask(regID);
	    }
    }
}
