/*
 * Lets the user pick a shuttle departure station, then an arrival station, from a searchable list
 * grouped by letter, and then opens the timetable for that pair. All stations and timetables come
 * from the availability list given to setShuttleAvailabilities, which must be set before the view
 * is created because initComponents reads it at once. Whether departureStation is null decides the
 * mode: which title is shown, which DTO list is filled and which stations filtering and clicks
 * use. Typing refilters through filtrarOrigemDestino, which rebuilds the sections via initHeaders,
 * loadListView, loadSectionListView and initAdapterContent. Once both stations are known,
 * doFragmentTransaction hands the matching schedules to OnibusHorariosFragment and replaces this
 * fragment on the back stack.
 */
package br.com.cyteno.fragment.experienciaazul.onibus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.onibus.OnibusListaOrigemDestinoAdapter;
import br.com.cyteno.model.bean.ShuttleAvailabilityBean;
import br.com.cyteno.model.bean.ShuttleScheduleBean;
import br.com.cyteno.model.bean.ShuttleStationBean;
import br.com.cyteno.model.bean.dto.ShuttleStationDTO;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.zenvovia.android.util.sectionlist.SectionListView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OnibusListaOrigemDestinoFragment extends TrackedFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private FragmentActivity fragmentActivityPai;

	private View mainView;

	private ImageView btnBack;
	private ImageView btnHome;
	private TextView txtTitulo;

	private SectionListView sectionListView;
	private EditText editText;

	/**
	 * Each entry pairs a departure station, an arrival station and a timetable; every station list
	 * here is derived from it.
	 */
	private List<ShuttleAvailabilityBean> shuttleAvailabilities;
	/**
	 * These DTO lists hold the rows of the list in display order for each mode; onItemClick reads
	 * them by click position, so initHeaders rebuilds them whenever the adapter is rebuilt.
	 */
	private List<ShuttleStationDTO> departureStations;
	private List<ShuttleStationDTO> arrivalStations;
	/**
	 * Null while the origin is being chosen; once set, the screen switches to choosing the
	 * destination.
	 */
	private ShuttleStationBean departureStation;
	private ShuttleStationBean arrivalStation;
	private List<ShuttleStationBean> filterList;
	/**
	 * Kept in a field so doFragmentTransaction can detach it before clearing the search text.
	 */
	private TextWatcher textWatcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Read before the try so the catch block can use the activity.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(
					R.layout.fragment_onibus_lista_origem_destino, container,
					false);

			// Clears the selection so a recreated view starts again at the departure step.
			arrivalStations = new ArrayList<ShuttleStationDTO>();
			departureStations = new ArrayList<ShuttleStationDTO>();
			arrivalStation = null;
			departureStation = null;

			initComponents();

			return mainView;

		} catch (Exception e) {
			// Any failure while building the view closes this activity and restarts at the splash
			// screen; the method then returns null.
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return null;
	}

	private void initComponents() {

		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);

		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		View.OnKeyListener onKeyListener = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the key-down of Enter refilters and is consumed; other keys, including
				// Enter's key-up, return false and keep their default handling.
				if ((event.getAction() == KeyEvent.ACTION_DOWN)
						&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

					filtrarOrigemDestino();

					return true;
				}

				return false;
			}
		};

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Every edit refilters the list, so the Enter handler mostly repeats the same
                // filtering.
                filtrarOrigemDestino();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

		editText = (EditText) mainView
				.findViewById(R.id.general_search_edittext);
		editText.setOnKeyListener(onKeyListener);
		editText.addTextChangedListener(textWatcher);

		// The first screen lists each distinct departure station.
		initHeaders(getDepartutes());

		Generico.setFocus(fragmentActivityPai, editText);
	}

	private void loadListView(List<ShuttleStationDTO> shuttleStations) {

		// The same list view receives a new adapter on every reload.
		sectionListView = (SectionListView) mainView
				.findViewById(R.id.general_listview_order_by_letter);
		sectionListView
				.setEmptyView(mainView.findViewById(R.id.general_aeroportos_txtview_empty));
		loadSectionListView(sectionListView, shuttleStations);
		sectionListView.setOnItemClickListener(this);
	}

	public void loadSectionListView(SectionListView sectionListView, List<ShuttleStationDTO> shuttleStations) {

		try {
			OnibusListaOrigemDestinoAdapter listAdapter = new OnibusListaOrigemDestinoAdapter(
					fragmentActivityPai, R.layout.row_list_item,
					R.layout.row_list_header, initAdapterContent(shuttleStations));
			sectionListView.setAdapter(listAdapter);
		} catch (Exception e) {

		}
	}

	private void initHeaders(List<ShuttleStationBean> shuttleStationList) {

		txtTitulo = (TextView) mainView.findViewById(R.id.fragment_header_title);

		// A fresh list replaces the current mode's DTO list so rows from the previous filter are
		// not kept.
		if (departureStation == null) {
			txtTitulo.setText(R.string.fragment_onibus_lista_origem_destino_titulo_origem);
			departureStations = null;
			departureStations = new ArrayList<ShuttleStationDTO>();
		} else {
			txtTitulo
					.setText(R.string.fragment_onibus_lista_origem_destino_titulo_destino);
			arrivalStations = null;
			arrivalStations = new ArrayList<ShuttleStationDTO>();
		}

		// Sorts the given list in place by uppercased name, which keeps names with the same first
		// letter next to each other for initAdapterContent.
		Collections.sort(shuttleStationList, new Comparator<ShuttleStationBean>() {
			public int compare(ShuttleStationBean shuttleStation1, ShuttleStationBean shuttleStation2) {
				return shuttleStation1.getName().toUpperCase().compareTo(shuttleStation2.getName().toUpperCase());
			}
		});

		char pri = 'A';
		for (ShuttleStationBean shuttleStation : shuttleStationList) {

			// The header is the uppercased first letter of the name; the previous letter is kept
			// only when its lowercase form equals the uppercased first IATA character. For a
			// station "campinas" with code "VCP", "a" differs from "V", so pri becomes 'C'.
			if (!(pri + "").toLowerCase().equals(
					shuttleStation.getIata().toUpperCase().charAt(0) + "")) {
				pri = shuttleStation.getName().toUpperCase().charAt(0);
			}

			if (departureStation == null) {

				departureStations.add(new ShuttleStationDTO(pri + "", shuttleStation));
			} else {
				arrivalStations.add(new ShuttleStationDTO(pri + "", shuttleStation));
			}
		}

		// Shows the list that was just filled for the current mode.
		loadListView(departureStation == null ? departureStations : arrivalStations);
	}

	/**
	 * Groups runs of consecutive DTOs with equal headers into header/rows pairs; headers A, A, B
	 * give ("A", two rows) and ("B", one row). An empty input gives an empty list, and equal
	 * headers that are not adjacent would form separate sections.
	 */
	private List<Pair<String, List<ShuttleStationDTO>>> initAdapterContent(List<ShuttleStationDTO> shuttleStations) {

		List<Pair<String, List<ShuttleStationDTO>>> content = new ArrayList<Pair<String, List<ShuttleStationDTO>>>();
		Pair<String, List<ShuttleStationDTO>> currentPair = null;
		List<ShuttleStationDTO> currentRowsList = null;

		for (ShuttleStationDTO shuttleStationDTO : shuttleStations) {

			if (currentPair == null) {

				currentRowsList = new ArrayList<ShuttleStationDTO>();
				currentPair = new Pair<String, List<ShuttleStationDTO>>(shuttleStationDTO.getHeader(), currentRowsList);
				content.add(currentPair);

			} else if (!currentPair.first.equals(shuttleStationDTO.getHeader())  ) {

				currentRowsList = new ArrayList<ShuttleStationDTO>();
				currentPair = new Pair<String, List<ShuttleStationDTO>>(shuttleStationDTO.getHeader(), currentRowsList);
				content.add(currentPair);
			}

			// currentRowsList is the list held by currentPair, so adding here fills the section
			// already stored in content.
			currentRowsList.add(shuttleStationDTO);
		}

		return content;
	}

	@Override
	public void onClick(View v) {


		switch (v.getId()) {
			case R.id.fragment_header_btn_home:
				callHome();
				break;
			case R.id.fragment_header_btn_back:
				// Back pops the top entry of the activity's fragment back stack.
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
		}

		// The keyboard is hidden after any click, including on views that match neither case.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The click position is used as an index into the DTO list of the current mode.
		if (departureStation == null) {
			departureStation = departureStations.get(position).getShuttleStation();
			List<ShuttleStationBean> arrivalList = getArrivals();

			// With more than one destination the list switches to destinations; with exactly one,
			// it is chosen without asking.
			if (arrivalList.size() > 1) {
				initHeaders(arrivalList);

			} else {
				arrivalStation = arrivalList.get(0);
			}

		} else {
			arrivalStation = arrivalStations.get(position).getShuttleStation();
		}

		// Runs after every pick; if only the departure is known it just clears the search text,
		// which through the watcher reloads the full list for the new mode.
		doFragmentTransaction();

		InputMethodManager imm = (InputMethodManager) fragmentActivityPai
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	private void doFragmentTransaction() {

		if ((departureStation != null) && (arrivalStation != null)) {
			// Detached first so clearing the text does not refilter a list that is about to be
			// replaced.
			editText.removeTextChangedListener(textWatcher);
			editText.setText("");

			ShuttleAvailabilityBean times = null;
			// Takes the first availability whose departure and arrival IATA codes both match,
			// ignoring case.
			for (ShuttleAvailabilityBean shuttleAvailability : shuttleAvailabilities) {
				if (shuttleAvailability.getDepartureStation().getIata().
						toUpperCase().equals(departureStation.getIata().toUpperCase()) &&
						shuttleAvailability.getArrivalStation().getIata().toUpperCase().
								equals(arrivalStation.getIata().toUpperCase())) {

					times = shuttleAvailability;
					break;
				}
			}

			// With no matching availability the screen stays as it is.
			if(times != null) {

				// The timetable fragment receives new lists filled from the matching timetable.
				List<ShuttleScheduleBean> listTimesMonToFri = new ArrayList<ShuttleScheduleBean>();
				List<ShuttleScheduleBean> listTimesSaturday = new ArrayList<ShuttleScheduleBean>();
				List<ShuttleScheduleBean> listTimesSunday = new ArrayList<ShuttleScheduleBean>();

				listTimesMonToFri.addAll(times.getTimetable().getWeekdays());
				listTimesSaturday.addAll(times.getTimetable().getSaturday());
				listTimesSunday.addAll(times.getTimetable().getSunday());

				OnibusHorariosFragment checkinFragment = new OnibusHorariosFragment();
				checkinFragment.setListTimesMonToFri(listTimesMonToFri);
				checkinFragment.setListTimesSaturday(listTimesSaturday);
				checkinFragment.setListTimesSunday(listTimesSunday);
				// The same availability entry is passed as both origin and destination.
				checkinFragment.setOrigem(times);
				checkinFragment.setDestino(times);

				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.activity_menu_meio_fragment,	checkinFragment);
				// The back stack entry is named with this fragment's tag, so going back returns to
				// this list.
				transaction.addToBackStack(getTag());
				transaction.commit();
			}

		} else {
			// While the watcher is attached, clearing the text also refilters with an empty query.
			editText.setText("");
		}
	}

	private void filtrarOrigemDestino() {

		// An empty query shows every station of the current mode.
		if (TextUtils.isEmpty(editText.getText())) {

			filterList = new ArrayList<ShuttleStationBean>(departureStation == null ? getDepartutes() : getArrivals());
		} else {

			filterList = null;
			filterList = new ArrayList<ShuttleStationBean>();
			for (ShuttleStationBean shuttleStation : departureStation == null ? getDepartutes() : getArrivals()) {

				// Both sides are lowercased, decomposed to NFD and stripped of non-ASCII
				// characters, so "São Paulo" becomes "sao paulo" and the query "sao" or "São"
				// matches it.
				String conteudoNormalizado = Normalizer.normalize(shuttleStation.getName().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
				String buscaNormalizada = Normalizer.normalize(editText.getText().toString().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");

				if (conteudoNormalizado.contains(buscaNormalizada)) {
					filterList.add(shuttleStation);
				}
			}
		}

		initHeaders(filterList);
	}

	private List<ShuttleStationBean> getArrivals() {

		// Distinct arrival stations reachable from the chosen departure, in order of first
		// appearance; needs departureStation to be set.
		List<ShuttleStationBean> arrivals = new ArrayList<ShuttleStationBean>();
		for (ShuttleAvailabilityBean shuttleAvailability : shuttleAvailabilities) {
			boolean add = true;
			for (ShuttleStationBean arrival : arrivals) {
				if (shuttleAvailability.getArrivalStation().getIata().toUpperCase().
						equals(arrival.getIata().toUpperCase())) {
					add = false;
					break;
				}
			}
			// A station is skipped if its IATA code, ignoring case, was already added, or if the
			// entry leaves from a different departure station.
			if (add && (shuttleAvailability.getDepartureStation().getIata().toUpperCase().
					equals(departureStation.getIata().toUpperCase()))) {

				arrivals.add(shuttleAvailability.getArrivalStation());
			}
		}
		return arrivals;
	}

	private List<ShuttleStationBean> getDepartutes() {

		// Distinct departure stations by IATA code ignoring case; the first entry for each code
		// supplies the station object.
		List<ShuttleStationBean> departures = new ArrayList<ShuttleStationBean>();
		for (ShuttleAvailabilityBean shuttleAvailability : shuttleAvailabilities) {
			boolean add = true;
			for (ShuttleStationBean departure : departures) {
				if (shuttleAvailability.getDepartureStation().getIata().toUpperCase().
						equals(departure.getIata().toUpperCase())) {
					add = false;
					break;
				}
			}
			if (add) {
				departures.add(shuttleAvailability.getDepartureStation());
			}
		}
		return departures;
	}

	public List<ShuttleAvailabilityBean> getShuttleAvailabilities() {
		return shuttleAvailabilities;
	}

	/**
	 * Must be called before the fragment's view is created.
	 */
	public void setShuttleAvailabilities(List<ShuttleAvailabilityBean> shuttleAvailabilities) {
		this.shuttleAvailabilities = shuttleAvailabilities;
	}
}
