/*
 * Shows a static privacy-policy screen with a header holding menu and home buttons. onCreateView
 * keeps the host activity, inflates the layout and calls initComponents, which makes this fragment
 * the click listener for both buttons and then has initTextView fill seventeen text views from
 * HTML-formatted string resources. Any exception during that setup finishes the host activity and
 * relaunches SplashActivity instead of showing the screen. onClick either opens the host's
 * secondary sliding menu or calls callHome, and after every click it hides the soft keyboard if
 * some view holds focus.
 */
package br.com.cyteno.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * The fragment is its own click listener, so onClick tells the two header buttons apart by view
 * id.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PoliticaPrivacidadeFragment extends TrackedFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initComponents and initTextView find every child through it, so
     * it has to be assigned before either runs.
     */
    private View mainView;
    /**
     * Host activity, read before the try block so the catch can finish it; onClick also uses it
     * for the menu cast and the keyboard service.
     */
    private FragmentActivity fragmentActivityPai;
    private ImageView btnMenu, btnHome;


    /**
     * Setup runs in a fixed order: capture the host, inflate, bind the views. The whole chain
     * shares one catch, so a missing view id or resource anywhere below ends up there.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // If inflating or wiring fails, this stays null, so the method returns no view, and the
        // catch restarts the app at the splash screen.
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {

            // attachToRoot is false: the container only supplies layout parameters, and the
            // framework attaches the returned view itself.
            mainView = inflater.inflate(R.layout.fragment_politica_privacidade, container, false);

            this.initComponents();

            view = mainView;
        } catch (final Exception e) {
            // The host is finished before the splash starts. CLEAR_TOP removes activities above an
            // existing SplashActivity in the task, and NEW_TASK starts it in a new task when no
            // matching task exists.
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return view;
    }

    /**
     * Binds the header buttons to this listener, then fills the text. findViewById returns null
     * for an id absent from the layout, and the following setOnClickListener would throw into
     * onCreateView's catch.
     */
    private void initComponents() {
        btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

        btnMenu.setOnClickListener(this);
        btnHome.setOnClickListener(this);

        initTextView();

    }

    /**
     * Pairs text view NN with string resource NN, from 01/1 through 17. Each string passes through
     * Html.fromHtml, so tags such as <b> show as styled text rather than raw markup. Adding a
     * paragraph needs a new view id in the layout, a new string and a new block here, with the
     * numbers kept matched.
     */
    private void initTextView() {
        TextView txtViewDesc01 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_01);
        String resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_1);
        // Html.fromHtml returns a Spanned; for example "<b>Dados</b> coletados" shows "Dados" in
        // bold, and the tags disappear.
        txtViewDesc01.setText(Html.fromHtml(resource));

        TextView txtViewDesc02 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_02);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_2);
        txtViewDesc02.setText(Html.fromHtml(resource));

        TextView txtViewDesc03 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_03);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_3);
        txtViewDesc03.setText(Html.fromHtml(resource));

        TextView txtViewDesc04 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_04);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_4);
        txtViewDesc04.setText(Html.fromHtml(resource));

        TextView txtViewDesc05 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_05);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_5);
        txtViewDesc05.setText(Html.fromHtml(resource));

        TextView txtViewDesc06 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_06);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_6);
        txtViewDesc06.setText(Html.fromHtml(resource));

        TextView txtViewDesc07 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_07);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_7);
        txtViewDesc07.setText(Html.fromHtml(resource));

        TextView txtViewDesc08 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_08);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_8);
        txtViewDesc08.setText(Html.fromHtml(resource));

        TextView txtViewDesc09 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_09);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_9);
        txtViewDesc09.setText(Html.fromHtml(resource));

        TextView txtViewDesc10 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_10);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_10);
        txtViewDesc10.setText(Html.fromHtml(resource));

        TextView txtViewDesc11 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_11);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_11);
        txtViewDesc11.setText(Html.fromHtml(resource));

        TextView txtViewDesc12 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_12);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_12);
        txtViewDesc12.setText(Html.fromHtml(resource));

        TextView txtViewDesc13 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_13);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_13);
        txtViewDesc13.setText(Html.fromHtml(resource));

        TextView txtViewDesc14 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_14);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_14);
        txtViewDesc14.setText(Html.fromHtml(resource));

        TextView txtViewDesc15 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_15);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_15);
        txtViewDesc15.setText(Html.fromHtml(resource));

        TextView txtViewDesc16 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_16);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_16);
        txtViewDesc16.setText(Html.fromHtml(resource));

        TextView txtViewDesc17 =
                (TextView) mainView
                        .findViewById(R.id.fragment_servicos_detalhes_politicas_privacidade_descricao_17);
        resource =
                mainView.getResources().getString(
                        R.string.fragment_politica_privacidade_descricao_17);
        txtViewDesc17.setText(Html.fromHtml(resource));
    }

    /**
     * Handles both header buttons; ids other than these two fall through the switch and only reach
     * the keyboard step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires the host to be a SlidingFragmentActivity; any other host throws
            // ClassCastException here, and nothing in this method catches it.
            case R.id.fragment_header_btn_menu:
                ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
                break;
            case R.id.fragment_header_btn_home:
                callHome();
                break;
        }
        /** hide keyboard **/
        InputMethodManager imm =
                (InputMethodManager) fragmentActivityPai
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after every click. getCurrentFocus is null when no view has focus, and its window
        // token is needed to hide the keyboard, so the call is skipped in that case.
        if (fragmentActivityPai.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
