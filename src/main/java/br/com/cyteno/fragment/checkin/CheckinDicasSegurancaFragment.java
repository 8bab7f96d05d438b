/*
 * Shows a check-in screen of safety tips whose only handlers are the header's back and home
 * buttons. Back pops the support fragment back stack, home calls callHome, and every click then
 * hides the soft keyboard if a view has focus. Any failure while inflating the layout or wiring
 * the header finishes the host activity and restarts at the splash screen with the task cleared,
 * and no view is returned.
 */
package br.com.cyteno.fragment.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class CheckinDicasSegurancaFragment extends TrackedFragment implements View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private ImageView btnBack;
	private ImageView btnHome;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		// Inflation and listener wiring share one try block, so a missing header view also takes
		// the splash-screen restart path.
		try {
			fragmentActivityPai = super.getActivity();
			mainView = inflater.inflate(R.layout.fragment_checkin_dicas_seguranca, container, false);
			initComponents();
		}
		catch (Exception e) {

			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return null;
		}
		return mainView;
	}
	
	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
		
		// Runs after every click, including unknown ids; the focus check is needed because
		// getCurrentFocus returns null when no view has focus.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}
}
