/*
 * Shows a title and a body text, such as contract terms, each supplied through the setters; they
 * must be set before the view is created because initComponents reads them. Text that DetectHtml
 * judges to be HTML is loaded into the WebView and the TextView is hidden; otherwise plain text
 * goes into the TextView and the WebView is hidden. Back pops the back stack and hides the
 * keyboard, and any failure while building the view finishes the activity and restarts from the
 * splash screen.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.DetectHtml;
import br.com.cyteno.util.analytics.TrackedFragment;

public class CompraPassagemContratoTermosFragment extends TrackedFragment implements View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private String title;
	private String text;

	private TextView txtTitle;
	private TextView txtText;
	private ImageView btnBack;
	private WebView html;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		try {
			this.mainView = inflater.inflate(R.layout.fragment_compra_passagem_contrato_termos, container, false);
			fragmentActivityPai = super.getActivity();

			this.initComponents();

			return mainView;

		} catch (Exception e) {
			// The activity is fetched again here because inflation runs before the first
			// assignment and may have thrown before it.
			fragmentActivityPai = super.getActivity();
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return null;
		}
	}

	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		txtTitle = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_contrato_termos_txtview_title);
		txtText = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_contrato_termos_txtview_text);
		html = (WebView) mainView.findViewById(R.id.fragment_compra_passagem_contrato_termos_webview);

		btnBack.setOnClickListener(this);

		txtTitle.setText(this.getTitle());

		// Exactly one of the two views stays visible, depending on the detected format.
		if (DetectHtml.isHtml(this.getText())) {
			txtText.setVisibility(View.GONE);
			html.setVisibility(View.VISIBLE);

			// All versions load the HTML with a null base URL through loadDataWithBaseURL.
			if (Build.VERSION.SDK_INT >= 14) {
				html.loadDataWithBaseURL(null, this.getText(), "text/html", "UTF-8", null);
			} else {
				html.loadDataWithBaseURL(null, this.getText(), "text/html", "UTF-8", null);
			}
		} else {
			html.setVisibility(View.GONE);
			txtText.setVisibility(View.VISIBLE);

			txtText.setText(this.getText());
		}
	}

	/**
	 * Clicks.
	 */
	@Override
	public void onClick(View v) {
		// The back button pops this fragment off the back stack; other ids fall through to hiding
		// the keyboard.
		switch (v.getId()) {
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		}
		
		//Hide keyboard
		InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
}
