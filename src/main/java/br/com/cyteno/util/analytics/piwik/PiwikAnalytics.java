package br.com.cyteno.util.analytics.piwik;

import android.content.Context;
import android.util.Log;

import br.com.cyteno.model.analytics.EcommerceItems;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.UsuarioTudoAzul;

import org.piwik.sdk.QueryParams;
import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.TrackMe;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.plugins.CustomDimensions;

/**
 * Wraps the application's Piwik tracker. The screen, event and dimension methods do nothing when
 * the tracker could not be obtained.
 */
public class PiwikAnalytics {
	
	/**
	 * Custom dimension IDs for setCustomDimension. IDs 7, 18 and 19 are not assigned here. These
	 * fields are public and not final, so any code can reassign them.
	 */
	public static int DEVICE_TOKEN = 1; // dimension to device token ID
	public static int CUSTOMER_NUMBER = 2; // dimension to customer number ID
	public static int DOCUMENT = 3; // dimension to document ID
	public static int SEARCH_CONTACT_NAME = 4; // dimension to  Passenger Search Name
	public static int SEARCH_CONTACT_EMAIL = 5; // dimension to Search Email ID
	public static int SEARCH_CONTACT_PHONE = 6; // dimension to Search Phone Number ID
	public static int SEARCH_DEPARTURE = 8; // dimension to Depature ID
	public static int SEARCH_ARRIVAL = 9; // dimension to Arrival ID
	public static int SEARCH_DEPARTURE_DATE = 10; // dimension to Departure Date ID
	public static int SEARCH_ARRIVAL_DATE = 11; // dimension to Arrival Date ID
	public static int SEARCH_QTY_ADT = 12; // dimension to Search_Passenger ID
	public static int SEARCH_QTY_CHD = 13; // dimension to Search_Qty_CHD ID
	public static int SEARCH_QTY_INF = 14; // dimension to Search_Qty_INF ID
	public static int SEARCH_TYPE_PAYMENT = 15; // dimension to Search_Type_Payment ID
	public static int SEARCH_TYPE_TRIP = 16; // dimension to Search_Type ID
	public static int PAYMENT_CURRENCY = 17; // dimension to Payment Currency ID
	public static int PAYMENT_INSTALLMENTS = 20; // dimension to Payment_Installment ID
	public static int PAYMENT_FLAG = 21; // dimension to Payment Flag ID
	
	private Context mContext;
	private Tracker mTracker;

	public PiwikAnalytics(Context context) {
		mContext = context;
		
		String userId = "";
		// A null email also passes this check and is then used as the user ID.
		if(!"".equals(UsuarioTudoAzul.getInstance().getEmail())){
			userId = UsuarioTudoAzul.getInstance().getEmail();
		}
		
		// Any failure here, including the cast, is only logged and leaves mTracker null.
		try {
			mTracker = ((AzulApplication) mContext.getApplicationContext())
					.getTrackerPiwik().setUserId(userId);		
		} catch (Exception e) {
			Log.e("PiwikAnalytics", String.valueOf(e.getMessage()), e);
		}
	}	
	
	/**
	 * Criar uma dimensão personalizada em Tag do pwik
	 * @param customDimensionId Ex PiwikAnalytics.DEVICE_TOKEN -> ID selecionado na tag do piwik.
	 * @param customDimensionValue Ex: "1231321456321987"
	 */
    public void setCustomDimension(int customDimensionId, String customDimensionValue) {
        // Null or empty values are skipped. Unlike screens and events, a whitespace-only value is
        // still sent.
        if (mTracker != null && customDimensionValue!=null && !customDimensionValue.isEmpty())
        	mTracker.track(new CustomDimensions().set(customDimensionId, customDimensionValue));
    }
    
    public void setCustomDimension(CustomDimensions customDimensions) {
        if (mTracker != null)
        	mTracker.track(customDimensions);
    }
    
    /**
     * Disparar requisição ao carrinho
     * @param total
     * @param items
     */
    public void updateCartToEcommerce(float total, EcommerceItems items) {
    	TrackMe trackMe = new TrackMe();
    	// Goal ID 0 with revenue and items and no order ID records a cart update.
    	// orderCartToEcommerce adds ORDER_ID to record a completed order.
    	trackMe.set(QueryParams.GOAL_ID, 0);
    	trackMe.set(QueryParams.REVENUE, total);
    	trackMe.set(QueryParams.ECOMMERCE_ITEMS, items.toJson());
        if (mTracker != null)
        	mTracker.track(trackMe);
    }
    
    /**
     * Disparar requisição para a finalização do carrinho
     * @param orderId
     * @param total
     * @param subTotal
     * @param tax
     * @param items
     */
    public void orderCartToEcommerce(String orderId, float total, float subTotal, float tax, EcommerceItems items) {
    	TrackMe trackMe = new TrackMe();
    	trackMe.set(QueryParams.GOAL_ID, 0);
    	trackMe.set(QueryParams.ORDER_ID, orderId);
    	trackMe.set(QueryParams.REVENUE, total);
    	trackMe.set(QueryParams.ECOMMERCE_ITEMS, items.toJson());
    	trackMe.set(QueryParams.SUBTOTAL, subTotal);
    	trackMe.set(QueryParams.TAX, tax);
        if (mTracker != null)
        	mTracker.track(trackMe);
    }

	/**
	 * Disparar requisição de tagueamento de tela
	 * @param screenName
	 */
	public void sendScreen(String screenName) {
		if (mTracker != null && screenName != null && !screenName.trim().isEmpty()) {
			TrackHelper.track().screen(screenName).with(mTracker);
		}
	}

	/**
	 * Disparar requisição de tagueamento de evento
	 * @param category Categoria do evento
	 * @param action Ação do evento
	 * @param name Nome do evento
	 */
	public void sendEvent(String category, String action, String name) {
		// Only the tracker is checked here. Category, action and name are passed through as given.
		if (mTracker != null) {
			TrackHelper.track()
					.event(category, action)
					.name(name)
					.with(mTracker);
		}
	}

	/**
	 * Disparar requisição de tagueamento de evento com valor
	 * @param category Categoria do evento
	 * @param action Ação do evento
	 * @param name Nome do evento
	 * @param value Valor
	 */
	public void sendEvent(String category, String action, String name, float value) {
		if (mTracker != null && category != null && !category.trim().isEmpty()
		        && action != null && !action.trim().isEmpty()) {
			// A blank name is left off the event, but the value is always sent.
			if (name != null && !name.trim().isEmpty()) {
				TrackHelper.track()
						.event(category, action)
						.name(name)
						.value(value).with(mTracker);
			} else {
				TrackHelper.track()
						.event(category, action)
						.value(value).with(mTracker);
			}
		}
	}

}
