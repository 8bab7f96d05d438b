/*
 * Shows a three-segment selector above the container R.id.fragment_sobre_azul, together with
 * header menu and home buttons. The container's content is swapped to the detail fragment of the
 * chosen segment. Each segment has a background view and a text view, and both are routed to the
 * single onClick, which restyles the segments through setLayoutSelecionado and commits a replace
 * with a new fragment instance. Setup runs in this order: inflate, look up the views, set the
 * listeners, then select the first segment, which also performs the first replace. Any exception
 * during setup finishes the host activity and starts SplashActivity.
 */
package br.com.cyteno.fragment.sobreazul;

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

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class SobreAzulFragment extends TrackedFragment implements View.OnClickListener {


    private View mainView;
    /**
     * Host activity captured in onCreateView. It is used for the menu cast, for hiding the
     * keyboard and for the splash recovery.
     */
    private FragmentActivity fragmentActivityPai;

    private View btnAzulCargo;
    private View btnAzulViagens;
    private View btnEspacoAzul;

    /**
     * Labels of the three segments. Each label also listens for clicks, so tapping a label acts
     * like tapping its segment.
     */
    TextView txtAzulCargo;
    TextView txtAzulViagens;
    TextView txtEspacoAzul;

    private View btnMenu;
    private View btnHome;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = null;
	fragmentActivityPai = super.getActivity();
	try{
	    mainView = inflater.inflate(R.layout.fragment_sobre_azul, container, false);
	    // initComponents runs inside the try and also commits the first fragment transaction, so a
	    // failure anywhere in that setup leads to the splash path.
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
	btnMenu = mainView.findViewById(R.id.fragment_header_btn_menu);
	btnHome = mainView.findViewById(R.id.fragment_header_btn_home);

	btnAzulCargo   = mainView.findViewById(R.id.fragment_sobre_azul_btn_azul_cargo);
	txtAzulCargo   = (TextView) mainView.findViewById(R.id.fragment_sobre_azul_txtview_azul_cargo);

	btnAzulViagens = mainView.findViewById(R.id.fragment_sobre_azul_btn_azul_viagens);
	txtAzulViagens = (TextView) mainView.findViewById(R.id.fragment_sobre_azul_txtview_azul_viagens);

	btnEspacoAzul  = mainView.findViewById(R.id.fragment_sobre_azul_btn_espaco_azul);
	txtEspacoAzul  = (TextView) mainView.findViewById(R.id.fragment_sobre_azul_txtview_espaco_azul);


	btnMenu.setOnClickListener(this);
	btnHome.setOnClickListener(this);

	btnAzulCargo.setOnClickListener(this);
	txtAzulCargo.setOnClickListener(this);

	btnAzulViagens.setOnClickListener(this);
	txtAzulViagens.setOnClickListener(this);

	btnEspacoAzul.setOnClickListener(this);
	txtEspacoAzul.setOnClickListener(this);

	// This restyles the segments; the first section's fragment is then shown, as a tap would.
	initBtn();
	onClick(btnAzulCargo);
    }

    /**
     * Selects the left segment and unselects the middle and right ones. This is the same styling
     * that setLayoutSelecionado gives the first segment.
     */
    private void initBtn() {
	selecionaBtnAzulCargo(true);
	selecionaBtnAzulViagens(false);
	selecionaBtnEspacoAzul(false);
    }



    @Override
    public void onClick(View v) {
	// A transaction is begun on every click but is committed only in the three segment cases.
	// Menu, home and unknown ids leave it uncommitted.
	FragmentManager fragmentManager = getFragmentManager();
	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

	int id = v.getId();
	switch (id) {
	// The host must be a SlidingFragmentActivity, or this cast throws.
	case R.id.fragment_header_btn_menu: {
	    ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
	    break;
	}
	case R.id.fragment_header_btn_home: {
	    callHome();
	    break;
	}
	case R.id.fragment_sobre_azul_btn_azul_cargo:
	case R.id.fragment_sobre_azul_txtview_azul_cargo: {
	    // The button's id is passed even when the label was tapped, so both taps reach the same
	    // styling case.
	    setLayoutSelecionado(R.id.fragment_sobre_azul_btn_azul_cargo);
	    // Puts a fresh instance in the container even when this segment is already shown. Nothing
	    // is added to the back stack.
	    fragmentTransaction.replace(R.id.fragment_sobre_azul, new SobreAzulAzulCargoFragment()).commit();
	    break;
	}
	case R.id.fragment_sobre_azul_btn_azul_viagens:
	case R.id.fragment_sobre_azul_txtview_azul_viagens: {
	    setLayoutSelecionado(R.id.fragment_sobre_azul_btn_azul_viagens);
	    fragmentTransaction.replace(R.id.fragment_sobre_azul, new SobreAzulAzulViagensFragment()).commit();
	    break;
	}
	case R.id.fragment_sobre_azul_btn_espaco_azul:
	case R.id.fragment_sobre_azul_txtview_espaco_azul: {
	    setLayoutSelecionado(R.id.fragment_sobre_azul_btn_espaco_azul);
	    fragmentTransaction.replace(R.id.fragment_sobre_azul, new SobreAzulEspacoAzulFragment()).commit();
	    break;
	}
	default:
	    break;
	}

	// Runs after every click. It is skipped when nothing has focus, because there is then no
	// window token to pass.
	InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
	if(fragmentActivityPai.getCurrentFocus()!=null)
	    imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
    }



    /**
     * Leaves exactly one segment styled as selected. For example, the middle button's id unselects
     * the left and right segments and selects the middle one. An id that matches no case changes
     * nothing.
     */
    private void setLayoutSelecionado(int layoutSelecionado) {
	switch (layoutSelecionado) {
	case R.id.fragment_sobre_azul_btn_azul_cargo:
	case R.id.fragment_sobre_azul_txtview_azul_cargo: {
	    selecionaBtnAzulCargo(true);
	    selecionaBtnAzulViagens(false);
	    selecionaBtnEspacoAzul(false);
	    break;
	}
	case R.id.fragment_sobre_azul_btn_azul_viagens:
	case R.id.fragment_sobre_azul_txtview_azul_viagens: {
	    selecionaBtnAzulCargo(false);
	    selecionaBtnAzulViagens(true);
	    selecionaBtnEspacoAzul(false);
	    break;
	}
	case R.id.fragment_sobre_azul_btn_espaco_azul:
	case R.id.fragment_sobre_azul_txtview_espaco_azul: {
	    selecionaBtnAzulCargo(false);
	    selecionaBtnAzulViagens(false);
	    selecionaBtnEspacoAzul(true);
	    break;
	}
	default:
	    break;
	}
    }


    /**
     * The flag picks both the left-segment drawable from Helper and the text style. True gives the
     * selected drawable and selected style; false gives the unselected drawable and the light
     * unselected style.
     */
    private void selecionaBtnAzulCargo(Boolean selecionado){
	if(selecionado) {
	    btnAzulCargo.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_SELECTED_ID));
	    txtAzulCargo.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
	}else {
	    btnAzulCargo.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_ID));
	    txtAzulCargo.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
	}
    }

    /**
     * Same as the left segment, but with the middle-segment drawables.
     */
    private void selecionaBtnAzulViagens(Boolean selecionado){
	if(selecionado) {
	    btnAzulViagens.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_MIDDLE_SEGMENTED_BUTTON_SELECTED_ID));
	    txtAzulViagens.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
	}else {
	    btnAzulViagens.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_MIDDLE_SEGMENTED_BUTTON_UNSELECTED_ID));
	    txtAzulViagens.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
	}
    }

    /**
     * Same as the left segment, but with the right-segment drawables.
     */
    private void selecionaBtnEspacoAzul(Boolean selecionado){
	if(selecionado) {
	    btnEspacoAzul.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_SELECTED_ID));
	    txtEspacoAzul.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
	}else {
	    btnEspacoAzul.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_ID));
	    txtEspacoAzul.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
	}
    }


}
