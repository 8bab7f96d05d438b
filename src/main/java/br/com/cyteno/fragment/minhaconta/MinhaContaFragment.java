/*
 * Account menu screen that shows the user's name, customer number and tier label above a list of
 * options, each opening another fragment in the main content area. initComponents reads all of
 * this from the UsuarioTudoAzul singleton's saldo bean, so that bean must be loaded before the
 * view is created. initList builds the rows once and keeps them in list, which onItemClick indexes
 * by position. The optional card-request row is shown only when the user's tier is missing from a
 * comma-separated configuration value, and solicitaCartao makes that decision.
 */
package br.com.cyteno.fragment.minhaconta;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.adapter.MinhaContaAdapter;
import br.com.cyteno.fragment.cartaotudoazul.CartaoTudoAzulPassbookFragment;
import br.com.cyteno.fragment.minhaconta.saldo.SaldoExtratoFragment;
import br.com.cyteno.model.bean.dto.MinhaContaDTO;
import br.com.cyteno.model.bean.webservice.response.GetEliteTiersResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CategoryManager;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MinhaContaFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
	private GetEliteTiersResponse getEliteTiersResponse = GetEliteTiersResponse.getInstance();
	private TextView txtUsuario;
	private TextView txtCustomerNumber;
	private TextView txtCategoria;
	private ListView listView;
	private List<MinhaContaDTO> list;

	private MinhaContaAdapter adapter;
	private ImageView btnHome;
	private ImageView btnMenu;
	private String getCategoriaQueNaoPodeSolicitarCartao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// If setup fails, the error is logged, the host activity is finished and null is returned.
		try {
			this.inflater = inflater;
			mainView = inflater.inflate(R.layout.fragment_minhaconta, container, false);
			fragmentActivityPai = super.getActivity();
			initComponents();
			view = mainView;
		} catch (Exception ex) {
			Log.e("MinhaContaFragment", "Erro ao criar a tela Minha Conta", ex);
			FragmentActivity activity = super.getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
		return view;
	}

	private void initComponents() {
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);

		txtUsuario = (TextView) mainView.findViewById(R.id.fragment_minha_conta_txtview_usuario);
		txtCustomerNumber = (TextView) mainView.findViewById(R.id.fragment_minha_conta_txtview_customer_number);
		txtCategoria = (TextView) mainView.findViewById(R.id.fragment_minha_conta_txtview_categoria);

		btnHome.setOnClickListener(this);
		btnMenu.setOnClickListener(this);

		txtUsuario.setText(user.getSaldoTudoAzulBean().getFirstName() + " " + user.getSaldoTudoAzulBean().getLastName());
		txtCustomerNumber.setText(user.getCustomerNumber());

		list = initList();

		listView = (ListView) mainView.findViewById(R.id.fragment_minha_conta_listview);
		adapter = new MinhaContaAdapter(fragmentActivityPai, R.layout.row_minha_conta, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		CategoryManager categoryManager = new CategoryManager();
		String categoriaAzul = user.getSaldoTudoAzulBean().getEliteTier();

		// Each of the four named tier groups gets its label from getCategoryName with the flag
		// true, and any other tier code falls back to the generic label string. All labels are
		// parsed as HTML. Because equalsIgnoreCase is called on the tier itself, a null tier
		// throws here and ends in the onCreateView catch.
		if (categoriaAzul.equalsIgnoreCase(CategoryManager.CODE_TUDO_AZUL_1)
				|| categoriaAzul.equalsIgnoreCase(CategoryManager.CODE_TUDO_AZUL_2)) {
			txtCategoria.setText(Html.fromHtml(CategoryManager.getCategoryName(categoriaAzul, true)));
		} else if (categoriaAzul.equalsIgnoreCase(CategoryManager.CODE_TUDO_AZUL_TOPAZIO)) {
			txtCategoria.setText(Html.fromHtml(CategoryManager.getCategoryName(categoriaAzul, true)));
		} else if (categoriaAzul.equalsIgnoreCase(CategoryManager.CODE_SAFIRA_1)
				|| categoriaAzul.equalsIgnoreCase(CategoryManager.CODE_SAFIRA_2)
				|| categoriaAzul.equalsIgnoreCase(CategoryManager.CODE_SAFIRA_3)) {
			txtCategoria.setText(Html.fromHtml(CategoryManager.getCategoryName(categoriaAzul, true)));
		} else if (categoriaAzul.equalsIgnoreCase(CategoryManager.CODE_DIAMANTE)) {
			txtCategoria.setText(Html.fromHtml(CategoryManager.getCategoryName(categoriaAzul, true)));
		} else {
			txtCategoria.setText(Html.fromHtml(getResources().getString(R.string.fragment_menu_header_text_tudo_azul)));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_menu:
			// The cast requires the host activity to be a SlidingFragmentActivity; any other host
			// throws ClassCastException.
			SlidingFragmentActivity fragmentActivity = (SlidingFragmentActivity) fragmentActivityPai;
			fragmentActivity.showSecondaryMenu();
			break;

		default:
			break;
		}

		// This runs after every click, including ids no case matches: it hides the soft keyboard
		// when some view in the activity has focus.
		InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai
				.getSystemService(fragmentActivityPai.INPUT_METHOD_SERVICE);
		if (this.fragmentActivityPai.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * The order of rows here is their display order. With card requests allowed there are six rows
	 * and the balance row is at position 2; without it there are five and the balance row is at
	 * position 1.
	 */
	private List<MinhaContaDTO> initList() {
		List<MinhaContaDTO> minhaContaDTO = new ArrayList<MinhaContaDTO>();

		minhaContaDTO.add(new MinhaContaDTO(R.string.fragment_minha_conta_list_cartao_tudo_azul));

		/**
		 * Campo usado para definir se o botao de solicitar cartao sera exibido
		 **/
		Boolean solicitaCartao = solicitaCartao();
		if (solicitaCartao)
			minhaContaDTO.add(new MinhaContaDTO(R.string.fragment_minha_conta_list_solicitar_cartao));

		minhaContaDTO.add(new MinhaContaDTO(R.string.fragment_minha_conta_list_saldo_extrato));
		minhaContaDTO.add(new MinhaContaDTO(R.string.fragment_minha_conta_list_alterar_cadastro));
		minhaContaDTO.add(new MinhaContaDTO(R.string.fragment_minha_conta_list_alterar_senha));
		minhaContaDTO.add(new MinhaContaDTO(R.string.fragment_minha_conta_list_preferencias));

		return minhaContaDTO;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Fragment fragmentToStart = null;
		// position indexes the same list instance that was given to the adapter, so the tapped row
		// maps directly to its DTO.
		MinhaContaDTO minhaContaDTO = list.get(position);

		// Dispatching on the row's string id rather than on its position keeps each tap correct
		// whether or not the optional card-request row is present.
		switch (minhaContaDTO.getRowTitulo()) {

		case R.string.fragment_minha_conta_list_cartao_tudo_azul:
			fragmentToStart = new CartaoTudoAzulPassbookFragment();
			break;

		case R.string.fragment_minha_conta_list_saldo_extrato:
			fragmentToStart = new SaldoExtratoFragment();
			break;

		case R.string.fragment_minha_conta_list_alterar_cadastro:
			fragmentToStart = new MinhaContaAlterarCadastro();
			break;

		case R.string.fragment_minha_conta_list_alterar_senha:
			fragmentToStart = new MinhaContaAlterarSenha();
			break;

		case R.string.fragment_minha_conta_list_preferencias:
			fragmentToStart = new MinhaContaPreferencias();
			break;

		case R.string.fragment_minha_conta_list_solicitar_cartao:
			fragmentToStart = new MinhaContaSolicitarCartaoFisicoFragment();
			break;
		}

		// The new fragment replaces the main content container, and the transaction goes on the
		// back stack under this fragment's tag so that back returns here. A row with no matching
		// case opens nothing.
		if (fragmentToStart != null) {
			FragmentManager fragManager = getFragmentManager();
			FragmentTransaction fragTransaction = fragManager.beginTransaction();
			fragTransaction.replace(R.id.activity_menu_meio_fragment, fragmentToStart);
			fragTransaction.addToBackStack(getTag());
			fragTransaction.commit();
		}
	}

	/**
	 * Splits the configuration value on commas, trims each entry and allows the request unless the
	 * user's tier equals one of the entries. Unlike the tier checks in initComponents, this
	 * comparison is case-sensitive. Example: the value "A, B" becomes ["A", "B"], so tier "B"
	 * hides the row and tier "C" shows it. The raw configuration string is also kept in a field.
	 */
	private Boolean solicitaCartao() {
		Boolean solicitaCartao = false;

		getCategoriaQueNaoPodeSolicitarCartao = CacheData.getConfigurationValue(ConfiguracaoEnum.CATEGORIA_QUE_NAO_PODE_SOLICITAR_CARTAO.toString());
		String[] categoriaQueNaoPodeSolicitarCartao = getCategoriaQueNaoPodeSolicitarCartao.split(",");

		for (int i = 0; i < categoriaQueNaoPodeSolicitarCartao.length; i++) {
			// Trimming makes spaces after the commas in the configuration value harmless.
			categoriaQueNaoPodeSolicitarCartao[i] = categoriaQueNaoPodeSolicitarCartao[i].trim();
		}

		List<String> listaCategorias = Arrays.asList(categoriaQueNaoPodeSolicitarCartao);

		if (!listaCategorias.contains(user.getSaldoTudoAzulBean().getEliteTier())) {
			solicitaCartao = true;
		}

		return solicitaCartao;
	}

}
