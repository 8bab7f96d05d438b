package br.com.cyteno.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import br.com.cyteno.R;
import br.com.cyteno.controller.MenuDireitaController;
import br.com.cyteno.controller.NotificationDrawerController;
import br.com.cyteno.dao.NotificationDrawerDAO;
import br.com.cyteno.fragment.MenuFragment;
import br.com.cyteno.fragment.cartaoembarque.CartoesEmbarqueFragment;
import br.com.cyteno.model.bean.webservice.request.ReprintBoardingPassRequest;
import br.com.cyteno.model.sqlite.NotificationDrawer;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen: the content area (activity_menu_meio_fragment) holds the current fragment, with
 * MenuFragment as its root, and the sliding menu holds the right-hand menu.
 */
public class MenuActivity extends SlidingFragmentActivity {

	// True from creation until destruction; the splash then sends push extras here directly.
	public static boolean ACTIVE = false;

	// Boarding passes asked for by a "gerarCartaoEmbarque" push, filled by NotificationDrawerController.
	public static List<ReprintBoardingPassRequest> listReprintBoardingPass;

	// Push types forwarded by the splash, each carrying its JSON in the extra of the same name.
	private static final String[] TIPOS_PUSH = {"vooAtrasado", "gerarCartaoEmbarque", "redirect", "fragmentPush"};

	private MenuDireitaController menuDireitaController;

	// When set, the back key runs it instead of the normal back handling.
	private CallBack callBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ACTIVE = true;
		AzulApplication.setMenuActivity(this);

		setContentView(R.layout.activity_menu);
		setBehindContentView(R.layout.activity_menu_direita);

		SlidingMenu slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// The menu list must be in place before the controller looks it up.
		menuDireitaController = new MenuDireitaController(this);

		// A recreated activity gets its fragments and pending push handling back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.activity_menu_meio_fragment, new MenuFragment())
					.commit();
			tratarExtras(getIntent());
		}
	}

	/**
	 * The splash reuses this activity (CLEAR_TOP | SINGLE_TOP) for a push tapped while it runs.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		tratarExtras(intent);
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already be running (LoginFragment starts one and finishes the old).
		if (AzulApplication.getMenuActivity() == this) {
			ACTIVE = false;
		}
		super.onDestroy();
	}

	/**
	 * Opens what a push or the widget asks for. A push that came with its notification info is
	 * looked up in the notification centre, so its row is marked read as when opened there.
	 */
	private void tratarExtras(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}

		String type = null;
		for (String tipo : TIPOS_PUSH) {
			if (extras.getString(tipo) != null) {
				type = tipo;
				break;
			}
		}

		if (type != null) {
			String json = extras.getString(type);
			NotificationDrawer notificationDrawer = buscarNotificationDrawer(extras, json);
			if (notificationDrawer != null) {
				new NotificationDrawerController().callNotification(this, notificationDrawer);
			} else {
				new NotificationDrawerController().callNotification(this, type, json);
			}
		} else if (extras.containsKey("widget")) {
			callFragment(new CartoesEmbarqueFragment());
		}
	}

	/**
	 * The stored row has the notification info's title and icon, the alert of "aps" as message, and
	 * the push JSON. Returns null when there is no info or no such row.
	 */
	private NotificationDrawer buscarNotificationDrawer(Bundle extras, String json) {
		try {
			String info = extras.getString(NotificationDrawerController.PUSH_NOTIFICATION_INFO);
			String aps = extras.getString("aps");
			if (info == null || aps == null) {
				return null;
			}
			Gson gson = new Gson();
			Map<String, Object> mapInfo = gson.fromJson(info, new HashMap<String, Object>().getClass());
			Map<String, Object> mapAps = gson.fromJson(aps, new HashMap<String, Object>().getClass());
			String title = (String) mapInfo.get("title");
			String icon = (String) mapInfo.get("icon");
			String alert = (String) mapAps.get("alert");
			if (title == null || icon == null || alert == null) {
				return null;
			}
			NotificationDrawer notificationDrawer = new NotificationDrawerDAO(this).select(title, alert, icon, json);
			// An unpopulated row (id 0) means nothing matched.
			return notificationDrawer.getId() > 0 ? notificationDrawer : null;
		} catch (Exception e) {
			return null;
		}
	}

	private void callFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * An open menu is closed first. Then a callback set by the current screen wins; otherwise the
	 * current fragment handles back (TrackedFragment.onBackCustom), and at the root the app closes.
	 */
	@Override
	public void onBackPressed() {
		if (getSlidingMenu().isMenuShowing()) {
			showContent();
			return;
		}
		if (callBack != null) {
			callBack.executeTask(null);
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() == 0) {
			super.onBackPressed();
			return;
		}
		Fragment fragment = fm.findFragmentById(R.id.activity_menu_meio_fragment);
		if (fragment instanceof TrackedFragment) {
			((TrackedFragment) fragment).onBackCustom();
		} else {
			fm.popBackStack();
		}
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Rebuilds the right-hand menu list, which differs for a guest and a logged-in user.
	 */
	public void refreshMenu() {
		menuDireitaController.initComponents();
	}

	/**
	 * Called once a screen has set up its map: drags on the map move the map, not the sliding menu.
	 */
	public void googleMapsV2(int mapFragmentId) {
		View mapView = findViewById(mapFragmentId);
		if (mapView != null) {
			getSlidingMenu().addIgnoredView(mapView);
		}
	}

	public interface ClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

	/**
	 * Turns taps and long presses on a RecyclerView's rows into ClickListener calls with the row's
	 * adapter position.
	 */
	public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildAdapterPosition(child));
			}
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}
}
