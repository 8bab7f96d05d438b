/*
 * Shows a web page inside the app, taking both the page URL and the header title from static
 * fields on NotificationDrawerController, so those must be set before this fragment is displayed.
 * The header back button pops the fragment back stack and the home button calls the inherited
 * callHome(). If inflating or wiring the layout throws, the host activity is finished and
 * SplashActivity is started instead.
 */
package br.com.cyteno.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.NotificationDrawerController;
import br.com.cyteno.util.analytics.TrackedFragment;

public class BrowserFragment extends TrackedFragment implements View.OnClickListener{
	
	/**Construtor vazio necessário para a instaciação da classe quando virada a tela**/
	public BrowserFragment (){}
	
	private View mainView;
	/**Activity pai, obtida em onCreateView**/
	private FragmentActivity fragmentActivityPai;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// Captured before the try so the catch block and later clicks can use the host activity.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_browser, container, false);
			initComponents();
			view = mainView;
		}catch (Exception e) {	
			// On failure onCreateView returns null after restarting from the splash screen.
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);		
		}
		return view;
	}

	
	private void initComponents() {
		
		// Resgatando o layout do xml
		ImageView btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		ImageView btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		TextView title = (TextView) mainView.findViewById(R.id.fragment_header_btn_title);
		WebView webview = (WebView) mainView.findViewById(R.id.fragment_browser_webview);
		
		//Alterando o titulo
		title.setText(NotificationDrawerController.PUSH_REDIRECT_PARAMS_TITLE);
		
		//Configurando o Webview
		// Força para sair no APP e não para o browser padrão.
        webview.setWebViewClient(new WebViewClient());
        // JavaScript is enabled for the loaded page.
        webview.getSettings().setJavaScriptEnabled(true);
        
        //Carregando a url.
        webview.loadUrl(NotificationDrawerController.PUSH_REDIRECT_PARAMS_URL);

		// Atribuindo eventos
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
				
				// Back removes only the top fragment transaction, returning to whatever screen
				// added this one.
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
		}
		
	}

}
