/*
 * Shows a two-segment contact screen that swaps either a message form or a phone list into the
 * child container R.id.fragment_fale_conosco. A tap on a segment or on its label restyles both
 * segments through setLayoutSelecionado and then replaces the child fragment. The header buttons
 * open the secondary sliding menu or go home. Every click, whatever its target, ends by hiding the
 * soft keyboard when a view in the activity has focus. The views must be looked up before any
 * styling runs, because the selection helpers read the stored view fields.
 */
package br.com.cyteno.fragment.faleconosco;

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
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class FaleConoscoFragment extends TrackedFragment implements View.OnClickListener{
	/**
	 * Host activity, cached in onCreateView; onClick uses it for the sliding-menu cast and for the
	 * keyboard lookup.
	 */
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	//Botões Header
	private ImageView btnMenu;
	private ImageView btnHome;
	//SegundaLinha
	private View btnMensagem;
	private TextView txtMensagem;
	
	private View btnTelefones;
	private TextView txtTelefones;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If inflating or setup throws, the host activity is finished and the splash screen is
		// started on a cleared task. No view is then returned in place of an inflated view.
		View view = null;
		// Read before the try so that the error path still has an activity to finish and to build
		// the splash intent from.
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_fale_conosco,
					container, false);
			initComponents();
			view = mainView;
		} catch(Exception e){
			fragmentActivityPai.finish();
    		Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(i);
		}
		return view;
	}
	
	
	/**
	 * Order matters here: views are found, listeners are attached, initBtn styles the segments,
	 * and only then is onClick run. The styling helpers use btnMensagem, txtMensagem, btnTelefones
	 * and txtTelefones, so calling them before the lookups would throw.
	 */
	private void initComponents() {
		btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		
		btnMensagem = mainView.findViewById(R.id.fragment_fale_conosco_btn_mensagem);
		txtMensagem = (TextView) mainView.findViewById(R.id.fragment_fale_conosco_txtview_mensagem);
		
		btnTelefones = mainView.findViewById(R.id.fragment_fale_conosco_btn_telefones);
		txtTelefones = (TextView) mainView.findViewById(R.id.fragment_fale_conosco_txtview_telefones);
		
		btnMenu.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		
		btnMensagem.setOnClickListener(this);
		txtMensagem.setOnClickListener(this);
		btnTelefones.setOnClickListener(this);
		txtTelefones.setOnClickListener(this);
		
		initBtn();
		// The message form is shown at once, as a tap on its segment would.
		onClick(btnMensagem);
	}
	
	/**
	 * Only styles the segments, with message shown as selected; initComponents then places the
	 * message form.
	 */
	private void initBtn(){
		selecionaBtnMensagem(true);
		selecionaBtnTelefones(false);
	}


	@Override
	public void onClick(View v) {
		// The child manager places the nested fragment inside this fragment's own layout, and that
		// fragment is removed along with this one. A new transaction is begun on each click and
		// committed only in the segment cases.
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		
		switch(v.getId()){
		
		// The segment container and its label share one action, so a tap on either selects the
		// message form. replace discards the current child, so each tap builds a fresh form.
		case R.id.fragment_fale_conosco_btn_mensagem:
		case R.id.fragment_fale_conosco_txtview_mensagem:

			setLayoutSelecionado(R.id.fragment_fale_conosco_btn_mensagem);
			
			transaction.replace(R.id.fragment_fale_conosco, new FaleConoscoMensagemFragment()).commit();

		break;
		
		case R.id.fragment_fale_conosco_btn_telefones:
		case R.id.fragment_fale_conosco_txtview_telefones:

			setLayoutSelecionado(R.id.fragment_fale_conosco_btn_telefones);

			transaction.replace(R.id.fragment_fale_conosco, new FaleConoscoTelefonesFragment()).commit();

		break;
			
		case R.id.fragment_header_btn_menu:
			// The cast requires the host activity to be a SlidingFragmentActivity; any other host
			// throws ClassCastException here.
			SlidingFragmentActivity sfaPai = ((SlidingFragmentActivity)fragmentActivityPai);
			
			sfaPai.showSecondaryMenu();
			break;
			
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		}
		
		// getCurrentFocus can be null when no view has focus, and the check avoids dereferencing
		// it.
		InputMethodManager imm = (InputMethodManager)fragmentActivityPai.getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		if(fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
	}	
		
		
	/**
	 * Takes the id of a segment or of its label and styles exactly one segment as selected. For
	 * example, btn_telefones gives message unselected and phones selected. An id outside the four
	 * cases changes nothing.
	 */
	private void setLayoutSelecionado(int codigoLayout){
		switch(codigoLayout){
		case R.id.fragment_fale_conosco_btn_mensagem:
		case R.id.fragment_fale_conosco_txtview_mensagem:
			selecionaBtnMensagem(true);
			selecionaBtnTelefones(false);
			break;
		case R.id.fragment_fale_conosco_btn_telefones:
		case R.id.fragment_fale_conosco_txtview_telefones:
			selecionaBtnMensagem(false);
			selecionaBtnTelefones(true);
			break;
		}
	}
	
	/**
	 * Styles the left segment. The Boolean parameter is unboxed in the if, so null would throw;
	 * every call shown passes a literal.
	 */
	private void selecionaBtnMensagem(Boolean selecionado){
		if(selecionado){//selecionado
			btnMensagem.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_SELECTED_ID));
			txtMensagem.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
		} else{//não selecionado
			btnMensagem.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_LEFT_SEGMENTED_BUTTON_UNSELECTED_ID));
			txtMensagem.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
		}
	}
	
	/**
	 * Same as the message segment, but with the right-hand segment drawables, so together the two
	 * buttons keep their rounded outer edges.
	 */
	private void selecionaBtnTelefones(Boolean selecionado){
		if(selecionado){//selecionado
			btnTelefones.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_SELECTED_ID));
			txtTelefones.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
		} else{//não selecionado
			btnTelefones.setBackgroundDrawable(mainView.getResources().getDrawable(Helper.BG_RIGHT_SEGMENTED_BUTTON_UNSELECTED_ID));
			txtTelefones.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
		}
	}
	
}
