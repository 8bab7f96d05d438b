/*
 * IntentService that turns each incoming GCM push holding an "aps" JSON extra into a system
 * notification and a stored NotificationDrawer row. onHandleIntent parses the payload with Gson,
 * fills the instance fields title, alert, largeIcon, type and json, and works out the push type
 * from which extras are present. writeNotificationDrawer then reads those fields, so they must all
 * be set before it runs. Last, it posts a notification whose tap opens SplashActivity with the
 * push extras. completeWakefulIntent runs for every intent, whether or not it carries "aps".
 */
package br.com.cyteno.util.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.NotificationDrawerController;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.GoogleAnalytics;
import br.com.cyteno.util.component.Helper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class GcmMessageHandler extends IntentService {

    /**
     * Per-push state shared between onHandleIntent and writeNotificationDrawer; customerNumber,
     * type and json are reset at the start of each push so that values from the previous push do
     * not carry over.
     */
    private String customerNumber = "";
    private String type = "";
    private String title;
    private String alert;
    private int badge;
    private String largeIcon;
    private String json = "";
    private UsuarioTudoAzul user;

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras.getString("aps") != null) {
            customerNumber = "";
            type = "";
            json = "";
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

            String messageType = gcm.getMessageType(intent);
            Map<String, String> map = new HashMap<String, String>();
            Gson gson = new Gson();
            // Parsed into a raw Map, so Gson stores JSON numbers as Double even though the map is
            // typed as String.
            Map<String, String> apsContent = gson.fromJson(extras.getString("aps"), map.getClass());
            title = "Azul";
            alert = apsContent.get("alert");
            // A badge of 3 arrives as Double 3.0, "%.0f" renders it as "3", and Integer.valueOf
            // parses that back to 3.
            badge = Integer.valueOf(String.format("%.0f", apsContent.get("badge")));

            Log.i("GCM", "Received : (" + messageType + ")  " + alert);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

            //Common
            mBuilder.setAutoCancel(true);
            mBuilder.setContentText(alert);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(alert));
            mBuilder.setTicker(alert);
            mBuilder.setSmallIcon(R.drawable.ic_launcher_push);

            //Notification info (title and icon)
            Map<String, String> mapNotificationInfo = new HashMap<String, String>();
            Gson gsonNotificationInfo = new Gson();
            // The optional PUSH_NOTIFICATION_INFO extra supplies a custom title and icon name;
            // when it is absent, the fixed default title and ic_launcher_push are used, and no
            // large icon is set.
            Map<String, String> apsNotificationInfo = gsonNotificationInfo.fromJson(extras.getString(NotificationDrawerController.PUSH_NOTIFICATION_INFO), mapNotificationInfo.getClass());
            if (apsNotificationInfo == null) {
                mBuilder.setContentTitle(title);
                largeIcon = "ic_launcher_push";
            } else {
                title = apsNotificationInfo.get("title");
                largeIcon = apsNotificationInfo.get("icon");
                mBuilder.setContentTitle(title);

				/*Define Icon*/
                Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_generic);
                if (Helper.getDrawable(getApplicationContext(), largeIcon) != null) {
                    Drawable d = Helper.getDrawable(getApplicationContext(), largeIcon);
                    iconBitmap = ((BitmapDrawable) d).getBitmap();
                }
                mBuilder.setLargeIcon(iconBitmap);
            }

            //For Jellybean
            if (Build.VERSION.SDK_INT >= 16) {
                // Priority 1 is NotificationCompat.PRIORITY_HIGH; priority has no effect below API
                // 16.
                mBuilder.setPriority(1);
            }

            //badge
            mBuilder.setNumber(badge);

            //Create the intent that opens the app when the notification is tapped
            int notificationID = NotificationID.getID();
            Intent notificationIntent = new Intent(this, SplashActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.putExtra("aps", extras.getString("aps"));

            boolean isPushNotificationInfo = false;

            // The type is taken from the first of these keys present; with none of them, the loop
            // below takes any other extra whose value contains "ViewName".
            if (extras.getString("vooAtrasado") != null) {
                type = "vooAtrasado";
                json = extras.getString("vooAtrasado");
                sendLogToAnalytics("vooAtrasado");

                notificationIntent.putExtra("vooAtrasado", extras.getString("vooAtrasado"));
                isPushNotificationInfo = true;
            } else if (extras.getString("gerarCartaoEmbarque") != null) {
                type = "gerarCartaoEmbarque";
                json = extras.getString("gerarCartaoEmbarque");

                notificationIntent.putExtra("gerarCartaoEmbarque", extras.getString("gerarCartaoEmbarque"));
                isPushNotificationInfo = true;
            } else if (extras.getString("redirect") != null) {
                type = "redirect";
                json = extras.getString("redirect");
                sendLogToAnalytics("redirect");

                notificationIntent.putExtra("redirect", extras.getString("redirect"));
                isPushNotificationInfo = true;
            } else {
                Set<String> keys = extras.keySet();
                // Every key is checked, so if several values contain "ViewName", the last one the
                // loop reaches sets type and json.
                for (String key : keys) {
                    if (!key.equalsIgnoreCase("aps")) {
                        if (extras.getString(key) != null && extras.getString(key).contains("ViewName")) {
                            type = "fragmentPush";
                            json = extras.getString(key);
                            sendLogToAnalytics(key);

                            notificationIntent.putExtra("fragmentPush", extras.getString(key));
                            isPushNotificationInfo = true;
                        }
                    }
                }
            }

            // The notification info is forwarded to the app only when a typed payload was found
            // and that info parsed.
            if (isPushNotificationInfo && apsNotificationInfo != null) {
                notificationIntent.putExtra(NotificationDrawerController.PUSH_NOTIFICATION_INFO, extras.getString(NotificationDrawerController.PUSH_NOTIFICATION_INFO));
            }

            // Stores the drawer row before the notification is posted, using the fields set above.
            writeNotificationDrawer();

            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            getApplicationContext(),
                            notificationID,
                            notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);

            //Build the notification with vibration and sound
            Notification note = mBuilder.build();
            // Vibration and sound are OR-ed into the built Notification's defaults, so they add to
            // whatever the builder set.
            note.defaults |= Notification.DEFAULT_VIBRATE;
            note.defaults |= Notification.DEFAULT_SOUND;
            note.contentIntent = resultPendingIntent;

            //Display the notification
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(notificationID, note);
        }

        // Reached for every intent, so the wakeful start made by the broadcast receiver is always
        // completed.
        GcmBroadcastReceiver.completeWakefulIntent(intent);

    }

    /**
     * Failures in analytics or log saving are swallowed, so they cannot stop the notification from
     * being shown.
     */
    private void sendLogToAnalytics(String log) {
        try {
            GoogleAnalytics googleAnalytics = new GoogleAnalytics(this);
            googleAnalytics.sendEventTracking("Push notification received", log);
            Helper.saveLog(this, "", "Push notification received: " + log, "onHandleIntent", "GcmMessageHandler");
        } catch (Exception e) {
        }
    }

    private void writeNotificationDrawer() {
        // A push may start this process with nobody in memory: the stored login fills the user.
        new UsuarioTudoAzulDAO(getApplicationContext()).getUsuario();
        user = UsuarioTudoAzul.getInstance();
        // An empty login means nobody is signed in, and customerNumber then stays "".
        if (!"".equals(user.getLogin())) {
            customerNumber = user.getCustomerNumber();
        }

        NotificationDrawer notificationDrawer = new NotificationDrawer();
        notificationDrawer.setCustomerNumber(customerNumber);
        notificationDrawer.setType(type);
        notificationDrawer.setTitle(title);
        notificationDrawer.setMessage(alert);
        notificationDrawer.setIcon(largeIcon);
        notificationDrawer.setJson(json);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The creation time is stored as text in "yyyy-MM-dd HH:mm:ss" format, in the device's
        // local time.
        notificationDrawer.setCreateDate(dateFormat.format(new Date(System.currentTimeMillis())));

        NotificationDrawerDAO notificationDrawerDAO = new NotificationDrawerDAO(getApplicationContext());
        notificationDrawerDAO.insert(notificationDrawer);
    }

    static class NotificationID {
        /**
         * Shared by all service instances in the process; it restarts from 0 when the process
         * restarts.
         */
        private final static AtomicInteger counter = new AtomicInteger(0);

        public static int getID() {
            return counter.incrementAndGet();
        }
    }
}
