/*
 * Shows the purchase summary for the flight selection held by the shared CompraPassagemController
 * singleton: one header, detail row and footer per schedule, then service charges, points and the
 * final total. Confirming is gated by the terms checkbox. For a non-MONEY payment method with an
 * empty login, it opens a LoginFragment whose success callback rebuilds the purchase and
 * re-creates this fragment's view. Otherwise confirm checks the points balance and hands off to
 * actionSellByKey. The terms links open the air transport contract or the fare rules, and
 * contratoTermos makes the next built view scroll to the bottom.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.comprapassagem.CompraPassagemResumoAdapter;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.fragment.login.LoginFragment;
import br.com.cyteno.model.bean.ResultadoTudoAzulBean;
import br.com.cyteno.model.bean.dto.JourneyDTO;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CompraPassagemResumoFragment extends TrackedFragment implements View.OnClickListener, LoginFragment.LoginListener {

	private NumberFormat numberFormatter, currencyFormatter;
	private Locale locale;
	/**
	 * Both flags are fields, so they outlive a view re-creation: isTermsChecked restores the
	 * confirm button state, and contratoTermos is set by a terms link and consumed once by the
	 * next initComponents.
	 */
	private boolean isTermsChecked, contratoTermos;
	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private ImageView btnBack;
	private Button btnConfirmar;
	private LinearLayout llEncargos;
	private ListView lstDetalhes;
	private CheckBox cbTermos;
	private ScrollView scrollView;
	private TextView txtPrecoTotalOuTotalTaxas, txtPrecoFinal, txtPontosFinal, txtEncargos, txtTermosTarifas;
	private CompraPassagemController compraPassagemController;
	private LinearLayout llPontosFinal;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Starts as null, so no view is returned if setup throws.
		View view = null;

		// The activity is captured before the try so the catch block can still finish it and
		// restart the app.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_compra_passagem_resumo, container, false);
			compraPassagemController = CompraPassagemController.getInstance();
			
			// This runs on every view creation, including the one triggered by detach/attach after
			// a successful login.
			compraPassagemController.updateCartToEcommerce(fragmentActivityPai);

			initComponents();
			view = mainView;
		}

		catch (Exception e) {
			// Any exception during setup finishes this activity and starts SplashActivity in a new
			// task with the activities above it cleared; the method then returns null.
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return view;
	}

	/**
	 * Inicializa componentes de layout
	 */
	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		scrollView = (ScrollView) mainView.findViewById(R.id.fragment_compra_passagem_resumo_scrollview);
		lstDetalhes = (ListView) mainView.findViewById(R.id.fragment_compra_passagem_resumo_lstview);
		llEncargos = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_resumo_encargos);
		txtEncargos = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_resumo_txtview_encargos);
		cbTermos = (CheckBox) mainView.findViewById(R.id.fragment_compra_passagem_resumo_checkbox_termos);
		txtTermosTarifas = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_resumo_txtview_termos_das_tarifas);
		txtPrecoTotalOuTotalTaxas = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_resumo_txtview_preco_total_ou_total_taxas);
		txtPrecoFinal = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_resumo_txtview_preco_final);
		llPontosFinal = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_resumo_ll_pontos_total);
		txtPontosFinal = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_resumo_txtview_pontos_final);
		btnConfirmar = (Button) mainView.findViewById(R.id.fragment_compra_passagem_resumo_btn_confirmar);

		btnBack.setOnClickListener(this);
		cbTermos.setOnClickListener(this);
		btnConfirmar.setOnClickListener(this);

		// The button's look and enabled state follow isTermsChecked, so a re-created view keeps
		// the confirm button as the user left it.
		btnConfirmar.setBackgroundDrawable(mainView.getResources().getDrawable(isTermsChecked ? R.drawable.selector_btn_blue : R.drawable.bg_btn_blue_disable));
		btnConfirmar.setEnabled(isTermsChecked);
		btnConfirmar.setText(R.string.fragment_compra_passagem_resumo_btn_confirmar);

		// For points payment with an empty login, the label becomes the login prompt; onClick
		// applies the same test to route the tap to LoginFragment.
		if(compraPassagemController.getPaymentMethod() != CompraPassagemController.PaymentMethodEnum.MONEY && ("").equals(UsuarioTudoAzul.getInstance().getLogin())){
			btnConfirmar.setText(R.string.fragment_compra_passagem_resumo_btn_login);
		}

		// Both formatters use Brazilian grouping: currencyFormatter always shows two decimals and
		// numberFormatter none, so 1234.5 becomes "1.234,50" and 15000 becomes "15.000".
		locale = new Locale("pt", "BR");
		currencyFormatter = NumberFormat.getNumberInstance(locale);
		currencyFormatter.setMinimumFractionDigits(2);
		currencyFormatter.setMaximumFractionDigits(2);

		numberFormatter = NumberFormat.getNumberInstance(locale);
		numberFormatter.setMinimumFractionDigits(0);
		numberFormatter.setMaximumFractionDigits(0);

		List<CompraPassagemItem> items = new ArrayList<CompraPassagemItem>();
                
                
		// Each schedule adds three items in order. The header is the outbound label only for the
		// first schedule, since items is empty only then, so a round trip reads outbound then
		// return. The footer reads listFamilyClass at the same index, so that list needs at least
		// as many entries as there are schedules.
		for (int i = 0; i < compraPassagemController.getAvailability().getSchedules().size(); i++) {
                    
			ScheduleDTO schedule = compraPassagemController.getAvailability().getSchedules().get(i);
                        float valueSeat = 0.0f;
                        
                        //itens do cabeçalho
			items.add(new CompraPassagemResumoHeader(items.isEmpty() ? R.string.fragment_compra_passagem_voo_label_ida : R.string.fragment_compra_passagem_voo_label_volta));
			//itens do corpo
			items.add(new CompraPassagemResumoListItem(i + 1, schedule));
			//itens do rodapé da lista
			items.add(new CompraPassagemResumoFooter(schedule, CompraPassagemController.getInstance().listFamilyClass.get(i), i, valueSeat));
		}

		CompraPassagemResumoAdapter adapter = new CompraPassagemResumoAdapter(fragmentActivityPai, items);
		lstDetalhes.setAdapter(adapter);
		Helper.getListViewSize(lstDetalhes);

		// The charges row shows only for a strictly positive amount; zero hides it, and the amount
		// is formatted only when visible.
		llEncargos.setVisibility(compraPassagemController.getAvailability().getAmountServiceCharges().compareTo(BigDecimal.ZERO) > 0 ? View.VISIBLE : View.GONE);

		if (llEncargos.getVisibility() == View.VISIBLE)
			txtEncargos.setText(currencyFormatter.format(compraPassagemController.getAvailability().getAmountServiceCharges()));
		
		txtTermosTarifas.setMovementMethod(LinkMovementMethod.getInstance());
		setTextViewHTML(txtTermosTarifas, getString(R.string.fragment_compra_passagem_resumo_txtview_termos_das_tarifas));
		
		// The points row is hidden by default and shown for any method other than MONEY, e.g.
		// 15000 points reads "15.000 Pts".
		llPontosFinal.setVisibility(View.GONE);
		if(CompraPassagemController.getInstance().getPaymentMethod() != CompraPassagemController.PaymentMethodEnum.MONEY){
			llPontosFinal.setVisibility(View.VISIBLE);
			txtPontosFinal.setText(String.format("%1$s Pts", numberFormatter.format(compraPassagemController.getAvailability().getTotalPoints())));
		}

		// Sums amountTravelFee over every journey of every schedule.
		BigDecimal totalAmountTravelFee = BigDecimal.ZERO;

		for (ScheduleDTO scheduleDTO : compraPassagemController.getAvailability().getSchedules()) {
			for (JourneyDTO journeyDTO : scheduleDTO.getJourneys()) {
				totalAmountTravelFee = totalAmountTravelFee.add(journeyDTO.getAmountTravelFee());
			}
		}

		txtPrecoTotalOuTotalTaxas.setText(getResources().getString(R.string.fragment_compra_passagem_resumo_txtview_preco_total));

		// compareTo ignores scale, so 100.0 and 100.00 match. When the summed fees equal the whole
		// total, the label switches to the total-taxes string.
		if (totalAmountTravelFee.compareTo(compraPassagemController.getAvailability().getTotal()) == 0) {
			txtPrecoTotalOuTotalTaxas.setText(getResources().getString(R.string.fragment_compra_passagem_resumo_txtview_total_taxas));
		}

		// For example, a total of 1234.5 is shown as "R$ 1.234,50".
		txtPrecoFinal.setText(String.format("R$ %1$s", currencyFormatter.format(compraPassagemController.getAvailability().getTotal())));
		
		// The flag is cleared first so the scroll happens once. post defers fullScroll until after
		// layout, when the content height is known.
		if (contratoTermos) {
			contratoTermos = false;
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	/**
	 * função para habilitar clique nos links de texto
	 * 
	 * @param strBuilder
	 * @param span
	 */
	protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
	    // Swaps one URLSpan for a ClickableSpan over the same range and with the same flags, so a
	    // tap runs onClick here instead of opening the URL.
	    int start = strBuilder.getSpanStart(span);
	    int end = strBuilder.getSpanEnd(span);
	    int flags = strBuilder.getSpanFlags(span);
	    ClickableSpan clickable = new ClickableSpan() {
	        @Override
	        public void onClick(View view) {
	        	// The contract href shows the contract text from cached configuration. Any other
	        	// href asks the controller for fare rules. Both branches set contratoTermos so the
	        	// view built on return scrolls back down to the terms.
	        	if(span.getURL().equalsIgnoreCase("contrato.de.transporte.aereo")){
	        		contratoTermos = true;
	        		CompraPassagemContratoTermosFragment compraPassagemContratoTermosFragment = new CompraPassagemContratoTermosFragment();
					//carrega os dados no fragment
					compraPassagemContratoTermosFragment.setTitle("Contrato de Transporte Aéreo");
					compraPassagemContratoTermosFragment.setText(CacheData.getConfigurationValue(ConfiguracaoEnum.TERMO_DE_CONTRATO.toString()));
					//chama o fragment do contrato
					callFragment(compraPassagemContratoTermosFragment,null);
	        	}
	        	else{
	        		contratoTermos = true;
	        		compraPassagemController.getFareRuleInfo(CompraPassagemResumoFragment.this);  
	        	}
	        }
	    };
	    strBuilder.setSpan(clickable, start, end, flags);
	    // Removing the original span leaves only the clickable one, so the default link action
	    // does not also run.
	    strBuilder.removeSpan(span);
	}

	/**
	 * Função para clicar em links na textview html
	 * 
	 * @param text
	 * @param html
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		// The spans are collected before the loop, so editing strBuilder inside it does not change
		// the array being iterated.
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
		for (URLSpan span : urls) {
			makeLinkClickable(strBuilder, span);
		}
		// Taps on the spans only register because initComponents set LinkMovementMethod on this
		// view.
		text.setText(strBuilder);
	}

	/**
	 * Eventos de click dos botões
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;

		case R.id.fragment_compra_passagem_resumo_checkbox_termos:
			// isTermsChecked mirrors the checkbox so that a rebuilt view restores the button
			// state.
			isTermsChecked = cbTermos.isChecked();
			btnConfirmar.setBackgroundDrawable(mainView.getResources().getDrawable(cbTermos.isChecked() ? R.drawable.selector_btn_blue : R.drawable.bg_btn_blue_disable));
			btnConfirmar.setEnabled(cbTermos.isChecked() ? true : false);

			break;

		case R.id.fragment_compra_passagem_resumo_btn_confirmar:
			// MONEY payment skips the login and points checks and goes straight to the sale.
			if(compraPassagemController.getPaymentMethod() != CompraPassagemController.PaymentMethodEnum.MONEY){
				
				UsuarioTudoAzul usuarioTudoAzul = UsuarioTudoAzul.getInstance();
				
				// With an empty login, LoginFragment opens with ChangeLayout set and this fragment
				// as listener. The break skips the sale, but the keyboard hiding below still runs.
				if(("").equals(usuarioTudoAzul.getLogin())){
					Bundle bundleSd = new Bundle();
					bundleSd.putBoolean("ChangeLayout", true);

					LoginFragment loginFragment = new LoginFragment();
					loginFragment.setArguments(bundleSd);
					loginFragment.setLoginListener(this);
					callFragment(loginFragment , null);
					break;
				}

				// The configured message is preferred; null or empty falls back to the string
				// resource.
				String messageBasic = CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_POINTS_MESSAGE_NO_POINTS_ENOUGH.toString());
				if(messageBasic == null || messageBasic.isEmpty()){
					messageBasic = getString(R.string.fragment_compra_passagem_resumo_dlg_ponto_insuficiente_mensagen);
				}
				
				// The sale is blocked only when the required points exceed the regular balance,
				// e.g. 20000 needed against 15000 held; equal amounts pass. The dialog's listener
				// returns to a new CompraPassagemFragment.
				if(compraPassagemController.getAvailability().getTotalPoints().compareTo(usuarioTudoAzul.getSaldoTudoAzulBean().getRegularPoints()) > 0){
					DialogUtil.showAlertDialog(fragmentActivityPai, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fragmentToBack(new CompraPassagemFragment());
						}
					}, R.string.fragment_checkin_dialog_title, messageBasic, R.string.fragment_compra_passagem_resumo_dlg_ponto_insuficiente_btn_voltar, R.string.fragment_compra_passagem_resumo_dlg_ponto_insuficiente_btn_continuar);
					break;
				}
			}
			
			// The checkbox is locked before the sale is requested, so the terms can no longer be
			// toggled.
			cbTermos.setEnabled(false);
			compraPassagemController.actionSellByKey(this);

			break;
		}

		// Runs after every handled click, including the early breaks, and hides the keyboard only
		// when some view has focus.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}

	}

	@Override
	public void onLoginSuccess() {
		// On success, detach/attach re-runs onCreateView and initComponents, so the button label
		// and points reflect the logged-in user. On failure, the result's message is passed to
		// Helper.getError.
		compraPassagemController.actionRebuildPurchase(this, new CallBack<ResultadoTudoAzulBean>() {
			
			@Override
			public void executeTask(ResultadoTudoAzulBean resultado) {
				if(resultado.getSucesso()){
					// recria a view do fragment para refletir o usuário logado
					fragmentActivityPai.getSupportFragmentManager().beginTransaction().detach(CompraPassagemResumoFragment.this).attach(CompraPassagemResumoFragment.this).commit();
					
				} else {
					Helper.getError(fragmentActivityPai, new Throwable(resultado.getErrorMessage()));
				}
			}
		});
	}
}
