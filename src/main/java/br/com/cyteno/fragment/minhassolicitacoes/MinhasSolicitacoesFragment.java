/*
 * Shows the user's points claims as status cards. When the view is built, a controller created
 * with this fragment is asked for claim statuses. carregarLista then inflates one card per
 * ClaimStatusBean into the status slot and colours each banner by its status code, while
 * nenhumStatus only reveals the no-claims message. The header buttons go home or open the sliding
 * menu, and the request button swaps in SolicitarPontosRetroativosFragment. onCreateView stores
 * the inflater and root view in fields, so carregarLista and nenhumStatus work only after the view
 * exists.
 */
package br.com.cyteno.fragment.minhassolicitacoes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.SolicitarPontosRetroativosController;
import br.com.cyteno.model.bean.ClaimStatusBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.List;

/**
 * Fragment que exibe o ultimo status das solicitações de pontos.
 * 
 */
public class MinhasSolicitacoesFragment extends TrackedFragment implements View.OnClickListener {

	private ImageView btnHome;
	private ImageView btnMenu;
	private Button btnSolicitarPontos;
	private FragmentActivity fragmentActivityPai;

	/**
	 * Root of the inflated layout; every view lookup, including the status slot in carregarLista,
	 * goes through it.
	 */
	private View mainView;
	private SolicitarPontosRetroativosController solicitarPontosRetroativosController;
	private TextView textSemSolicitacao;
	/**
	 * This field and the next are overwritten for every card, so they carry no state between
	 * calls.
	 */
	private String dataFormatadaSolicitacao;
	private String dataFormatadaPontosAprovado;
	/**
	 * Saved in onCreateView so carregarLista can inflate cards later.
	 */
	private LayoutInflater inflater;

