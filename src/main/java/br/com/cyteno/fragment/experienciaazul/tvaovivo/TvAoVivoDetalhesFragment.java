/*
 * Pages a fixed set of TV channel logos, twelve per page, through a ViewPager with a circle
 * indicator while the activity's sliding menu is disabled. initComponents turns sliding off, wires
 * the header buttons, builds the logo list and creates one TvAoVivoPagerFragment per page through
 * getFragments. Sliding is turned back on when a header button is clicked and again in
 * onDestroyView. Setup failures during view creation finish the activity and reopen
 * SplashActivity.
 */
package br.com.cyteno.fragment.experienciaazul.tvaovivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.TvAoVivoPagerAdapter;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TvAoVivoDetalhesFragment extends TrackedFragment implements OnClickListener {

	private View mainView;
	private ImageView btnHome;
	private ImageView btnBack;
	private FragmentActivity fragmentActivityPai;

	private LayoutInflater inflater;
	private CirclePageIndicator circlePageIndicator;
	private List<Fragment> fragments;
	private List<Fragment> fragmentItem;
	private ViewPager viewPager;
	/**
	 * Fractional page count, which getFragments rounds up into countPage.
	 */
	private float pageChannel;
	private int  countPage;
	/**
	 * Drawable ids in display order. A logo's position in this array decides which page and slot
	 * it lands in.
	 */
	private int[] tvsAoVivo;
	private SlidingMenu mSlidingMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_tv_ao_vivo_detalhes, container, false);
			this.inflater = inflater;
			initComponents();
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
	
	private void initComponents() {
		// Casts the host activity, so this screen needs a SlidingFragmentActivity host. Any other
		// host throws here, and the catch in onCreateView then restarts at SplashActivity.
		mSlidingMenu = ((SlidingFragmentActivity) this.fragmentActivityPai).getSlidingMenu();
		mSlidingMenu.setSlidingEnabled(false);
		
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		// Thirty-one logos: two full pages of twelve and seven slots of a third page.
		tvsAoVivo = new int[]{ 
				 R.drawable.img_tv_globo,
				 R.drawable.img_tv_sbt,
				 R.drawable.img_tv_band,
				 R.drawable.img_tv_globo_news,
				 R.drawable.img_tv_telecine,
				 R.drawable.img_tv_animal_planet,
				 R.drawable.img_tv_bandnews,
				 R.drawable.img_tv_cnn,
				 R.drawable.img_tv_bandsports,
				 R.drawable.img_tv_sportv,
				 R.drawable.img_tv_gnt,
				 R.drawable.img_tv_viva,
				 R.drawable.img_tv_multishow,
			     R.drawable.img_tv_glitz,
			     R.drawable.img_tv_id,
			     R.drawable.img_tv_trutv,
			     R.drawable.img_tv_vh1,
			     R.drawable.img_tv_universal,
			     R.drawable.img_tv_space,
			     R.drawable.img_tv_tnt,
			     R.drawable.img_tv_tcm,
				 R.drawable.img_tv_discovery_kids,	
				 R.drawable.img_tv_gloob,
				 R.drawable.img_tv_cartoon_network,
				 R.drawable.img_tv_boomerang,  
				 R.drawable.img_tv_nick,
				 R.drawable.img_tv_tlc,
				 R.drawable.img_tv_home_health,
				 R.drawable.img_tv_natgeo,
				 R.drawable.img_tv_discovery,
				 R.drawable.img_tv_canal_brasil
				};
		
		// Must run after tvsAoVivo is filled, because the page count is derived from its length.
		fragments = getFragments();
		viewPager = (ViewPager) mainView.findViewById(R.id.pagerCanais);
		// Uses the child fragment manager because the page fragments live inside this fragment.
		viewPager.setAdapter(new TvAoVivoPagerAdapter(getChildFragmentManager(), fragments));
		circlePageIndicator = (CirclePageIndicator)mainView.findViewById(R.id.indicatorCanais);
		circlePageIndicator.setViewPager(viewPager);			
	}

	private List<Fragment> getFragments(){
		fragmentItem = new ArrayList<Fragment>();
		// Float division keeps the remainder so that ceil rounds a partial page up: 31 / 12f is
		// about 2.58, which gives 3 pages. An empty array would give 0 pages.
		pageChannel = tvsAoVivo.length / 12f;
		countPage = (int) Math.ceil(pageChannel);
		for (int i = 0; i < countPage; i++) {
			// Each page receives its index and the whole array, and picks its own twelve-entry
			// slice from it.
			fragmentItem.add(TvAoVivoPagerFragment.newInstance(i, tvsAoVivo));
		}
		return fragmentItem;
	}

	@Override
	public void onClick(View view) {
		// Re-enabled before the click is handled, so leaving through home or back does not leave
		// the menu locked.
		mSlidingMenu.setSlidingEnabled(true);
		switch(view.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		}
		
		// Fecha o teclado ao sair da tela.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Also restores sliding on exit paths that skip onClick, such as the system back key or
		// another screen put over this one. The menu is unset when setup failed before reaching it.
		if (mSlidingMenu != null) {
			mSlidingMenu.setSlidingEnabled(true);
		}
	}
	

}
