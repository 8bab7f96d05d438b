/*
 * Shows the user's flight bookings in two tabs, upcoming and past, and opens a details screen when
 * an upcoming booking is tapped. Logged-in users get their lists through the controller's
 * find-booking call, and each tab's list is kept in its own adapter. Guests get their lists from
 * the local MyBookingsDAO table, reloaded on every tab switch. setTypeMyBooking drives both paths,
 * and the previousFlightsOnly flag it sets decides which tab loadList or loadListGuest fills. For
 * a guest tap, the code logs on, fetches bookings by record locator, matches one by station codes,
 * updates the stored row if it differs, then opens the details.
 */
package br.com.cyteno.fragment.minhasreservas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.minhasreservas.MyBookingsFlightsAdapter;
import br.com.cyteno.adapter.minhasreservas.MyBookingsFlightsGuestAdapter;
import br.com.cyteno.controller.minhasreservas.MinhasReservasController;
import br.com.cyteno.dao.MyBookingsDAO;
import br.com.cyteno.model.enums.MyBookingsEnum;
import br.com.cyteno.model.sqlite.MyBookings;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.model.ws.tam.request.bws.RetrieveNextBookingRequest;
import br.com.cyteno.model.ws.tam.response.LogonResponse;
import br.com.cyteno.model.ws.tam.response.bws.RetrieveNextBookingResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Listens both for header and tab clicks and for taps on list rows; the row listener is attached
 * only while the upcoming tab is shown.
 */
