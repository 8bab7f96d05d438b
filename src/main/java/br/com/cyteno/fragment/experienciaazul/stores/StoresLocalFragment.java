/*
 * Shows one store's details: a map centred on its coordinates with a marker, its opening hours,
 * its phone numbers and a button that draws a route from the device position. setStoreBean must be
 * called before the view is created, because onCreateView checks Google Play services, sets up the
 * map when they are available and then wires the views, and all of these read the store. A
 * transparent image over the map switches scroll-view interception and the sliding menu's touch
 * mode so that map gestures neither scroll the page nor open the menu. onStop and onDestroy put
 * the menu back to full-screen touch.
 */
package br.com.cyteno.fragment.experienciaazul.stores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.model.bean.StoreBean;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

@SuppressLint("DefaultLocale")
public class StoresLocalFragment extends TrackedFragment implements OnClickListener {

	private View mainView;
	private View btnHome;
	private View btnBack;
	private FragmentActivity fragmentActivityPai;
	private ImageView transparentImage;
	private ScrollView mainScrollView;
	private Button btnTracarRota;
	private TextView titleStore;
	/**
	 * Store shown on this screen. Map setup, the header title and the details all read it, so it
	 * must be set before onCreateView.
	 */
	private StoreBean storeBean;
	private TextView txtDescriptionTime;
	private TextView txtDescriptionPhone;
	private TextView titlePhone;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Starts as null so no view is returned when setup throws and the catch
		// block runs instead.
		View view = null;
		// Taken before the try so the catch block can still finish the activity and launch
		// SplashActivity from it.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_stores_local, container, false);
			this.inflater = inflater;
			// An exception here, such as from an unset storeBean or a missing map fragment, goes
			// to the catch below instead of returning a half-built view.
			checkGooglePlayServicesAvailability();
			view = mainView;
		} catch(Exception e) {
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //For clearing any activity present on the stack 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return view;
	}
	
	/**
	 * Shows an error dialog instead of the map when the check returns anything other than SUCCESS.
	 * initComponents runs after both branches, so the header and details are wired either way.
	 */
	public void checkGooglePlayServicesAvailability() {
		int statusResultado;
		statusResultado = GooglePlayServicesUtil.isGooglePlayServicesAvailable(fragmentActivityPai);
		
		if(statusResultado != ConnectionResult.SUCCESS) {
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_stores_local_txtview_error_titulo, R.string.fragment_stores_local_txtview_error_message);
		}else {
			setUpMap();
		}

		initComponents();
	}

	private void setUpMap() {
		SupportMapFragment mapa  = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_stores_local_map);
    	// getMap can return null. In that case the camera is not moved, no marker is added, no
    	// menu activity call is made, and the map area stays as laid out.
    	GoogleMap mMap = mapa.getMap();
    	
    	if(mMap != null) {
    		Double latitude = storeBean.getLatitude();
            Double longitude = storeBean.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);
            
            mMap.setMyLocationEnabled(false);
			mMap.getUiSettings().setZoomControlsEnabled(false);
			// Zoom level 13, centred on the store's coordinates. moveCamera jumps there without
			// animation.
			CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 13);
			mMap.moveCamera(mCameraUpdate);
			mMap.addMarker(new MarkerOptions().title(fragmentActivityPai.getResources().getString(R.string.fragment_stores_local_titulo)).snippet(storeBean.getName()).position(latLng));
			
    		AzulApplication.getMenuActivity().googleMapsV2(R.id.fragment_stores_local_map);
    	}
    }

	@SuppressLint("DefaultLocale")
	private void initComponents() {
		// Código inicial
		btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = mainView.findViewById(R.id.fragment_header_btn_back);
		titleStore = (TextView) mainView.findViewById(R.id.fragment_header_title);
		transparentImage = (ImageView) mainView.findViewById(R.id.transparent_image);
		mainScrollView = (ScrollView) mainView.findViewById(R.id.fragment_stores_local_scroll_view);
		btnTracarRota = (Button) mainView.findViewById(R.id.fragment_stores_local_btn_tracar_rota);
		txtDescriptionTime = (TextView) mainView.findViewById(R.id.fragment_stores_local_textview_horario);
		titlePhone = (TextView) mainView.findViewById(R.id.fragment_stores_local_title_telefone);
		txtDescriptionPhone = (TextView) mainView.findViewById(R.id.fragment_stores_local_textview_telefone);
		
		// Runs after the lookups above because it writes into the hours, phone and phone-title
		// views found there.
		addDetailsList();
		
		// Seta as mensagens
		titleStore.setText(storeBean.getName()); 

		// Setando Listener
		transparentImage.setOnTouchListener(mapOnTouchListener);
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnTracarRota.setOnClickListener(this);
	}

	/**
	 * Clears both text views, then appends each entry on its own line with a leading space; for
	 * example, hours "8-18" and "9-13" give " 8-18\r\n 9-13\r\n". With two or more numbers the
	 * phone title switches to the plural string, with none it is hidden, and with exactly one it
	 * keeps its layout text.
	 */
	private void addDetailsList() {
		txtDescriptionTime.setText("");
		txtDescriptionPhone.setText("");
		
		for (String horario : storeBean.getOpeningHours()) {
			txtDescriptionTime.setText(txtDescriptionTime.getText()+" "+horario+"\r\n");
		}
  		
		if (storeBean.getPhoneNumbers().size() > 1) {
  			titlePhone.setText(mainView.getResources().getString(R.string.fragment_stores_local_telefones));
  		} else if (storeBean.getPhoneNumbers().size() == 0) {
  			titlePhone.setVisibility(View.GONE);
  		}
  		
		for(String telephone:storeBean.getPhoneNumbers()) {
			txtDescriptionPhone.setText(txtDescriptionPhone.getText()+" "+telephone+"\r\n");
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
			
		case R.id.fragment_stores_local_btn_tracar_rota:
			// The coordinates are requested from AzulApplication before its latitude and longitude
			// getters are read. All four values go to Generico.tracarRota as strings, device
			// position first and store position second.
			AzulApplication.getCoordanates(fragmentActivityPai);
			Double hLat = AzulApplication.getLatitude();
			Double hLon = AzulApplication.getLongitude();			
			Double lat = storeBean.getLatitude();
			Double lon = storeBean.getLongitude();
			Generico.tracarRota(fragmentActivityPai, String.valueOf(hLat), String.valueOf(hLon), String.valueOf(lat), String.valueOf(lon));
			break;
		}

		// Fecha o teclado ao sair da tela.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Runs after every click, whichever case matched. It is skipped when no view has focus,
		// since there is then no window token to hide the keyboard from.
		if(fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public StoreBean getStoreBean() {
		return storeBean;
	}

	public void setStoreBean(StoreBean storeBean) {
		this.storeBean = storeBean;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Finds the map through the menu activity's fragment manager and removes it through this
		// fragment's own manager.
		Fragment mapFragment = AzulApplication.getMenuActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_stores_local_map);
		// If Fragment's found, remove it from FragmentManger.
        if (mapFragment != null) {
            getFragmentManager().beginTransaction().remove(mapFragment).commit();
        }
	}
	
	@Override
	public void onStop() {
		// Restores full-screen touch on the sliding menu in case the screen stops while a map
		// touch has it set to none.
		AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		super.onDestroy();
	}
	
	/**
	 * Returning true consumes the event on the overlay. Returning false leaves it unconsumed so
	 * the views underneath still receive it, which is how DOWN and MOVE reach the map while the
	 * scroll view is told not to intercept.
	 */
	OnTouchListener mapOnTouchListener = new OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_UP:
				// Allow ScrollView to intercept touch events.  
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				mainScrollView.requestDisallowInterceptTouchEvent(false);  
				return true;

			case MotionEvent.ACTION_DOWN:
				// Disallow ScrollView to intercept touch events.  
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				mainScrollView.requestDisallowInterceptTouchEvent(true);   
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				return false; 

			case MotionEvent.ACTION_MOVE:
				// Disallow ScrollView to intercept touch events.  
				mainScrollView.requestDisallowInterceptTouchEvent(true);   
				return false; 

			default: 
				// Any other action, such as a cancel, restores full-screen menu touch. Scroll
				// interception is allowed again only on ACTION_UP.
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				return true;
			}	   
		}
	};
}
