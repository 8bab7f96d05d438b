/*
 * Static helpers for the UI layer: a connectivity check, a route hand-off to a maps viewer, and
 * focusing a field with the soft keyboard.
 */
package br.com.cyteno.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Generico {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True while connecting as well as when connected; no active network gives false.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    public static void tracarRota(Activity activity, String latitudeOrigem, String longitudeOrigem, String latitudeDestino, String longitudeDestino) {
        String saddrOrigem = "saddr=" + latitudeOrigem + "," + longitudeOrigem;
        String saddrDestino = "&daddr=" + latitudeDestino + "," + longitudeDestino;
        // Builds saddr=lat,lng&daddr=lat,lng with the strings joined as given. ACTION_VIEW needs
        // an installed handler, or startActivity throws.
        Uri uri = Uri.parse("http://maps.google.com/maps?" + saddrOrigem + saddrDestino);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static void setFocus(final Context context, final EditText editText) {
        editText.requestFocus();
        editText.requestFocusFromTouch();
        // The Handler binds to the calling thread's Looper, normally the UI thread's. The 200 ms
        // delay lets focus settle before the keyboard is forced open, and any errors are ignored.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                } catch (Exception e) {
                }
            }
        }, 200);
    }
}
