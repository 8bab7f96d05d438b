/*
 * Hosts a three-segment screen in which each segment places one fragment in the content container:
 * ConhecaTudoAzulSobreFragment, ConhecaTudoAzulCategoriasFragment or
 * ConhecaTudoAzulParceirosFragment. onCreateView inflates the layout and calls initComponents.
 * That method takes the sliding menu from the host, wires every button and label to onClick,
 * styles the first segment as selected and then opens it. onClick first re-enables sliding, then
 * handles home, back or a segment tap. A segment tap restyles all three segments through
 * setLayoutSelecionado and replaces the content; sliding is switched off for the second and third
 * segments. After any click the soft keyboard is hidden, and onDetach turns sliding back on.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class ConhecaTudoAzulFragment extends TrackedFragment implements View.OnClickListener {

    private FragmentActivity fragmentActivityPai;
    private View mainView;

    /**
     * Taken from the host activity, which must be a SlidingFragmentActivity; onClick and onDetach
     * switch its sliding on and off.
     */
    private SlidingMenu mSlidingMenu;

    /**
     * Header buttons, each handled by a case in onClick.
     */
    private View btnHome;
    private View btnBack;
    /**
     * Each segment has a background view and a label. Both forward clicks to onClick and are
     * restyled together.
     */
    private View btnSobre;
    private View btnCategorias;
    private View btnParceiros;

    private TextView txtSobre;
    private TextView txtCategorias;
    private TextView txtParceiros;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        // Captured before the try so that the failure path can finish this activity.
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul, container, false);

            initComponents();
            view = mainView;

        } catch (Exception e) {
            // On any setup failure the host ends, SplashActivity starts as a new cleared task, and
            // null is returned as the view.
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return view;
    }

    private void initComponents() {
        // The cast throws ClassCastException for any other kind of host, and the catch in
        // onCreateView turns that into a restart at SplashActivity.
        mSlidingMenu = ((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu();

        btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
        btnBack = mainView.findViewById(R.id.fragment_header_btn_back);

        btnSobre = mainView.findViewById(R.id.fragment_conheca_tudo_azul_btn_sobre);
        txtSobre = (TextView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_txtview_sobre);

        btnCategorias = mainView.findViewById(R.id.fragment_conheca_tudo_azul_btn_categorias);
        txtCategorias = (TextView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_txtview_categorias);

        btnParceiros = mainView.findViewById(R.id.fragment_conheca_tudo_azul_btn_parceiros);
        txtParceiros = (TextView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_txtview_parceiros);

        // Every view registered here has its id listed in the switch in onClick.
        btnHome.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        btnSobre.setOnClickListener(this);
        txtSobre.setOnClickListener(this);

        btnCategorias.setOnClickListener(this);
        txtCategorias.setOnClickListener(this);

        btnParceiros.setOnClickListener(this);
        txtParceiros.setOnClickListener(this);

        initBtn();
        // The first segment's fragment is shown at once, as a tap on it would.
        onClick(btnSobre);
    }

    /**
     * This only sets the segment look; initComponents then places the first segment's fragment.
     */
    private void initBtn() {
        // Sobre starts selected and the other two start unselected.
        selecionaBtnSobre(true);
        selecionaBtnCategorias(false);
        selecionaBtnParceiros(false);
    }

    @Override
    public void onClick(View view) {

        // Sliding is re-enabled on every click and switched off again only in the categories and
        // partners cases; Sobre, home and back leave it on.
        mSlidingMenu.setSlidingEnabled(true);

        // The transaction comes from the manager that holds this fragment, not from a child
        // manager. It is begun on every click but committed only in the three segment cases.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (view.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;

            case R.id.fragment_header_btn_back:
                // Back pops the top entry of the activity's back stack.
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;

            case R.id.fragment_conheca_tudo_azul_btn_sobre:
            case R.id.fragment_conheca_tudo_azul_txtview_sobre:
                // The button id is passed whether the button or its label was tapped, so both
                // select the same segment.
                setLayoutSelecionado(R.id.fragment_conheca_tudo_azul_btn_sobre);

                ConhecaTudoAzulSobreFragment addFragment = new ConhecaTudoAzulSobreFragment();
                // The replace is not added to the back stack, so switching segments adds no
                // entries for back to pop.
                fragmentTransaction.replace(
                        R.id.fragment_conheca_tudo_azul
                        , addFragment
                ).commit();
                break;

            case R.id.fragment_conheca_tudo_azul_btn_categorias:
            case R.id.fragment_conheca_tudo_azul_txtview_categorias:
                // Sliding stays off while this segment is shown, until the next click re-enables
                // it or onDetach runs.
                mSlidingMenu.setSlidingEnabled(false);
                setLayoutSelecionado(R.id.fragment_conheca_tudo_azul_btn_categorias);

                ConhecaTudoAzulCategoriasFragment addFragment2 = new ConhecaTudoAzulCategoriasFragment();
                fragmentTransaction.replace(
                        R.id.fragment_conheca_tudo_azul
                        , addFragment2
                ).commit();
                break;

            case R.id.fragment_conheca_tudo_azul_btn_parceiros:
            case R.id.fragment_conheca_tudo_azul_txtview_parceiros:
                // Same sliding rule as the categories segment.
                mSlidingMenu.setSlidingEnabled(false);
                setLayoutSelecionado(R.id.fragment_conheca_tudo_azul_btn_parceiros);

                ConhecaTudoAzulParceirosFragment addFragment3 = new ConhecaTudoAzulParceirosFragment();
                fragmentTransaction.replace(
                        R.id.fragment_conheca_tudo_azul
                        , addFragment3
                ).commit();
                break;
        }
        // Runs after every click, including home and back; without a focused view there is no
        // window token, so hiding is skipped.
        InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fragmentActivityPai.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void setLayoutSelecionado(int layoutSelecionado) {
        // Accepts either a button id or a label id; any other id changes no styles.
        switch (layoutSelecionado) {
            case R.id.fragment_conheca_tudo_azul_btn_sobre:
            case R.id.fragment_conheca_tudo_azul_txtview_sobre:
                selecionaBtnSobre(true);
                selecionaBtnCategorias(false);
                selecionaBtnParceiros(false);
                break;

            case R.id.fragment_conheca_tudo_azul_btn_categorias:
            case R.id.fragment_conheca_tudo_azul_txtview_categorias:
                selecionaBtnSobre(false);
                selecionaBtnCategorias(true);
                selecionaBtnParceiros(false);
                break;

            case R.id.fragment_conheca_tudo_azul_btn_parceiros:
            case R.id.fragment_conheca_tudo_azul_txtview_parceiros:
                selecionaBtnSobre(false);
                selecionaBtnCategorias(false);
                selecionaBtnParceiros(true);
                break;

        }
    }

    /**
     * Each segment uses its own left, middle or right background from Helper, and the label
     * switches between the selected style and the unselected light style.
     */
    private void selecionaBtnSobre(Boolean selecionado) {
        if (selecionado) {
            btnSobre.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_SELECTED_ID));
            txtSobre.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
        } else {
            btnSobre.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_ID));
            txtSobre.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
        }
    }

    /**
     * Middle segment: same pattern as selecionaBtnSobre, with the middle backgrounds.
     */
    private void selecionaBtnCategorias(Boolean selecionado) {
        if (selecionado) {
            btnCategorias.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_MIDDLE_SEGMENTED_BUTTON_SELECTED_ID));
            txtCategorias.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
        } else {
            btnCategorias.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_MIDDLE_SEGMENTED_BUTTON_UNSELECTED_ID));
            txtCategorias.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
        }
    }

    /**
     * Right segment: same pattern, with the right backgrounds.
     */
    private void selecionaBtnParceiros(Boolean selecionado) {
        if (selecionado) {
            btnParceiros.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_SELECTED_ID));
            txtParceiros.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
        } else {
            btnParceiros.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_ID));
            txtParceiros.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mSlidingMenu is still null if setup never reached the cast, for example when inflation
        // threw, so this check keeps onDetach from failing.
        if (mSlidingMenu != null) {
            mSlidingMenu.setSlidingEnabled(true);
        }
    }
}
