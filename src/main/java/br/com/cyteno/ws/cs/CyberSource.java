/*
 * Runs a TrustDefenderMobile profile in an AsyncTask while a progress dialog is shown, then
 * reports the session id to a callback. The session id is the cached FINGER_PRINT_SESSION_ID value
 * followed by the caller's guid. The profile request also uses the cached FINGER_PRINT_AUTH and
 * FINGER_PRINT_URL values. On success the callback gets the profile's session id, otherwise null.
 */
package br.com.cyteno.ws.cs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;

import com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile;

public class CyberSource {
    private static String TAG = CyberSource.class.getSimpleName();

    private TrustDefenderMobile profile = null;
    private Context context;

    public CyberSource(Context context) {
        this.context = context;
        this.profile = new TrustDefenderMobile();
    }

    /**
     * Must be called on the main thread, as AsyncTask and the dialog shown in onPreExecute
     * require.
     */
    public void doProfile(String guid, final CallBack callBack) {
        new AsyncTask<String, Void, String>() {
            ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                progressDialog = DialogUtil.showProgressDialog(context, R.string.fragment_checkin_progress_dialog_title,
                        R.string.fragment_checkin_progress_dialog_msg);
            }

            @Override
            protected String doInBackground(String... guiId) {
                // Plain concatenation: a configured value "abc" and guid "123" give the session id
                // "abc123".
                profile.setSessionID(CacheData.getConfigurationValue(ConfiguracaoEnum.FINGER_PRINT_SESSION_ID.toString())
                                + guiId[0]);

                TrustDefenderMobile.THMStatusCode status = profile.doProfileRequest(context,
                        CacheData.getConfigurationValue(ConfiguracaoEnum.FINGER_PRINT_AUTH.toString()),
                        CacheData.getConfigurationValue(ConfiguracaoEnum.FINGER_PRINT_URL.toString()));

                String sessionId = null;
                // Any status other than THM_OK leaves sessionId null, and onPostExecute passes
                // that null to the callback, so callers must handle it.
                if (status == TrustDefenderMobile.THMStatusCode.THM_OK) {
                    Log.d(TAG, "My session ID is " + profile.getSessionID());
                    sessionId = profile.getSessionID();
                }
                return sessionId;
            }

            @Override
            protected void onPostExecute(String sessionId) {
                // The dialog is dismissed before the callback, so it closes whether or not
                // profiling succeeded; a null callBack only skips the notification.
                progressDialog.dismiss();
                if (callBack != null)
                    callBack.executeTask(sessionId);
            }
        }.execute(guid);
    }

    public TrustDefenderMobile getProfile() {
        return profile;
    }

}
