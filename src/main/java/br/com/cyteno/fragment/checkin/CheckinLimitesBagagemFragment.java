/*
 * Shows a fixed baggage limits screen, with three text views filled from HTML string resources and
 * header back and home buttons. A failure while building the view ends the activity and restarts
 * the app from the splash screen. Back pops the fragment back stack, home calls callHome, and both
 * then hide the soft keyboard.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class CheckinLimitesBagagemFragment extends TrackedFragment implements View.OnClickListener {
		
	private View mainView;
	private FragmentActivity fragmentActivityPai;	
	private ImageView btnBack;	
	private ImageView btnHome;	
	
	private TextView txt2;
	private TextView txt4;
	private TextView txt6;
	
	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	
		// Any exception while inflating or wiring views ends this activity and starts the splash
		// screen on a new, cleared task.
		try {
			//Pegar Activity pai
			fragmentActivityPai = super.getActivity();
			mainView=inflater.inflate(R.layout.fragment_checkin_limites_bagagem, container, false);
			initComponents();
			return mainView;			
		}catch (Exception e){
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		// Reached only after the restart has been started, so no view is returned.
		return null;
    }
	
	private void initComponents() {
		btnBack = (ImageView)mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome = (ImageView)mainView.findViewById(R.id.fragment_header_btn_home);
					
		txt2 = (TextView)mainView.findViewById(R.id.fragment_checkin_limites_bagagem_texo2);		
		txt4 = (TextView)mainView.findViewById(R.id.fragment_checkin_limites_bagagem_texo4);		
		txt6 = (TextView)mainView.findViewById(R.id.fragment_checkin_limites_bagagem_texo6);				
		
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);			
		
		// The string resources, not the layout text, supply the content, and Html.fromHtml lets
		// their markup render.
		txt2.setText(Html.fromHtml(getString(R.string.fragment_checkin_limites_bagagem_texo2)));
		txt4.setText(Html.fromHtml(getString(R.string.fragment_checkin_limites_bagagem_texo4)));
		txt6.setText(Html.fromHtml(getString(R.string.fragment_checkin_limites_bagagem_texo6)));
	}	
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
			case R.id.fragment_header_btn_home:
				callHome();
                break;

			case R.id.fragment_header_btn_back:
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
	            break;            
        }

		// Hides the keyboard after any click, but only when some view holds focus.
		InputMethodManager inputManager = (InputMethodManager)fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);

		if(fragmentActivityPai.getCurrentFocus() != null){
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
