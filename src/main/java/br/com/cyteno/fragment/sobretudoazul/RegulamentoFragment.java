/*
 * Shows the program's rules text, kept in the layout and rendered as HTML, with home and back
 * buttons in the header. onCreateView inflates the layout and calls initComponents; any failure
 * closes the host activity and restarts at the splash screen.
 */
package br.com.cyteno.fragment.sobretudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class RegulamentoFragment extends TrackedFragment implements View.OnClickListener {
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private View btnHome, btnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_regulamento, container, false);
			initComponents();
			view = mainView;
		}catch(Exception e){
			fragmentActivityPai.finish();
			Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		return view;
	}

	private void initComponents() {

		btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		// the layout text holds HTML markup, rendered here
		TextView texto = (TextView) mainView.findViewById(R.id.fragment_regulamento_txtview_1_texto);
		// Reads the raw string set by the layout and replaces it with the parsed result, so tags
		// in that string become text styling.
		texto.setText(Html.fromHtml(texto.getText().toString()));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			// Back pops the top entry of the activity's fragment back stack, returning to the
			// previous screen.
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		}
	}

}
