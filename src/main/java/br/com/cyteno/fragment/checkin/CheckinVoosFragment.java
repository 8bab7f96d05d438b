/*
 * Lists bookings as expandable groups with their journeys as children, and lets the user tick
 * journeys and proceed. This fragment handles group clicks: it expands the clicked group,
 * collapses the previous one and stores the position in index, which picks the booking whose
 * record locator goes to the controller. The action bar with the proceed button stays hidden until
 * updateBar finds a checked journey in the current group. listBookingBean and antecipar must be
 * set before the view is created, and they are passed to the adapter together with this fragment.
 * If creation throws, the activity is finished and the splash screen is started.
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.checkin.CheckinVoosAdapter;
import br.com.cyteno.controller.checkin.CheckinVoosController;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.List;
import java.util.Map;

public class CheckinVoosFragment extends TrackedFragment implements View.OnClickListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * Public, yet it also has a getter and a setter.
	 */
	public FragmentActivity fragmentActivityPai;
	private View mainView;
	private ImageView btnBack;
	private Button btnTwo;
	private Button btnOne;
	private ImageView btnHome;
	private ExpandableListView expandableListView;
	private View actionBar;
	private CheckinVoosAdapter adapter;
	private Map<Integer, Boolean> journeysMap;
	private List<BookingBean> listBookingBean;
	private CheckinVoosController checkinController;
	/**
	 * Position of the last clicked group, used as the booking position in listBookingBean. It
	 * starts at 0, so the first booking is used if no group was clicked.
	 */
	private int index;
	private boolean antecipar;
	/**
	 * Starts at 0, so the first click on any other group collapses group 0.
	 */
	private int previousGroupPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// If inflation or setup throws, no view is returned.
		View view = null;

		try {
			fragmentActivityPai = super.getActivity();

			this.mainView = inflater.inflate(R.layout.fragment_checkin_voos, container, false);

			checkinController = new CheckinVoosController(this);
			initComponents();

			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();

			Intent restartIntent = new Intent(fragmentActivityPai, SplashActivity.class);

			restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(restartIntent);
		}

		return view;
	}

	/**
	 * getChildAt indexes the views currently on screen, not adapter positions. If no view exists
	 * at that index, the resulting exception is caught and nothing happens.
	 */
	public void clickOnTheOther(int groupPosition){
		try{
			LinearLayout ll_voo  = (LinearLayout) expandableListView.getChildAt(groupPosition).findViewById(R.id.row_checkin_voos_ll_voo);
			ll_voo.performClick();
		}catch(Exception ex){
		}
	}

	private void initComponents() {

		// Atribuição de componetes de tela do layout
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		expandableListView = (ExpandableListView) mainView.findViewById(R.id.fragment_checkin_voos_listview);
		actionBar = mainView.findViewById(R.id.fragment_checkin_voos_bar);

		btnOne = (Button) actionBar.findViewById(R.id.action_bar_checkin_btn_one);
		btnTwo = (Button) actionBar.findViewById(R.id.action_bar_checkin_btn_two);

		// Adicionar listener nos elementos
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);

		adapter = new CheckinVoosAdapter(fragmentActivityPai, R.layout.row_checkin_reservas, R.layout.row_checkin_voos,
				listBookingBean, this, antecipar);

		expandableListView.setAdapter(adapter);

		expandableListView.setOnGroupClickListener(this);

		// INVISIBLE keeps btnOne's space in the layout while hiding it.
		btnOne.setVisibility(View.INVISIBLE);
		btnTwo.setVisibility(View.VISIBLE);
		btnTwo.setText("Prosseguir");

		// The bar starts gone and appears only through updateBar.
		actionBar.setVisibility(View.GONE);

		TextView fragment_checkin_header_txtview = (TextView) mainView.findViewById(R.id.fragment_header_title);

		if (antecipar) {
			fragment_checkin_header_txtview.setText(getResources().getString(R.string.fragment_trecho_titulo));
		}

		// A lone booking is opened without going through groupClick; index and
		// previousGroupPosition are already 0, which matches group 0.
		if (adapter.getGroupCount() == 1) {
			expandableListView.expandGroup(0);
		}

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
		case R.id.action_bar_checkin_btn_two:
			// The checked journeys are read from the adapter at the moment of proceeding.
			journeysMap = adapter.getCheckedJourneys();
			checkinController.setAntecipar(antecipar);
			checkinController.actionReserva(listBookingBean.get(index).getRecordLocator());
			break;
		default:
			break;
		}

		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (fragmentActivityPai.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow((null == fragmentActivityPai.getCurrentFocus()) ? null : fragmentActivityPai
					.getCurrentFocus().getWindowToken(), 0);

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		groupClick(parent, groupPosition);

		// Returning true marks the click as handled, so the list's default toggle does not run;
		// because groupClick only expands, tapping an open group keeps it open.
		return true;
	}

	public void groupClick(ExpandableListView parent, int groupPosition) {

		parent.smoothScrollToPosition(groupPosition);

		parent.expandGroup(groupPosition);

		// Example: the previous group is 0 and group 2 is clicked, so 2 expands, 0 collapses, and
		// both previousGroupPosition and index become 2. Clicking 2 again only re-expands it.
		if (groupPosition != previousGroupPosition)
			parent.collapseGroup(previousGroupPosition);

		previousGroupPosition = groupPosition;

		this.index = groupPosition;
	}

	public void updateBar() {
		// The bar is hidden first and shown again only if the current group has at least one
		// checked journey.
		actionBar.setVisibility(View.GONE);

		if (adapter.isOneOrMoreCheckedJourneys(index)) {
			actionBar.setVisibility(View.VISIBLE);
		}
	}

	public View getMainView() {
		return mainView;
	}

	public void setMainView(View mainView) {
		this.mainView = mainView;
	}

	public FragmentActivity getFragmentActivityPai() {
		return fragmentActivityPai;
	}

	public void setFragmentActivityPai(FragmentActivity fragmentActivityPai) {
		this.fragmentActivityPai = fragmentActivityPai;
	}

	public void setListBookingBean(List<BookingBean> listBookingBean) {
		this.listBookingBean = listBookingBean;
	}

	public Map<Integer, Boolean> getJourneysMap() {
		return journeysMap;
	}

	public boolean isAntecipar() {
		return antecipar;
	}

	public void setAntecipar(boolean antecipar) {
		this.antecipar = antecipar;
	}

}
