/*
 * Intro screen for live TV that shows two HTML-formatted string resources, the shared home and
 * back header buttons, and a button that opens TvAoVivoDetalhesFragment in place of this screen.
 * Setup failures during view creation finish the activity and relaunch SplashActivity.
 */
package br.com.cyteno.fragment.experienciaazul.tvaovivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class TvAoVivoFragment extends TrackedFragment implements OnClickListener {

	private View mainView;
	private ImageView btnHome;
	private ImageView btnBack;
	private TextView txtInfo;
	private TextView txtSubInfo;
	private View btnCanaisDisponiveis;
	/**
	 * Host activity, captured when the view is created. It is used by the catch path, back
	 * navigation and the keyboard service lookup.
	 */
	private FragmentActivity fragmentActivityPai;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_tv_ao_vivo, container, false);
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
		
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		txtInfo = (TextView) mainView.findViewById(R.id.fragment_tv_ao_vivo_info);
		txtSubInfo = (TextView) mainView.findViewById(R.id.fragment_tv_ao_vivo_sub_info);
		btnCanaisDisponiveis = mainView.findViewById(R.id.fragment_tv_ao_vivo_btn);

		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnCanaisDisponiveis.setOnClickListener(this);
				
		// Html.fromHtml renders markup held in the string resources, so these texts can carry
		// formatting tags.
		txtInfo.setText(Html.fromHtml(mainView.getResources().getString(R.string.fragment_tv_ao_vivo_info)));
		txtSubInfo.setText(Html.fromHtml(mainView.getResources().getString(R.string.fragment_tv_ao_vivo_sub_info)));
	}

	@Override
	public void onClick(View view) {
		FragmentTransaction mFT;
		switch(view.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_tv_ao_vivo_btn:
			// Replaces the content of activity_menu_meio_fragment and records this fragment's tag
			// on the back stack, so popping the back stack, as the back buttons do, returns to
			// this screen.
			TvAoVivoDetalhesFragment fragmentTvAoVivoPager = new TvAoVivoDetalhesFragment(); 
			mFT = getFragmentManager().beginTransaction();
			// The detail screen is tagged with the string "TvAoVivoPagerFragment", and lookups by
			// tag must use that string.
			mFT.replace(R.id.activity_menu_meio_fragment, fragmentTvAoVivoPager, "TvAoVivoPagerFragment");
			mFT.addToBackStack(getTag());
			mFT.commit();
			break;
			
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		}
		
		// Fecha o teclado ao sair da tela.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard after any click, once the matching case has run, and only when some
		// view holds focus.
		if(fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
