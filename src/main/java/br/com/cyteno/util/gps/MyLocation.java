/*
 * Fetches one device location and hands it to a caller-supplied LocationResult callback.
 * getLocation checks which of the GPS and network providers are enabled, registers for updates,
 * then reads each provider's last known fix. A cached fix is delivered at once and updates are
 * stopped, with the newer fix chosen when both exist. Without a cached fix, updates stay
 * registered, so a listener's onLocationChanged can deliver a later fix and unregister. The
 * managers, the enabled flags and locationResult are shared with the listeners and
 * GetLastLocation, so getLocation must run first to fill them.
 */
package br.com.cyteno.util.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class MyLocation {
	private Timer timer1;
	private LocationManager lmGPS;
	private LocationManager lmNetwork;
	/**
	 * Set only by getLocation; if isProviderEnabled throws, the flag keeps its earlier value,
	 * which is false on the first call.
	 */
	private boolean gps_enabled = false;
	private boolean network_enabled = false;

	/**
	 * Replaced on each getLocation call and invoked without a null check by the listeners and
	 * GetLastLocation.
	 */
	private LocationResult locationResult;

	public abstract static class LocationResult {
		public abstract void gotLocation(Location location);
	}
	
	/**
	 * Either manager may be null; getLocation then obtains it from the context's LOCATION_SERVICE.
	 */
	public MyLocation(LocationManager lm, LocationManager lmNetwork) {
		this.lmGPS = lm;
		this.lmNetwork = lmNetwork;
	}
	
	

	public LocationResult getLocationResult() {
		return locationResult;
	}



	public void setLocationResult(LocationResult locationResult) {
		this.locationResult = locationResult;
	}



	/**
	 * Returns false only when neither provider is enabled, before any listener is registered; in
	 * every other case it returns true, even when the callback was given null.
	 */
	public boolean getLocation(Context context, LocationResult result) {
		// I use LocationResult callback class to pass location value from
		// MyLocation to user code.
		locationResult = result;
		if (lmGPS == null)
			lmGPS = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lmNetwork == null)
			lmNetwork = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// exceptions will be thrown if provider is not permitted.
		try {
			gps_enabled = lmGPS.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
		}
		try {
			network_enabled = lmNetwork
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
		}

		// don't start listeners if no provider is enabled
		if (!gps_enabled && !network_enabled)
			return false;

		Location net_loc = null, gps_loc = null;
		
		if (gps_enabled) {
			// Updates are requested before the cached fix is read, at most every 2000 ms and 200
			// m, so a fix can still arrive later if none is cached.
			lmGPS.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					2000, 200, this.locationListenerGps);
			gps_loc = lmGPS.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (network_enabled) {
			lmNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					2000, 200, this.locationListenerGps);
			net_loc = lmNetwork.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		// if there are both values use the latest one
		if (gps_loc != null && net_loc != null) {
			stopUpdates();
			// Fix times are compared strictly in milliseconds, so equal times (for example both
			// 1000) pick the network fix.
			if (gps_loc.getTime() > net_loc.getTime())
				locationResult.gotLocation(gps_loc);
			else
				locationResult.gotLocation(net_loc);
			return true;
		}

		if (gps_loc != null) {
			stopUpdates();
			locationResult.gotLocation(gps_loc);
			return true;
		}
		// net_loc may be null here; the callback then receives null
		if (net_loc != null)
			stopUpdates();
		locationResult.gotLocation(net_loc);
		return true;
	}

	/**
	 * Repeats getLocation's choice using cached fixes only, without stopping updates, and passes
	 * null when neither provider has one.
	 */
	class GetLastLocation extends TimerTask {
		@Override
		public void run() {
			Location net_loc = null, gps_loc = null;
			if (gps_enabled)
				gps_loc = lmGPS.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (network_enabled)
				net_loc = lmNetwork
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			// if there are both values use the latest one
			if (gps_loc != null && net_loc != null) {
				if (gps_loc.getTime() > net_loc.getTime())
					locationResult.gotLocation(gps_loc);
				else
					locationResult.gotLocation(net_loc);
				return;
			}

			if (gps_loc != null) {
				locationResult.gotLocation(gps_loc);
				return;
			}
			if (net_loc != null) {
				locationResult.gotLocation(net_loc);
				return;
			}
			locationResult.gotLocation(null);
		}
	}

	/**
	 * Unregisters locationListenerGps from both managers.
	 */
	private void stopUpdates() {
		lmGPS.removeUpdates(locationListenerGps);
		lmNetwork.removeUpdates(locationListenerGps);
	}

	public LocationListener getLocationListenerGps() {
		return locationListenerGps;
	}

	public LocationListener getLocationListenerNetwork() {
		return locationListenerNetwork;
	}

	LocationListener locationListenerGps = new LocationListener() {
		public void onLocationChanged(Location location) {
			locationResult.gotLocation(location);
			lmGPS.removeUpdates(this);
			lmGPS.removeUpdates(locationListenerNetwork);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	private LocationListener locationListenerNetwork = new LocationListener() {
		public void onLocationChanged(Location location) {
			locationResult.gotLocation(location);
			lmGPS.removeUpdates(this);
			lmGPS.removeUpdates(locationListenerGps);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
}
