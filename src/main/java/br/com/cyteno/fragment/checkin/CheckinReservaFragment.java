/*
 * Hosts a ViewPager that pages through the booking via CheckinReservaPagerAdapter, with a
 * CirclePageIndicator bound to it. The sliding menu is disabled while the pager is on screen. The
 * activity must be a SlidingFragmentActivity: otherwise the cast in initComponents throws, and the
 * catch in onCreateView finishes the activity and restarts at SplashActivity. setBooking must be
 * called before the view is created, because the pager adapter is built from the booking.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.checkin.CheckinReservaPagerAdapter;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class CheckinReservaFragment extends TrackedFragment implements
		View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;

	private ImageView btnBack;
	private ImageView btnHome;
	private CirclePageIndicator indicator;
	private BookingBean booking;
	private ViewPager pager;

	/**
	 * Kept so onDestroyView can turn sliding back on. It stays null if setup failed before the
	 * cast.
	 */
	private SlidingMenu slidingMenu;

	public CheckinReservaFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;

		this.fragmentActivityPai = super.getActivity();
		try {

			this.mainView = inflater.inflate(R.layout.fragment_checkin_reserva,
					container, false);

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

	private void initComponents() {

		this.btnBack = (ImageView) this.mainView
				.findViewById(R.id.fragment_header_btn_back);
		this.btnHome = (ImageView) this.mainView
				.findViewById(R.id.fragment_header_btn_home);
		this.pager = (ViewPager) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_pager);
		this.indicator = (CirclePageIndicator) this.mainView
				.findViewById(R.id.fragment_checkin_reserva_indicator);

		SlidingFragmentActivity slidingFragmentActivity = (SlidingFragmentActivity) this.fragmentActivityPai;
		slidingMenu = slidingFragmentActivity.getSlidingMenu();

		this.btnBack.setOnClickListener(this);
		this.btnHome.setOnClickListener(this);

		// Uses the child fragment manager because the page fragments are nested inside this
		// fragment and share its lifecycle.
		CheckinReservaPagerAdapter adapter = new CheckinReservaPagerAdapter(
				getChildFragmentManager(), booking);

		this.pager.setAdapter(adapter);
		// Bound after setAdapter, so the indicator sees the pages.
		this.indicator.setViewPager(this.pager);

		// Turned off for as long as the pager is on screen. It is turned back on in onDestroyView.
		slidingMenu.setSlidingEnabled(false);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Home behaves like back here and pops the back stack.
		case R.id.fragment_header_btn_home:
			this.fragmentActivityPai.getSupportFragmentManager()
					.popBackStack();
			break;

		case R.id.fragment_header_btn_back:
			this.fragmentActivityPai.getSupportFragmentManager()
					.popBackStack();
			break;

		}

		// Hides the soft keyboard after any click, but only when some view has focus.
		InputMethodManager imm = (InputMethodManager) this.fragmentActivityPai
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(this.fragmentActivityPai
					.getCurrentFocus().getWindowToken(), 0);

	}

	public BookingBean getBooking() {
		return booking;
	}

	public void setBooking(BookingBean booking) {
		this.booking = booking;
	}

	@Override
	public void onDestroyView() {

		// Undoes the setSlidingEnabled(false) from initComponents before the view goes away, also
		// when another screen replaces this one on the back stack. The menu is unset when setup
		// failed before reaching it.
		if (slidingMenu != null) {
			slidingMenu.setSlidingEnabled(true);
		}
		super.onDestroyView();

	}

}
