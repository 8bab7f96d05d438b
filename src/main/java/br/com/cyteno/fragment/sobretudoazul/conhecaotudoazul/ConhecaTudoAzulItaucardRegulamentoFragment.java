/*
 * Shows a rules page in a WebView, with a progress dialog while it loads and back and home header
 * icons. onCreateView inflates the layout and calls initComponents. That method wires the icons to
 * onClick, enables JavaScript and plugins, installs the Callback client and loads a URL read from
 * the cached configuration. Callback keeps navigation inside the WebView, opens the dialog when a
 * page starts and dismisses it when the page finishes.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

public class ConhecaTudoAzulItaucardRegulamentoFragment extends TrackedFragment implements View.OnClickListener {

	private FragmentActivity fragmentActivityPai;
	private ProgressDialog progDailog;
	private WebView html;
	private ImageView btnBack;
	private ImageView btnHome;
	private View mainView;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		View view = null;
		// Captured before the try block because the error path uses it to finish the activity and
		// restart at the splash screen.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_itaucard_regulamento, container, false);

			initComponents();
			view = mainView;

		} catch (Exception e) {
			// Em caso de erro, reinicia o app pela SplashActivity
			this.fragmentActivityPai.finish();
			Intent pleno = new Intent(this.fragmentActivityPai, SplashActivity.class);
			pleno.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pleno.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(pleno);
		}

		return view;
	}

	public void initComponents() {

		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnBack.setOnClickListener(this);
		
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnHome.setOnClickListener(this);

		html = (WebView) mainView.findViewById(R.id.fragment_sobre_tudo_azul_itaucard_regulamento_webview);

		html.getSettings().setJavaScriptEnabled(true);
		html.getSettings().setPluginState(WebSettings.PluginState.ON);
		html.setWebViewClient(new Callback());
		// The URL is looked up by key in the cached configuration, so the page depends on what was
		// cached before this screen opened.
		html.loadUrl(CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_REGULAMENTO_URL.toString()));
	}

	private class Callback extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load each navigated URL itself instead of handing
			// it to another app.
			return (false);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// onPageStarted can fire several times during redirects; the check reuses a dialog
			// that is still showing instead of stacking new ones.
			if(progDailog == null || !progDailog.isShowing()) {
				progDailog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Closes the shared dialog opened in onPageStarted once loading ends.
			if(progDailog.isShowing()) {
				progDailog.dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			// Pops the back stack, returning to the screen that opened this one.
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
}
