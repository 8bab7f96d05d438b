/*
 * Wraps the application's Google Analytics tracker so callers can send screen views, events, a
 * sign-in event and caught-exception hits. The constructor fetches the tracker once from the
 * application object. Each send method then checks that tracker and its own required strings. When
 * either is missing it does nothing, so callers need no null checks of their own.
 */
package br.com.cyteno.util.analytics;

import android.content.Context;
import android.util.Log;

import br.com.cyteno.R;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.UsuarioTudoAzul;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalytics {
	private Context mContext;
	private Tracker mTracker;

	public GoogleAnalytics(Context context) {
		mContext = context;
		
		// If the application context is not an AzulApplication, or getTracker throws, the error is
		// only logged. mTracker then stays null and every later send becomes a no-op.
		try {
			mTracker = ((AzulApplication) mContext.getApplicationContext())
					.getTracker(TrackerName.APP_TRACKER);		
		} catch (Exception e) {
			Log.e("GoogleAnalytics", String.valueOf(e.getMessage()), e);
		}
	}

	public void sendScreens(String screenName) {
		if (mTracker != null && screenName != null && !screenName.trim().isEmpty()) {
			// The screen name is set on the tracker itself, so it also applies to later hits sent
			// through this tracker, not only to this screen view.
			mTracker.setScreenName(screenName);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void sendEventTracking(String category, String action) {
		sendEventTracking(category, action, null);
	}

	public void sendEventTracking(String category, String action, String label) {
		if (mTracker != null && category != null && !category.trim().isEmpty()
		        && action != null && !action.trim().isEmpty()) {
			// A null or blank label is left off the hit rather than sent empty.
			if (label != null && !label.trim().isEmpty()) {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory(category).setAction(action).setLabel(label)
						.build());
			} else {
				mTracker.send(new HitBuilders.EventBuilder()
						.setCategory(category).setAction(action)
						.build());
			}
		}
	}

	/***************************************************************************
	 * CUSTOM METHODS 
	 ***************************************************************************/
	/**
	 * Este método é responsável por disparar os eventos específicos de google analytics 
	 */

	public void onUserSignIn(UsuarioTudoAzul usuarioTudoAzul) {
		if (mTracker != null && usuarioTudoAzul != null && usuarioTudoAzul.getCustomerNumber() != null && !usuarioTudoAzul.getCustomerNumber().trim().isEmpty()) {
				// The "TA" field is set on the shared tracker, so it goes with this login event
				// and with later hits from the same tracker.
				mTracker.set("TA", usuarioTudoAzul.getCustomerNumber());
				mTracker.send(new HitBuilders.EventBuilder()
        				.setCategory(mContext.getString(R.string.google_analytics_event_tracker_category_login))
        			    .setAction(mContext.getString(R.string.google_analytics_event_tracker_action_login_logged_in))
        			    .build());
		}
	}
	
	public void sendCaughtExceptions(String exceptionMethod, String exceptionLocation) {
		sendCaughtExceptions(exceptionMethod, exceptionLocation, false);
	}
	
	public void sendCaughtExceptions(String exceptionMethod, String exceptionLocation, boolean exceptionFatal) {
		if (mTracker != null && exceptionMethod != null && !exceptionMethod.trim().isEmpty()
				&& exceptionLocation != null && !exceptionLocation.trim().isEmpty()) {
			// The description joins both parts with a colon: "load" and "HomeFragment" give
			// "load:HomeFragment". The two-argument overload always sends it as non-fatal.
			mTracker.send(new HitBuilders.ExceptionBuilder()
				.setDescription(exceptionMethod + ":" + exceptionLocation)
				.setFatal(exceptionFatal)
				.build());
		}
	}
}
