/*
 * Inflates a static detail layout as the fragment's view and registers no click handling. If
 * inflation fails, the host activity is finished, SplashActivity is started with the CLEAR_TOP and
 * NEW_TASK flags, and null is returned.
 */
package br.com.cyteno.fragment.sobreazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class SobreAzulEspacoAzulFragment extends TrackedFragment {

	private View mainView;
	private FragmentActivity fragmentActivityPai;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Starts as null, so no view is returned when inflation throws.
		View view = null;
		// The host is taken before the try because the catch block needs it both to finish it and
		// as the Intent's context.
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_sobre_azul_detalhes_espaco_azul, container, false);	
			view = mainView;
		}catch(Exception e){
			fragmentActivityPai.finish();

			Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		return view;		
	}



}
