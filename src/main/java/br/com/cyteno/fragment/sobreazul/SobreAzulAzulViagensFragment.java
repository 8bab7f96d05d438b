/*
 * Inflates a detail layout and makes one link view open a URL through an ACTION_VIEW intent. The
 * fragment is the link's click listener. onCreateView inflates the layout and wires the link
 * through initComponents. onClick reads the URL from a string resource, starts the intent, and
 * then hides the soft keyboard. If inflation or wiring throws, the host activity is finished,
 * SplashActivity is started, and null is returned as the view.
 */
package br.com.cyteno.fragment.sobreazul;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class SobreAzulAzulViagensFragment extends TrackedFragment implements View.OnClickListener{

	private View mainView;
	private FragmentActivity fragmentActivityPai;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_sobre_azul_detalhes_azul_viagens, container, false);	
			// initComponents runs inside the try. If it throws, for example when the link view is
			// absent from the layout and findViewById gives null, the same splash path is taken.
			initComponents();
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


	private void initComponents() {
		View btnSiteAzul = mainView.findViewById(R.id.fragment_sobre_azul_detalhes_azul_viagens_link);
		btnSiteAzul.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {			
		case R.id.fragment_sobre_azul_detalhes_azul_viagens_link: {				
			String url = getResources().getString(R.string.fragment_sobre_azul_detalhes_azul_viagens_link); 
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		}
		default:
			break;
		}
		// This runs after every click, whether or not the id matched. With no focused view there
		// is no window token, so hiding is skipped.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE); 
		if(fragmentActivityPai.getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
	}


}
