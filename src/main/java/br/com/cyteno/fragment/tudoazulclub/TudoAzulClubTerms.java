/*
 * Displays the club rules in a WebView whose address comes from the cached configuration.
 * initComponents wires the header buttons and loads the page. The inner Callback keeps every link
 * inside the WebView and shows a progress dialog while pages load, sharing the progDailog field
 * between its start and finish callbacks. A failure while building the view closes the activity
 * and restarts at the splash screen.
 */
package br.com.cyteno.fragment.tudoazulclub;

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

public class TudoAzulClubTerms extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private WebView html;
    private ImageView btnBack;
    private ImageView btnHome;
    private FragmentActivity fragmentActivityPai;
    /**
     * Created by Callback.onPageStarted and dismissed by onPageFinished; reused across page loads.
     */
    private ProgressDialog progDailog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_tudo_azul_club_terms, container, false);
            initComponents();
            view = mainView;
        } catch (Exception e) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    public void initComponents() {
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnBack.setOnClickListener(this);
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        btnHome.setOnClickListener(this);
        html = (WebView) mainView.findViewById(R.id.fragment_clube_tudo_azul_regulamento_webview);
        // Settings and the client are applied before loadUrl, so the first page already uses them.
        html.getSettings().setJavaScriptEnabled(true);
        html.getSettings().setPluginState(WebSettings.PluginState.ON);
        html.setWebViewClient(new Callback());
        // The URL is looked up in CacheData under the enum constant's toString.
        html.loadUrl(CacheData.getConfigurationValue(ConfiguracaoEnum.CLUBE_TUDO_AZUL_REGULAMENTO_URL.toString()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;
            case R.id.fragment_header_btn_back:
                // Back pops only the top back-stack entry, while home goes through callHome.
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of passing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A redirect or a new page can start while a dialog is still up; this check keeps a
            // second dialog from stacking on top.
            if (progDailog == null || !progDailog.isShowing()) {
                progDailog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title, R.string.fragment_checkin_progress_dialog_msg);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A page can report that it finished more than once, so the dialog is dismissed only
            // while it is shown.
            if (progDailog.isShowing()) {
                progDailog.dismiss();
            }
        }
    }
}
