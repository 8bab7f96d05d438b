/*
 * Shows the passengers of a booking as a checkable list and lets the user select or clear all of
 * them, then continue either to seat selection or to a flight-anticipation path. The booking,
 * journeys map and antecipar flag must be set through the setters before the view is created,
 * because initComponents builds the adapter and the description text from them. The adapter owns
 * the selection state. updateBar reads that state to switch the first button's label and to show
 * or hide the proceed button. On proceed, passengersMap is refilled from
 * adapter.getPassengerColors() and handed to the next step.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.checkin.CheckinPassageirosBeanAdapter;
import br.com.cyteno.controller.checkin.CheckinPassageirosController;
import br.com.cyteno.fragment.antecipacao.AntecipacaoVoosFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckinPassageirosFragment extends TrackedFragment implements
		View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;

	private BookingBean bookingBean;
	/**
	 * Set by the caller and passed unchanged to the adapter and to whichever fragment comes next.
	 */
	private Map<Integer, Boolean> journeysMap;
	/**
	 * Keyed by passenger number. It is replaced with the adapter's current selection each time the
	 * user proceeds.
	 */
	private Map<Integer, String> passengersMap;
	private CheckinPassageirosBeanAdapter adapter;
	
	/**
	 * Chooses what the proceed button does: a seat-group request through the controller when true,
	 * or CheckinAssentosFragment when false. It also goes to the adapter and switches the
	 * description text.
	 */
	private boolean antecipar;

	private ImageView btnBack;
	private ImageView btnHome;
	private ListView listView;
	private View actionBar; 
	
	private TextView btnOne;
	private TextView btnTwo;

	public CheckinPassageirosFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Stays null if setup throws, so no view is attached. In that case
		// the activity is finished and the app restarts at SplashActivity.
		View view = null;

		this.fragmentActivityPai = super.getActivity();
		try {

			this.mainView = inflater.inflate(
					R.layout.fragment_checkin_passageiros, container, false);

			// Replaces any map given through setPassengersMap before the view was built, so a map
			// set earlier does not survive view creation.
			this.passengersMap = new LinkedHashMap<Integer, String>();

			// Must run after mainView is inflated, since every lookup in it goes through mainView.
			// Any exception it throws lands in the catch below.
			initComponents();

			view = this.mainView;

		} catch (Exception e) {
			this.fragmentActivityPai.finish();
			Intent intent = new Intent(this.fragmentActivityPai,
					SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return view;
	}
	
	/**
	 * Takes the adapter's current selection and opens AntecipacaoVoosFragment with the same
	 * booking and journeys map. The simple name of this class goes to callFragment.
	 */
	public void iniciarAntecipar() {

		passengersMap = adapter.getPassengerColors();
				
		AntecipacaoVoosFragment antecipacaoVoosFragment = new AntecipacaoVoosFragment();
		antecipacaoVoosFragment.setBooking(bookingBean);
		antecipacaoVoosFragment.setJourneysMap(journeysMap);
		antecipacaoVoosFragment.setPassengersMap(passengersMap);
		callFragment(antecipacaoVoosFragment, this.getClass().getSimpleName());
		
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.action_bar_checkin_btn_one:

			// Acts as a toggle. If at least one row is checked, every row is cleared, for example
			// 2 of 3 checked becomes none. Only when nothing is checked does it select all rows.
			if (adapter.isOneOrMoreChecked()) {
				checkAllItems(false);
			} else {
				checkAllItems(true);
			}

			break;

		case R.id.action_bar_checkin_btn_two:

			//Inicia antecipação de vôos
			if (antecipar) {
				passengersMap = adapter.getPassengerColors();

				// Copies the selected keys into a short array in the map's iteration order, so
				// keys 0 and 2 give {0, 2}. shortValue narrows each Integer, so keys above 32767
				// would wrap.
				short[] paxToMove = new short[passengersMap.size()];
				int i = 0;
				
				for (Map.Entry<Integer, String> pm : passengersMap.entrySet()) {
					paxToMove[i] = pm.getKey().shortValue();
					i++;
				}

				// The controller gets this fragment and the passenger keys, and it handles the
				// seat-group request.
				CheckinPassageirosController cont = new CheckinPassageirosController(this);
				cont.actionGetSeatGroup(paxToMove);
				
			} else {
				passengersMap = adapter.getPassengerColors();

				CheckinAssentosFragment checkinAssentosFragment = new CheckinAssentosFragment();
				checkinAssentosFragment.setBooking(bookingBean);
				checkinAssentosFragment.setJourneysMap(journeysMap);
				checkinAssentosFragment.setPassengersMap(passengersMap);
				callFragment(checkinAssentosFragment, this.getClass().getSimpleName());
			}

			break;

		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_back:
			this.fragmentActivityPai.getSupportFragmentManager()
					.popBackStack();
			break;

		}

		// Runs after every click, including back and home. The null check avoids calling
		// getWindowToken when no view holds focus.
		InputMethodManager imm = (InputMethodManager) this.fragmentActivityPai
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(this.fragmentActivityPai
					.getCurrentFocus().getWindowToken(), 0);

	}

	private void initComponents() {

		this.btnBack = (ImageView) this.mainView
				.findViewById(R.id.fragment_header_btn_back);
		this.btnHome = (ImageView) this.mainView
				.findViewById(R.id.fragment_header_btn_home);

		this.listView = (ListView) this.mainView
				.findViewById(R.id.fragment_checkin_passageiros_listview);

		this.actionBar = (View) this.mainView
				.findViewById(R.id.fragment_checkin_passageiros_bar);
		
		// Both action-bar buttons are looked up inside the bar view, not in mainView.
		this.btnOne = (TextView) this.actionBar
				.findViewById(R.id.action_bar_checkin_btn_one);
		
		this.btnTwo = (TextView) this.actionBar
				.findViewById(R.id.action_bar_checkin_btn_two);

		this.btnBack.setOnClickListener(this);
		this.btnHome.setOnClickListener(this);
		this.btnOne.setOnClickListener(this);
		this.btnTwo.setOnClickListener(this);
		
		// updateListView must come first, because updateBar reads the adapter it creates.
		updateListView();
		updateBar();
		
		TextView fragment_checkin_passageiros_txtview_descricao = (TextView) this.mainView
				.findViewById(R.id.fragment_checkin_passageiros_txtview_descricao);
		
		// When antecipar is false, the description keeps whatever text the layout gives it.
		if (antecipar) {
			fragment_checkin_passageiros_txtview_descricao
			.setText(getResources().getString(
					R.string.fragment_checkin_passageiros_txtview_descricao));
		}
		
	}

	/**
	 * Builds a fresh adapter on every call, so any earlier check state held by the previous
	 * adapter is dropped.
	 */
	public void updateListView() {

		adapter = new CheckinPassageirosBeanAdapter(this.fragmentActivityPai,
				bookingBean, this, antecipar);
		adapter.setJourneysMap(journeysMap);
		
		listView.setAdapter(adapter);

	}

	/**
	 * invalidateViews redraws the visible rows so their checkboxes match the adapter. updateBar
	 * then refreshes the button label and visibility.
	 */
	private void checkAllItems(boolean value) {

		if (value)
			adapter.checkAllItems();
		else
			adapter.uncheckAllItems();

		listView.invalidateViews();
		updateBar();

	}

	public void updateBar() {

		btnTwo.setText(mainView.getResources().getString(R.string.fragment_checkin_passageiros_prosseguir));
		
		// With nothing selected, the proceed button becomes INVISIBLE, which keeps its space in
		// the bar but makes it unclickable. This keeps proceeding with an empty selection off the
		// screen.
		if (adapter.isOneOrMoreChecked()) {

			btnOne.setText(mainView.getResources().getString(
					R.string.fragment_checkin_passageiros_deselecionar_todos));
			btnTwo.setVisibility(View.VISIBLE);

		} else {

			btnOne.setText(mainView.getResources().getString(
					R.string.fragment_checkin_passageiros_selecionar_todos));
			btnTwo.setVisibility(View.INVISIBLE);

		}

	}

	public BookingBean getBookingBean() {
		return bookingBean;
	}

	public void setBookingBean(BookingBean bookingBean) {
		this.bookingBean = bookingBean;
	}

	public Map<Integer, Boolean> getJourneysMap() {
		return journeysMap;
	}

	public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
		this.journeysMap = journeysMap;
	}

	public Map<Integer, String> getPassengersMap() {
		return passengersMap;
	}

	public void setPassengersMap(Map<Integer, String> passengersMap) {
		this.passengersMap = passengersMap;
	}

	public boolean isAntecipar() {
		return antecipar;
	}

	public void setAntecipar(boolean antecipar) {
		this.antecipar = antecipar;
	}

}