	/**
	 * On any exception while building the view, the host activity is finished and SplashActivity
	 * is started with CLEAR_TOP and NEW_TASK. No view is returned in place of the inflated
	 * layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read before the try so the catch block can still finish the activity if inflation fails.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_minhas_solicitacoes, container, false);
			this.inflater = inflater;
			// Created before initComponents, which calls the controller at its end.
			solicitarPontosRetroativosController = new SolicitarPontosRetroativosController(this);
			initComponents();
			return mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			Intent it = new Intent(fragmentActivityPai, SplashActivity.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			return null;
		}
	}

	private void initComponents() {
		// Atribui os componentes da interface aos atributos da classe
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
		btnSolicitarPontos = (Button) mainView.findViewById(R.id.fragment_minhas_solicitacoes_btn_solicitar_pontos);
		textSemSolicitacao = (TextView) mainView.findViewById(R.id.fragment_minhas_solicitacoes_txtview_nenhum_ponto_solicitado);

		// Listeners
		btnHome.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnSolicitarPontos.setOnClickListener(this);
		
		// Runs last, once the listeners and textSemSolicitacao are in place.
		solicitarPontosRetroativosController.getClaimPointsStatus();

	}

	/**
	 * Appends one card per item in list order. Cards already in the slot are not removed, and an
	 * empty list adds nothing and does not show textSemSolicitacao.
	 */
	public void carregarLista(List<ClaimStatusBean> lista) {
		for (ClaimStatusBean iterator : lista) {
			View view;
			// Inflated with no parent; the card is attached to the slot only at the end of the
			// loop body.
			view = inflater.inflate(R.layout.fragment_minhas_solicitacoes_status, null, false);
			// The departure date text is reordered by dateFormatString before it is shown.
			dataFormatadaSolicitacao = dateFormatString(iterator.getDepartureDateToString());
			((TextView) view.findViewById(R.id.fragment_minhas_solicitacoes_status_reserva_info)).setText(iterator.getRecordLocator().toUpperCase());
			((TextView) view.findViewById(R.id.fragment_minhas_solicitacoes_status_embarque_info)).setText(dataFormatadaSolicitacao);
			((TextView) view.findViewById(R.id.fragment_minhas_solicitacoes_status_numero_voo_info)).setText(iterator.getFlightNumber());
			((TextView) view.findViewById(R.id.fragment_minhas_solicitacoes_status_origem_info)).setText(iterator.getDepartureStation() + " (" + iterator.getDepartureStationCode() + ")");

			// seta o banner de acordo com a situação
			FrameLayout statusBackground = (FrameLayout) view.findViewById(R.id.fragment_minhas_solicitacoes_status_txtview_status_bg);
			LinearLayout statusBackgroundContainer = (LinearLayout) view.findViewById(R.id.fragment_minhas_solicitacoes_status_container_bg);
			TextView statusTexto = (TextView) view.findViewById(R.id.fragment_minhas_solicitacoes_status_txtview_status);
			// em analise
			if (iterator.getStatus().equalsIgnoreCase("O") || iterator.getStatus().equalsIgnoreCase("E")) {
				// Codes are matched case-insensitively. O or E give the in-analysis look, C, A or
				// S the refused look, and P the approved look. Any other code keeps the card
				// layout's default banner and text, but the card is still added.
				statusBackgroundContainer.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.fragment_minhas_solicitacoes_status_bg_analise));
				statusTexto.setTextColor(view.getResources().getColor(R.color.fragment_minhas_solicitacoes_status_analise));
				statusTexto.setText(R.string.fragment_minhas_solicitacoes_status_txtview_em_analise);
				statusTexto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_analise, 0, 0, 0);
			}
			else if (iterator.getStatus().equalsIgnoreCase("C") || iterator.getStatus().equalsIgnoreCase("A") || iterator.getStatus().equalsIgnoreCase("S")) {
				statusBackgroundContainer.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.fragment_minhas_solicitacoes_status_bg_recusado));
				statusTexto.setTextColor(view.getResources().getColor(R.color.fragment_minhas_solicitacoes_status_recusado));
				statusTexto.setText(R.string.fragment_minhas_solicitacoes_status_txtview_recusado);
				statusTexto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_recusada, 0, 0, 0);
			}
			else if (iterator.getStatus().equalsIgnoreCase("P")) {
				statusBackgroundContainer.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.fragment_minhas_solicitacoes_status_bg_aprovado));
				// Only approved cards read the processed date, and it goes through the same
				// reordering as the departure date.
				dataFormatadaPontosAprovado = dateFormatString(iterator.getProcessedDateToString());
				statusTexto.setTextColor(view.getResources().getColor(R.color.fragment_minhas_solicitacoes_status_aprovado));
				// The approved text is a plus sign, the points, the approved label and the
				// processed date; for example, 150 points gives "+150 <label> <date>".
				statusTexto.setText("+" + iterator.getPoints() + " " + getString(R.string.fragment_minhas_solicitacoes_status_txtview_aprovado)+" "+dataFormatadaPontosAprovado);
				statusTexto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_pontos, 0, 0, 0);
			}
			// Looked up again on each pass. Every card lands in this same container, so the slot's
			// order follows the list order.
			ViewGroup slotStatus = (ViewGroup) mainView.findViewById(R.id.fragment_solicitar_pontos_retroativos_status_slot);
			slotStatus.addView(view);
		}
	}

	/**
	 * Keeps the first ten characters, splits them on slashes and returns the three parts in
	 * reverse order, so input starting "AAAA/BB/CC" becomes "CC/BB/AAAA". Input shorter than ten
	 * characters, or with fewer than three parts, throws.
	 */
	private String dateFormatString(String textoData) {
		String[] getData = textoData.substring(0, 10).split("/");
		return getData[2] + "/" + getData[1] + "/" + getData[0];
	}

	/**
	 * Only makes the empty message visible; it never hides the message again or touches the slot.
	 */
	public void nenhumStatus() {
		textSemSolicitacao.setVisibility(View.VISIBLE);
	}

	/**
	 * OnClick dos componentes da tela
	 */
	@Override
	public void onClick(View v) {
		FragmentTransaction fragmentTransaction;
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_menu:
			((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
			break;

		case R.id.fragment_minhas_solicitacoes_btn_solicitar_pontos:
			fragmentTransaction = fragmentActivityPai.getSupportFragmentManager().beginTransaction();
			Fragment fragment = new SolicitarPontosRetroativosFragment();
			// SolicitarPontosRetroativosAeroportosFragment looks up this exact tag to hand back
			// the chosen airport, so both places must use the same string.
			fragmentTransaction.replace(R.id.activity_menu_meio_fragment, fragment, "SolicitarPontosRetroativosFragment");
			// Back then returns to this claims list.
			fragmentTransaction.addToBackStack(getTag());
			fragmentTransaction.commit();
			break;

		default:
			break;
		}
		// Runs after every click, whichever branch was taken.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

}
