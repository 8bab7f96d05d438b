/*
 * Keeps process-wide state in static fields: session ids, device token, the last weather response,
 * the menu activity and the last known coordinates. getCoordanates registers a one-shot callback
 * with MyLocation. That callback stores latitude and longitude and then unregisters both location
 * listeners. The two tracker getters read their ids from CacheData configuration and cache the
 * tracker they build, so later calls reuse it. isOnline and getAppContext reach system services
 * through the object returned by getInstance.
 */
package br.com.cyteno.util;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.model.bean.webservice.response.ClimaResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.analytics.TrackerName;
import br.com.cyteno.util.gps.MyLocation;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.net.MalformedURLException;
import java.util.HashMap;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

public class AzulApplication extends Application {

    /**
     * Filled by setInstance; while still null, getInstance builds one with the plain constructor
     * and keeps it.
     */
    private static AzulApplication instance = null;
    private static LocationManager mLm = null;
    private static LocationManager mLmNetwork = null;
    /**
     * latitude and longitude stay null until the first non-null fix arrives, and a null fix leaves
     * earlier values in place.
     */
    private static Double latitude = null;
    private static Double longitude = null;
    private static MyLocation mMyLocation;
    private static MyLocation.LocationResult mLocationResult;
    private static String sessionId;
    private static String tamSessionId;
    private static ClimaResponse climaResponse;
    private static String deviceToken = null;
    private static MenuActivity menuActivity;

    private Tracker mPiwikTracker;

    public static String getDeviceToken() {
        return deviceToken;
    }

    public static void setDeviceToken(String deviceToken) {
        AzulApplication.deviceToken = deviceToken;
    }

    public static MenuActivity getMenuActivity() {
        return menuActivity;
    }

    public static void setMenuActivity(MenuActivity menuActivity) {
        AzulApplication.menuActivity = menuActivity;
    }

    public static Double getLatitude() {
        return latitude;
    }

    public static void setLatitude(Double latitude) {
        AzulApplication.latitude = latitude;
    }

    public static Double getLongitude() {
        return longitude;
    }

    public static void setLongitude(Double longitude) {
        AzulApplication.longitude = longitude;
    }

    /**
     * Never returns null: with nothing stored it hands back a fresh empty ClimaResponse on each
     * call without keeping it, so changes made to that object are not retained.
     */
    public static ClimaResponse getClimaResponse() {
        if (climaResponse == null) {
            return new ClimaResponse();
        }
        return climaResponse;
    }

    public static void setClimaResponse(ClimaResponse climaResponse) {
        AzulApplication.climaResponse = climaResponse;
    }

    public static AzulApplication getInstance() {
        if (instance == null) {
            instance = new AzulApplication();
        }
        return instance;
    }

    public static void setInstance(AzulApplication instance) {
        AzulApplication.instance = instance;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String pSessionId) {
        sessionId = pSessionId;
    }

    public static String getTamSessionId() {
        return tamSessionId;
    }

    public static void setTamSessionId(String pTamSessionId) {
        tamSessionId = pTamSessionId;
    }

    /**
     * True only when an active network exists and is connected or connecting; a null NetworkInfo
     * (no active network) gives false.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The callback stores coordinates only for a non-null location, but it removes both listeners
     * in either case, so each call yields at most one reading. Both manager fields end up pointing
     * to the same LocationManager, which MyLocation receives for its GPS and network roles.
     */
    public static void getCoordanates(Context pContext){
        mLocationResult = new MyLocation.LocationResult() {

            public void gotLocation(Location location) {
                if (location != null) {
                    latitude = Double.valueOf(location.getLatitude());
                    longitude = Double.valueOf(location.getLongitude());
                }
                desabilitaServicoLocalizacao();

            }

        };

        mLm = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);
        mLmNetwork = mLm;
        mMyLocation = new MyLocation(mLm, mLmNetwork);
        mMyLocation.getLocation(pContext, mLocationResult);
    }

    /**
     * Uses the listeners of the MyLocation built in getCoordanates, removing each from its own
     * manager field.
     */
    private static void desabilitaServicoLocalizacao() {
        if (mLm != null) {
            mLm.removeUpdates(mMyLocation.getLocationListenerGps());
        }
        if (mLmNetwork != null) {
            mLmNetwork.removeUpdates(mMyLocation.getLocationListenerNetwork());
        }
    }

    public static MyLocation getmMyLocation() {
        return mMyLocation;
    }

    public static void setmMyLocation(MyLocation pmMyLocation) {
        mMyLocation = pmMyLocation;
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * Holds one Google Analytics tracker per TrackerName, created on the first request for that
     * key.
     */
    HashMap<TrackerName, com.google.android.gms.analytics.Tracker> mTrackers = new HashMap<TrackerName, com.google.android.gms.analytics.Tracker>();

    /**
     * Synchronized, so two threads asking for the same key cannot both build a tracker.
     * PROPERTY_ID is read on every call but used only when a new tracker is created. The local
     * dispatch period is set to 15 seconds.
     */
    synchronized public com.google.android.gms.analytics.Tracker getTracker(TrackerName trackerId) {

        String PROPERTY_ID = CacheData.getConfigurationValue(ConfiguracaoEnum.TRACKER_ID.toString());

        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(15);

            com.google.android.gms.analytics.Tracker googleTracker = analytics.newTracker(PROPERTY_ID);
            googleTracker.enableExceptionReporting(true);
            googleTracker.enableAdvertisingIdCollection(true);
            // Process AutoActivity
            googleTracker.enableAutoActivityTracking(false);
            mTrackers.put(trackerId, googleTracker);

        }
        return mTrackers.get(trackerId);
    }

    /**
     * Returns the cached Piwik tracker once one exists. The site id is parsed with Integer.valueOf
     * before the cache check, on every call. A MalformedURLException is logged and yields null
     * without caching anything, so the next call tries again.
     */
    synchronized public Tracker getTrackerPiwik() {

        String PiwikUrl = CacheData.getConfigurationValue(ConfiguracaoEnum.PIWIK_URL.toString());
        int PiwikSiteID = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.PIWIK_ID.toString()));

        if (mPiwikTracker != null) {
            return mPiwikTracker;

        } else {
            try {
                mPiwikTracker =
                    Piwik.getInstance(this)
                        .newTracker(PiwikUrl, PiwikSiteID);

            } catch (MalformedURLException e) {
                Log.w("Piwik: " , "url is malformed", e);
                return null;
            }
            return mPiwikTracker;
        }
    }
}
