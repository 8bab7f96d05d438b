/*
 * Shows the status of a flight with one or more legs as a swipeable pager, handing the
 * FlightStatusInfoBean given through setInfoBean to StatusVooDetalheConexaoPagerAdapter, whose
 * pages read it back through the adapter's static getInfoBean. setInfoBean has to be called before
 * the view is created, because initComponents reads the connection list at once. When there is
 * more than one leg, a circle indicator is attached and the sliding menu of the host activity is
 * disabled until onDestroyView. Header buttons go home or pop the back stack and then hide the
 * soft keyboard.
 */
package br.com.cyteno.fragment.statusvoo;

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
import br.com.cyteno.adapter.statusvoo.StatusVooDetalheConexaoPagerAdapter;
import br.com.cyteno.model.bean.FlightStatusInfoBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class StatusDeVooDetalheFragment extends TrackedFragment implements View.OnClickListener {
	private SlidingMenu mSlidingMenu;
	
	private ImageView btnHome;
	private ImageView btnBack;
	
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	
	/**
	 * Must be set through setInfoBean before onCreateView; if it is null, initComponents throws
	 * and the fragment restarts the app at SplashActivity.
	 */
	private FlightStatusInfoBean infoBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		this.fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_status_de_voo_detalhe, container, false);
			
			initComponents();
			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			
			Intent intent= new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		return (view);
	}
	
	private void initComponents(){
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		
		// The host activity must be a SlidingFragmentActivity; any other activity makes this cast
		// throw, and onCreateView catches it.
		mSlidingMenu = ((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu();
		
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		// Child pages are nested fragments, so they go through the child fragment manager and come
		// and go with this fragment.
		StatusVooDetalheConexaoPagerAdapter adapter = new StatusVooDetalheConexaoPagerAdapter(getChildFragmentManager(), infoBean);
        
        ViewPager pager = (ViewPager)mainView.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        
        View pageIndicator = mainView.findViewById(R.id.indicator);
        // A single leg needs no paging dots, so the indicator is hidden and menu swiping stays
        // enabled.
        if(infoBean.getListConnection().size()==1){
            pageIndicator.setVisibility(View.GONE);
        }else{
        	// With more than one leg the sliding menu is turned off so horizontal swipes reach the
        	// pager. onDestroyView turns it back on.
        	mSlidingMenu.setSlidingEnabled(false);
            PageIndicator tabIndicator = (CirclePageIndicator) pageIndicator;
            tabIndicator.setViewPager(pager);
        }
        
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		}
		
		// Runs after either button, and also for any other id, hiding the keyboard only when some
		// view in the activity has focus.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(fragmentActivityPai.getCurrentFocus() != null){
        	inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
	}

	public FlightStatusInfoBean getInfoBean() {
		return infoBean;
	}
	public void setInfoBean(FlightStatusInfoBean infoBean) {
		this.infoBean = infoBean;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Re-enables the menu swipe that initComponents may have turned off, also when another
		// screen replaces this one on the back stack; this runs even when the pager had only one
		// leg. The menu is unset when setup failed before reaching it.
		if (mSlidingMenu != null) {
			mSlidingMenu.setSlidingEnabled(true);
		}
	}
	
}
