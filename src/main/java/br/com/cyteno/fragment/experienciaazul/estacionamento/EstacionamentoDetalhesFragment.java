package br.com.cyteno.fragment.experienciaazul.estacionamento;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.model.bean.ParkingBean;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Detail screen for one parking lot: a map with a marker, bullet lines for the descriptions, and a
 * route button. parkingBean must be set before the view is created, because the map, the title and
 * the rows all read it.
 */
public class EstacionamentoDetalhesFragment extends TrackedFragment implements View.OnClickListener {

	// screen components
	private View mainView, btnHome, btnBack, detailsRow;
	private View btnTracarRota;
	private LinearLayout detailsSlot;
	private TextView txtMarcador, txtDetalhes, titleParking;

	// public variables
	public ParkingBean parkingBean;

	// varivaeis de aplicacao
	private FragmentActivity fragmentActivityPai;
	private LayoutInflater inflater;
	// variaveis de tela
	private ScrollView mainScrollView;
	private ImageView transparentImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		this.fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_estacionamento_detalhes, container, false);
			this.inflater = inflater;

			// This call also runs initComponents, so the screen is built whatever the Play
			// services status is.
			checkGooglePlayServicesAvailability();
			view = mainView;

		} catch (Exception e) {
			// Trata qualquer problema ocorrido ao montar a tela.

			// Finaliza a Activity onde ocorreu o problema
			this.fragmentActivityPai.finish();

			/*
			 * Cria uma intent apontando para o splash deixando sem variaveis
			 * pois nao conseguiu ser feita.
			 */
			Intent i = new Intent(this.fragmentActivityPai, SplashActivity.class);

			// Deleta a pilha de Activitys
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Roda a Activity como FLAG_ACTIVITY_NEW_TASK
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Inicia como uma nova Intent
			startActivity(i);
		}

		return view;
	}

	public void checkGooglePlayServicesAvailability() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.fragmentActivityPai);
		// When Play services are unavailable, only an alert is shown and no map is set up. The
		// title, rows and buttons are still built.
		if (status != ConnectionResult.SUCCESS) {
			DialogUtil.showAlertDialog(this.fragmentActivityPai,
					R.string.fragment_estacionamento_detalhes_txtview_error_titulo,
					R.string.fragment_estacionamento_detalhes_txtview_error_message);
		} else {
			setUpMap();
		}
		initComponents();
	}

	private void setUpMap() {
		// Get a handle to the Map Fragment
		GoogleMap map = ((SupportMapFragment) this.getChildFragmentManager().findFragmentById(
				R.id.fragment_estacionamento_detalhes_map)).getMap();

		// getMap can return null when the map is not ready. Then there is no camera move and no
		// marker.
		if (map != null) {
			Double lat = Double.valueOf(this.parkingBean.getLatitude());
			Double lon = Double.valueOf(this.parkingBean.getLongitude());
			LatLng cityLatLng = new LatLng(lat, lon);
			// disable device GPS Location
			map.setMyLocationEnabled(false);
			// disable zoom control
			map.getUiSettings().setZoomControlsEnabled(false);
			// call camera update factory to zoom the location
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(cityLatLng, 13));
			// place marker
			map.addMarker(new MarkerOptions().title(this.fragmentActivityPai.getResources().getString(R.string.fragment_estacionamento_detalhes_titulo))
					.snippet(this.parkingBean.getName()).position(cityLatLng));
			// Only reached when a map was obtained.
			AzulApplication.getMenuActivity().googleMapsV2(R.id.fragment_estacionamento_detalhes_map);
		}
	}

	/**
	 * Método responsavel por inicializar os componentes de tela.
	 */
	private void initComponents() {

		// Botões
		btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = mainView.findViewById(R.id.fragment_header_btn_back);

		// prenche o header
		titleParking = (TextView) mainView.findViewById(R.id.fragment_header_title);

		// scroll view para evento do mapa
		mainScrollView = (ScrollView) mainView.findViewById(R.id.fragment_estacionamento_detalhes_scroll_view);
		// This view lies over the map. Its touch listener keeps the scroll view and the sliding
		// menu from taking gestures meant for the map.
		transparentImage = (ImageView) mainView.findViewById(R.id.transparent_image);
		btnTracarRota = mainView.findViewById(R.id.fragment_estacionamento_detalhes_btn_tracar_rota);
		detailsSlot = (LinearLayout) mainView.findViewById(R.id.fragment_estacionamento_detalhes_textview_detalhe_slot);

		// Must run after detailsSlot is looked up. Each description adds one bullet row.
		addDetailsList(detailsSlot);

		titleParking.setText(this.parkingBean.getName());

		// add eventos personalizados
		transparentImage.setOnTouchListener(mapOnTouchListener);

		// adiciona listeners (onClick) nos botoes
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnTracarRota.setOnClickListener(this);
	}

	private void addDetailsList(LinearLayout slot) {

		// An empty array adds no rows. A null one throws in the loop, and the catch in
		// onCreateView then restarts from the splash.
		String[] descriptionsParking = this.parkingBean.getDescriptions();

		for (String description : descriptionsParking) {
			// With a null parent, the layout params on the row layout's root are not applied.
			// addView gives the row the slot's defaults.
			detailsRow = inflater.inflate(R.layout.row_estacionamento_details, null, false);

			// These fields are overwritten for each row, so after the loop they point at the last
			// row.
			txtMarcador = (TextView) detailsRow.findViewById(R.id.row_estacionamento_detalhes_marcador);
			txtDetalhes = (TextView) detailsRow.findViewById(R.id.row_estacionamento_detalhes_textview);
			txtMarcador.setText(" \u2022 ");
			txtDetalhes.setText(description);
			slot.addView(detailsRow);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// se for o botão de Home, chama ação padrão pela tela.
		case R.id.fragment_header_btn_home:
			this.callHome();
			break;
		// Se for o botão de Voltar volta para a última página no backstack.
		case R.id.fragment_header_btn_back:
			this.fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		// se for o botão de tracar rota
		case R.id.fragment_estacionamento_detalhes_btn_tracar_rota:
			AzulApplication.getCoordanates(fragmentActivityPai);
			Double hLat = AzulApplication.getLatitude();
			Double hLon = AzulApplication.getLongitude();
			Double lat = Double.valueOf(this.parkingBean.getLatitude());
			Double lon = Double.valueOf(this.parkingBean.getLongitude());
			// A null Double becomes the text "null" through String.valueOf.
			Generico.tracarRota(fragmentActivityPai, String.valueOf(hLat), String.valueOf(hLon), String.valueOf(lat),
					String.valueOf(lon));
			break;
		// Botão padrão, a principio nao ocorre.
		default:
			break;
		}
		// Esconde o teclado se estiver visivel
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The map fragment is looked up under its id in the menu activity's manager. When this
		// view goes away, it is removed if present.
		Fragment xml = AzulApplication.getMenuActivity().getSupportFragmentManager()
				.findFragmentById(R.id.fragment_estacionamento_detalhes_map);
		if (xml != null) {
			this.getFragmentManager().beginTransaction().remove(xml).commit();
		}
	}

	/**
	 * Impede que o scroll da tela capture os toques feitos sobre o mapa.
	 */
	View.OnTouchListener mapOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Down and move return false, so the map under the overlay still gets those events.
			// Only up and other actions consume the event.
			boolean returnValue = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The mode is set to 2 and put back to 1 within the same down event. 1 is the
				// value restored on up, on other actions, in onStop and in onDestroy.
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(2);
				// While the finger is on the map, the scroll view may not intercept. This is
				// released on up.
				mainScrollView.requestDisallowInterceptTouchEvent(true);
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(1);
				break;

			case MotionEvent.ACTION_MOVE:
				mainScrollView.requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_UP:
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(1);
				mainScrollView.requestDisallowInterceptTouchEvent(false);
				returnValue = true;
				break;

			default:
				AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(1);
				returnValue = true;
				break;
			}
			return returnValue;
		}
	};

	@Override
	public void onStop() {
		// Puts the mode back to 1 when the screen stops, even if a gesture never got its up event.
		AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(1);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		AzulApplication.getMenuActivity().getSlidingMenu().setTouchModeAbove(1);
		super.onDestroy();
	}
}