public class MinhasReservasFragment extends TrackedFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private FragmentActivity fragmentActivityPai;
	private View mainView;

	private ImageView btnHome, btnMenu;
	private FrameLayout fl_next_flights, fl_previous_flights;
	private TextView tv_next_flights, tv_previous_flights;
	private ListView listView;

	private MinhasReservasController minhasReservasController;

	/**
	 * Adapter for logged-in past trips; it stays null until the first fetch, and once set, later
	 * tab switches reuse it instead of calling the controller again.
	 */
	private ArrayAdapter<FindBooking> viagensFeitasAdapter;
	/**
	 * Same caching rule as the past-trips adapter, for logged-in upcoming trips.
	 */
	private ArrayAdapter<FindBooking> viagensFuturasAdapter;

	/**
	 * Set to true while the upcoming tab is selected and to false for the past tab; the two load
	 * methods read it to choose the label, adapter and click listener.
	 */
	private boolean previousFlightsOnly;

	private List<FindBooking> findBookingList;
	/**
	 * Guest rows last loaded; onItemClick indexes it by the tapped position, so it has to be the
	 * list currently on screen.
	 */
	private List<MyBookings> myBookingsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {

			mainView = inflater.inflate(R.layout.fragment_minhas_reservas,
					container, false);

			fragmentActivityPai = super.getActivity();

			initComponents();

			return mainView;
		} catch (Exception e) {
			fragmentActivityPai = super.getActivity();
			fragmentActivityPai.finish();
			Intent it = new Intent(fragmentActivityPai, SplashActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		}
		return null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_menu:
			((SlidingFragmentActivity) fragmentActivityPai)
					.showSecondaryMenu();
			break;
		case R.id.fragment_minhas_reservas_toggle_viagens_futuras:
			setTypeMyBooking(MyBookingsEnum.NEXT_FLIGHTS);
			break;
		case R.id.fragment_minhas_reservas_toggle_viagens_feitas:
			setTypeMyBooking(MyBookingsEnum.PREVIOUS_FLIGHTS);
			break;
		default:
			break;
		}

		// Runs after every click, whatever the id, and hides the soft keyboard only when some view
		// in the activity has focus.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai
					.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/*
	 * ------------------------------------------- Actions
	 * -------------------------------------------
	 */

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long id) {
		// if we have login then, call API
		if (!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
			// Logged-in path: the tapped row's FindBooking comes straight from the adapter, so no
			// further request is needed.
			callNextFragment((FindBooking) arg0.getItemAtPosition(position));
		} else { // guest: look up the locally stored booking
			// logon
			minhasReservasController.actionLogon(new CallBack<LogonResponse>() {

				@Override
				public void executeTask(LogonResponse response) {

					if (response.getResult().isSucesso()) {

						// Stored in the shared user singleton so the next request reads it back
						// from there.
						UsuarioTudoAzul.getInstance().setSessionID(
								response.getSessionID());

						RetrieveNextBookingRequest retrieveNextBookingRequest = new RetrieveNextBookingRequest();
						retrieveNextBookingRequest
								.setRecordLocator(myBookingsList.get(position)
										.getRecordLocator());

						// call NextBooking web service
						minhasReservasController
								.actionRetrieveNextBooking(
										UsuarioTudoAzul.getInstance()
												.getSessionID(),
										retrieveNextBookingRequest,
										new CallBack<RetrieveNextBookingResponse>() {

											@Override
											public void executeTask(
													RetrieveNextBookingResponse retrieveNextBookingResponse) {

												if (retrieveNextBookingResponse
														.getResult()
														.isSucesso()) {

													FindBooking selectedFindBooking = null;

													// The first booking whose departure and arrival
													// codes both equal the stored row's wins; if none
													// match, nothing opens and no error is shown.
													for (FindBooking findBooking : retrieveNextBookingResponse
															.getBookingList()) {
														if (findBooking
																.getDepartureStationCode()
																.equals(myBookingsList
																		.get(position)
																		.getDeparture())
																&& findBooking
																		.getArrivalStationCode()
																		.equals(myBookingsList
																				.get(position)
																				.getArrival())) {
															selectedFindBooking = findBooking;

															// Brings the local row in line with the server data
															// before the details screen opens.
															checkUpdateIsNecessary(
																	myBookingsList
																			.get(position),
																	findBooking);

															break;
														}
													}

													if (selectedFindBooking != null) {
														callNextFragment(selectedFindBooking);
													}
												} else {
													// Server-side failure of the lookup: the result's
													// error message is wrapped in a Throwable and shown
													// through Helper.
													Helper.getError(
															fragmentActivityPai,
															new Throwable(
																	retrieveNextBookingResponse
																			.getResult()
																			.getErrorMessage()));
												}
											}
										});

					} else {
						Helper.getError(fragmentActivityPai, new Throwable(
								response.getResult().getErrorMessage()));
					}
				}
			});
		}
	}

	/*
	 * ------------------------------------------- Util.
	 * -------------------------------------------
	 */

	private void initComponents() {

		// Created before setTypeMyBooking runs, since that method stores and reads the tab
		// selection through the controller.
		minhasReservasController = new MinhasReservasController(this);

		MyBookingsDAO myBookingsDAO = new MyBookingsDAO(fragmentActivityPai);
		// Runs on every view creation, before any list is loaded by the setTypeMyBooking call
		// below.
		myBookingsDAO.addBookingToCustomer();

		btnHome = (ImageView) mainView
				.findViewById(R.id.fragment_header_btn_home);
		btnMenu = (ImageView) mainView
				.findViewById(R.id.fragment_header_btn_menu);
		fl_next_flights = (FrameLayout) mainView
				.findViewById(R.id.fragment_minhas_reservas_toggle_viagens_futuras);
		fl_previous_flights = (FrameLayout) mainView
				.findViewById(R.id.fragment_minhas_reservas_toggle_viagens_feitas);
		tv_next_flights = (TextView) mainView
				.findViewById(R.id.fragment_minhas_reservas_txtview_viagens_futuras);
		tv_previous_flights = (TextView) mainView
				.findViewById(R.id.fragment_minhas_reservas_txtview_viagens_feitas);

		listView = (ListView) mainView
				.findViewById(R.id.fragment_minhas_reservas_list);

		// The upcoming tab is the initial selection; the click listeners are attached only after
		// this first load.
		setTypeMyBooking(MyBookingsEnum.NEXT_FLIGHTS);

		btnHome.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		fl_next_flights.setOnClickListener(this);
		fl_previous_flights.setOnClickListener(this);

	}

	public void setTypeMyBooking(MyBookingsEnum myBookingsEnum) {

		// The selection is kept in the controller and read back right away to choose the branch.
		minhasReservasController.setMyBookingsEnum(myBookingsEnum);

		if (minhasReservasController.getMyBookingsEnum() == MyBookingsEnum.NEXT_FLIGHTS) {

			fl_next_flights.setBackgroundDrawable(mainView.getResources()
					.getDrawable(R.drawable.btn_segmented_left_selected_light));
			tv_next_flights.setTextAppearance(mainView.getContext(),
					R.style.txtview_segmented_selected);

			fl_previous_flights
					.setBackgroundDrawable(mainView
							.getResources()
							.getDrawable(
									R.drawable.btn_segmented_right_unselected_light));
			tv_previous_flights.setTextAppearance(mainView.getContext(),
					R.style.txtview_segmented_unselected_light);

			// The upcoming tab sets the flag to true, and the load methods take true to mean the
			// upcoming tab.
			previousFlightsOnly = true;

			// verify if user has login
			if (!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {

				// When past trips were already fetched, their count is shown again on the other
				// tab's label.
				if(viagensFeitasAdapter != null){
					tv_previous_flights.setText(getResources()
							.getString(R.string.fragment_minhas_reservas_toggle_viagens_feitas)
							+ " (" + viagensFeitasAdapter.getCount() + ")");
				}
				
				// The first visit asks the controller to fetch; when the cached adapter exists, it
				// is shown again and the row taps are turned back on.
				if (viagensFuturasAdapter == null) {
					minhasReservasController.actionFindBooking(
							previousFlightsOnly, false);
				} else {
					listView.setAdapter(viagensFuturasAdapter);
					listView.setOnItemClickListener(this);

					tv_next_flights.setText(getResources().getString(
							R.string.fragment_minhas_reservas_toggle_viagens_futuras)
							+ " (" + viagensFuturasAdapter.getCount() + ")");

				}
			} else { // guest
				MyBookingsDAO myBookingsDAO = new MyBookingsDAO(
						fragmentActivityPai);

				// Guests read their upcoming rows from the local table on every switch, with
				// select(true).
				loadListGuest(myBookingsDAO.select(true));

			}
		} else {

			fl_next_flights
					.setBackgroundDrawable(mainView
							.getResources()
							.getDrawable(
									R.drawable.btn_segmented_left_unselected_light));
			tv_next_flights.setTextAppearance(mainView.getContext(),
					R.style.txtview_segmented_unselected_light);

			fl_previous_flights
					.setBackgroundDrawable(mainView
							.getResources()
							.getDrawable(
									R.drawable.btn_segmented_right_selected_light));
			tv_previous_flights.setTextAppearance(mainView.getContext(),
					R.style.txtview_segmented_selected);

			previousFlightsOnly = false;

			// verify if user has login
			if (!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
				if (viagensFeitasAdapter == null) {
					minhasReservasController.actionFindBooking(
							previousFlightsOnly, false);
				} else {
					listView.setAdapter(viagensFeitasAdapter);
					// Past trips cannot be tapped, so the row listener is removed.
					listView.setOnItemClickListener(null);
				}
			} else { // guest
				MyBookingsDAO myBookingsDAO = new MyBookingsDAO(
						fragmentActivityPai);

				loadListGuest(myBookingsDAO.select(false));

			}
		}

	}

	/**
	 * Load List from Web-service
	 * 
	 * @param lista
	 */
	public void loadList(List<FindBooking> lista) {

		// The list is stored on the field as it arrives; the ListView below is looked up by the
		// same id as the listView field.
		this.findBookingList = lista;

		ListView listView = (ListView) mainView
				.findViewById(R.id.fragment_minhas_reservas_list);

		// Example: with the flag true and three bookings, the upcoming label ends in " (3)", the
		// adapter is cached in viagensFuturasAdapter, and row taps are enabled.
		if (previousFlightsOnly) {
			tv_next_flights.setText(getResources().getString(
					R.string.fragment_minhas_reservas_toggle_viagens_futuras)
					+ " (" + lista.size() + ")");
			viagensFuturasAdapter = new MyBookingsFlightsAdapter(
					fragmentActivityPai, R.layout.row_my_bookings_flights,
					lista, true);

			listView.setOnItemClickListener(this);

			listView.setAdapter(viagensFuturasAdapter);
		} else {
			tv_previous_flights.setText(getResources().getString(
					R.string.fragment_minhas_reservas_toggle_viagens_feitas)
					+ " (" + lista.size() + ")");
			viagensFeitasAdapter = new MyBookingsFlightsAdapter(
					fragmentActivityPai, R.layout.row_my_bookings_flights,
					lista, false);

			listView.setOnItemClickListener(null);

			listView.setAdapter(viagensFeitasAdapter);
		}
	}

	/**
	 * Load List from Local database
	 * 
	 * @param lista
	 */
	public void loadListGuest(List<MyBookings> lista) {

		// Replaces the list that onItemClick uses for positions, so it must be set before the
		// adapter is shown.
		this.myBookingsList = lista;

		ListView listView = (ListView) mainView
				.findViewById(R.id.fragment_minhas_reservas_list);

		if (previousFlightsOnly) {
			tv_next_flights.setText(getResources().getString(
					R.string.fragment_minhas_reservas_toggle_viagens_futuras)
					+ " (" + lista.size() + ")");

			listView.setOnItemClickListener(this);

			// Unlike loadList, a new adapter is built on every call and nothing is cached.
			listView.setAdapter(new MyBookingsFlightsGuestAdapter(
					fragmentActivityPai, R.layout.row_my_bookings_flights,
					lista, true));
		} else {
			tv_previous_flights.setText(getResources().getString(
					R.string.fragment_minhas_reservas_toggle_viagens_feitas)
					+ " (" + lista.size() + ")");

			listView.setOnItemClickListener(null);

			listView.setAdapter(new MyBookingsFlightsGuestAdapter(
					fragmentActivityPai, R.layout.row_my_bookings_flights,
					lista, false));
		}
	}

	/*
	 * ------------------------------------------- Call Fragment
	 * -------------------------------------------
	 */

	private void callNextFragment(FindBooking findBooking) {
		// The tapped booking is handed to the details fragment before it is shown.
		MinhasReservasDetalhesFragment minhasReservasDetalhesFragment = new MinhasReservasDetalhesFragment();

		minhasReservasDetalhesFragment.setFindBooking(findBooking);

		// This class's simple name is passed along with the new fragment to callFragment.
		callFragment(minhasReservasDetalhesFragment, this.getClass()
				.getSimpleName());

	}

	private void checkUpdateIsNecessary(MyBookings myBookings,
			FindBooking findBooking) {

		// Formats the server's departure date the same way as the stored std text, in Brazilian
		// Portuguese, so the two strings can be compared; a 14:30 departure, for example, ends in
		// "14h30".
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"EEE, dd/MM/yyyy, HH'h'mm", new Locale("pt", "BR"));

		// If any one of departure code, arrival code or formatted departure time differs, the row
		// is rewritten from the FindBooking; when all three match, nothing is written.
		if (!myBookings.getDeparture().equals(
				findBooking.getDepartureStationCode())
				|| !myBookings.getArrival().equals(
						findBooking.getArrivalStationCode())
				|| !myBookings.getStd().equals(
						simpleDateFormat.format(findBooking
								.getDepartureDate()))) {

			MyBookingsDAO myBookingsDAO = new MyBookingsDAO(
					fragmentActivityPai);
			myBookingsDAO.update(myBookings.getId(), findBooking);

		}

	}

}
