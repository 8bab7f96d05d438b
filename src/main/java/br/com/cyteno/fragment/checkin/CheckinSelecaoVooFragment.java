/*
 * Shows one row per journey across a list of bookings, and on a row tap records that journey as
 * the only selected one and passes the booking's record locator to a controller. listBooking must
 * be set before the view is created, because initComponents flattens it into (booking position,
 * journey) pairs for the adapter. Back pops the fragment back stack and home calls callHome. If
 * building the view throws, the host activity is finished and the splash screen is started with
 * clear-top and new-task flags.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.checkin.CheckinSelecaoVoosAdapter;
import br.com.cyteno.controller.checkin.CheckinSelecaoVoosController;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CheckinSelecaoVooFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView btnBack;
	private ImageView btnHome;
	private ListView lstVoos;
	private View mainView;
	private FragmentActivity fragmentActivityPai;
	/**
	 * Must be set through setListBooking before onCreateView, since initComponents iterates it
	 * while building the rows.
	 */
	private List<BookingBean> listBooking;
	private CheckinSelecaoVoosAdapter adapter;
	private boolean antecipar;
	/**
	 * Rebuilt on every row tap with a single entry mapping the tapped journey's index to true,
	 * then exposed through getJourneysMap.
	 */
	private Map<Integer, Boolean> journeysMap;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable
	ViewGroup container,
							 @Nullable
	Bundle savedInstanceState) {

		// If inflation or setup throws, no view is returned in place of the layout, after
		// the splash screen has been started.
		View view = null;

		// Taken before the try so the catch block can finish the activity and use it as the Intent
		// context.
		fragmentActivityPai = super.getActivity();
		try{
			this.mainView = inflater.inflate(R.layout.fragment_checkin_selecao_voo, container, false);


			initComponents();

			view = mainView;
		}catch (Exception e) {
			fragmentActivityPai.finish();

			Intent restartIntent = new Intent(fragmentActivityPai, SplashActivity.class);

			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(restartIntent);
		}
		return view;

	}

	public void initComponents() {

		// Atribuição de componentes de tela do layout
		lstVoos = (ListView) mainView.findViewById(R.id.fragment_checkin_selecao_voo_lstview);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

		lstVoos.setOnItemClickListener(this);

		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);

		// Each pair holds the booking's position in listBooking and one of its journeys. For
		// example, booking A with two journeys and booking B with one give (0,A0), (0,A1), (1,B0),
		// and onItemClick uses the first value to find the booking again.
		List<Pair<Integer, JourneyBean>> objects = new ArrayList<>();
		for (int i = 0; i < listBooking.size(); i++)
			for (int j = 0; j < listBooking.get(i).getJourneys().size(); j++)
				objects.add(new Pair<Integer, JourneyBean>(i, listBooking.get(i).getJourneys().get(j)));

		// The adapter receives both the flattened rows and the full booking list.
		adapter = new CheckinSelecaoVoosAdapter(fragmentActivityPai, R.layout.row_fragment_checkin_selecao_voo,
				objects, listBooking);
		lstVoos.setAdapter(adapter);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.fragment_header_btn_back:
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
			case R.id.fragment_header_btn_home:
				callHome();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The pair at this row gives the booking position and the journey.
		Pair<Integer, JourneyBean> item = adapter.getItem(i);

		// A new map on each tap, so only the most recently tapped journey is ever in it.
		journeysMap = new LinkedHashMap<>();

		journeysMap.put(item.second.getJourneyNavitaireIndex(), true);

		CheckinSelecaoVoosController checkinSelecaoVoosController = new CheckinSelecaoVoosController(this);

		// The controller is built with this fragment and receives the record locator of the tapped
		// row's booking.
		checkinSelecaoVoosController.actionReserva(listBooking.get(item.first).getRecordLocator());
	}

	public List<BookingBean> getListBooking() {
		return listBooking;
	}

	public void setListBooking(List<BookingBean> listBooking) {
		this.listBooking = listBooking;
	}

	public boolean isAntecipar() {
		return antecipar;
	}

	public void setAntecipar(boolean antecipar) {
		this.antecipar = antecipar;
	}

	public Map<Integer, Boolean> getJourneysMap() {
		return journeysMap;
	}

	public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
		this.journeysMap = journeysMap;
	}
}
