package br.com.cyteno.fragment.minhassolicitacoes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.SolicitarPontosRetroativosAeroportosAdapter;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.dto.StatusVooListaAeroportoDTO;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.zenvovia.android.util.sectionlist.SectionListView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment que lista os aeroportos, com o filtro de busca para 
 * encontrar facilmente o aeroporto requerido pelo usuário.
 * 
 */
public class SolicitarPontosRetroativosAeroportosFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View btnHome;
	private View btnBack;
	private View mainView;
	private SectionListView sectionListView;
	private FragmentActivity fragmentActivityPai;
	private EditText editTextSearch;
	private List<StationBean> listAeroportos;
	private List<StatusVooListaAeroportoDTO> listStatusVooListaAeroportoDTO;
	private List<StationBean> listaFiltrada;

	/**
	 * Same fallback as the other screens: an exception finishes the activity and restarts at
	 * SplashActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_status_voo_lista_aeroportos, container, false);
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

	/**
	 * Inicializa componentes.
	 */
	private void initComponents() {

		// Atribui os componentes da interface aos atributos da classe
		btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = mainView.findViewById(R.id.fragment_header_btn_back);
		editTextSearch = (EditText) mainView.findViewById(R.id.general_search_edittext);

		// Seta os listeners dos controles utilizados na tela
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// listAeroportos must be set through setListAeroportos before the view is created; a null
		// list throws here and falls into the onCreateView fallback. Copying keeps filtering from
		// changing the caller's list.
		listaFiltrada = new ArrayList<StationBean>(listAeroportos);

		// inicia a list view do lado direito
		ajustaListView();

		// filtra a lista ao pressionar Enter
		View.OnKeyListener kl = new View.OnKeyListener() {

			// Only Enter on key down filters and consumes the event. Other keys and key-up return
			// false, so the EditText still handles them.
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean retorno = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							filtrarListaAeroportos();
							retorno = true;
							break;
		
						default:
							break;
					}
				}
				return retorno;
			}
		};
		editTextSearch.setOnKeyListener(kl);
		
		// Filtering also runs on every text change, so Enter just repeats the same filter on
		// unchanged text.
		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filtrarListaAeroportos();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		Generico.setFocus(fragmentActivityPai, editTextSearch);
	}

	/**
	 * Mostra teclado
	 */
	@SuppressWarnings("unused")
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}
	
	/**
	 * Configura a list view que exibe as informaoes ao lado direito da tela.
	 */
	private void ajustaListView() {
		// Runs again after each filter, building a new adapter from listaFiltrada and setting the
		// item listener again.
		sectionListView = (SectionListView) mainView.findViewById(R.id.general_listview_order_by_letter);
		sectionListView.setEmptyView(mainView.findViewById(R.id.general_aeroportos_txtview_empty));

		// Inicializa lista do lado direito
		initListViewDireita(sectionListView);
		sectionListView.setOnItemClickListener(this);
	}

	/**
	 * Trata a acao ao clicar em algun botao da tela.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		default:
			break;
		}
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Inicializa a list view lateral direita.
	 * @param listViewAeroporto
	 */
	public void initListViewDireita(SectionListView listViewAeroporto) {
		// Any failure while building the adapter shows an alert instead of propagating, and the
		// list keeps its previous adapter.
		try {
			initListConfiguracao();
			SolicitarPontosRetroativosAeroportosAdapter listAdapter = new SolicitarPontosRetroativosAeroportosAdapter(fragmentActivityPai, R.layout.row_list_item, R.layout.row_list_header, initAdapterContent());
			listViewAeroporto.setAdapter(listAdapter);
		} catch (Exception e) {
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_checkin_error_sessao_expirada, R.string.erro_generico);
		}
	}

	/**
	 * Agrupa os aeroportos por cabecalho para o adapter da lista.
	 */
	private List<Pair<String, List<StatusVooListaAeroportoDTO>>> initAdapterContent() {
		// Groups runs of consecutive entries that share a header, so the input must already be
		// ordered by header. Headers A, A, B, A give three sections: A(2), B(1), A(1). An empty
		// input gives an empty list.
		List<Pair<String, List<StatusVooListaAeroportoDTO>>> content = new ArrayList<Pair<String, List<StatusVooListaAeroportoDTO>>>();
		Pair<String, List<StatusVooListaAeroportoDTO>> currentPair = null;
		List<StatusVooListaAeroportoDTO> currentRowsList = null;
		for (StatusVooListaAeroportoDTO statusVooListaAeroportoDTO : listStatusVooListaAeroportoDTO) {
			if (currentPair == null) {
				currentRowsList = new ArrayList<StatusVooListaAeroportoDTO>();
				currentPair = new Pair<String, List<StatusVooListaAeroportoDTO>>(statusVooListaAeroportoDTO.getHeader(), currentRowsList);
				content.add(currentPair);
			} else {
				// Header diferente do atual cria um novo objeto
				if (!currentPair.first.equals(statusVooListaAeroportoDTO.getHeader())) {
					currentRowsList = new ArrayList<StatusVooListaAeroportoDTO>();
					currentPair = new Pair<String, List<StatusVooListaAeroportoDTO>>(statusVooListaAeroportoDTO.getHeader(), currentRowsList);
					content.add(currentPair);
				}
			}
			currentRowsList.add(statusVooListaAeroportoDTO);
		}
		return content;
	}

	/**
	 * Monta a lista de aeroportos filtrados com o cabecalho da letra inicial de cada nome.
	 */
	private void initListConfiguracao() {
		// Rebuilt from listaFiltrada on every filter.
		listStatusVooListaAeroportoDTO = null;
		listStatusVooListaAeroportoDTO = new ArrayList<StatusVooListaAeroportoDTO>();

		// O cabecalho muda quando a letra inicial do nome muda
		String header = "A";
		// The header always ends up as the upper-cased first character of each name. The initial
		// "A" only matters when the first name starts with a or A. Accented initials get their own
		// section, and an empty name throws. The order of listaFiltrada is kept, not sorted.
		for (StationBean stationBean : listaFiltrada) {
			if (!header.toLowerCase().equals("" + stationBean.getName().toLowerCase().charAt(0))) {
				header = "" + stationBean.getName().toUpperCase().charAt(0);
			}
			listStatusVooListaAeroportoDTO.add(new StatusVooListaAeroportoDTO(header, stationBean));
		}
	}

	/**
	 * Trata a acao ao clicar em algum item da lista de aeroportos
	 * @param arg0
	 * @param arg1
	 * @param position
	 * @param arg3
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position is used directly as an index into listaFiltrada, so adapter rows must follow
		// the same order.
		FragmentManager frgManager = fragmentActivityPai.getSupportFragmentManager();
		// The form must still be registered under this tag; findFragmentByTag returns null when no
		// fragment has it.
		SolicitarPontosRetroativosFragment solicitarPontosRetroativosFragment = (SolicitarPontosRetroativosFragment) frgManager.findFragmentByTag("SolicitarPontosRetroativosFragment");
		// This only stores the station; the form shows it when its view is rebuilt after the pop
		// below.
		solicitarPontosRetroativosFragment.setCidadeOrigem(listaFiltrada.get(position));

		FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
		fragmentTransaction.remove(this);
		fragmentTransaction.commit();

		frgManager.popBackStack();
		// Clearing the text fires the TextWatcher, which resets listaFiltrada to the full list.
		editTextSearch.setText("");
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Filtra a lista de aeroportos de acordo com o que foi digitado na caixa de texto,
	 * procurando pelo nome do aeroporto ou IATA, sem diferenciar maiusculas nem acentos.
	 */
	private void filtrarListaAeroportos() {
		// Verifica se a lista foi digitada algo ou nao
		if (editTextSearch.getText().toString().equals("")) {
			// An empty query restores a full copy. A query of only spaces is not empty and matches
			// every airport, since every entry contains the joining space.
			listaFiltrada = new ArrayList<StationBean>(listAeroportos);
		} else {
			listaFiltrada = null;
			// Cria uma lista filtrada de acordo com o que digitou
			listaFiltrada = new ArrayList<StationBean>();

			// Percorre a lista de aeroportos
			for (StationBean departureBean : listAeroportos) {
				// Name and IATA are joined with a space, lower-cased, NFD-normalized and stripped
				// of non-ASCII, which drops accents. "São Paulo" plus "ABC" becomes "sao paulo
				// abc", matched by "sao" or by "lo a" across the join.
				String textoAeroporto = departureBean.getName().toLowerCase() + " " + departureBean.getIATA().toLowerCase();
				textoAeroporto = textoAeroporto.toLowerCase();
				textoAeroporto = Normalizer.normalize(textoAeroporto, Normalizer.Form.NFD);
				textoAeroporto = textoAeroporto.replaceAll("[^\\p{ASCII}]", "");

				// The typed text goes through the same lower-case, NFD and ASCII steps, so "SAO"
				// and "são" match alike.
				String textoDigitado = editTextSearch.getText().toString().toLowerCase();
				textoDigitado = Normalizer.normalize(textoDigitado, Normalizer.Form.NFD);
				textoDigitado = textoDigitado.replaceAll("[^\\p{ASCII}]", "");

				if (textoAeroporto.contains(textoDigitado)) {
					listaFiltrada.add(departureBean);
				}
			}
		}

		// Atualiza a lista view depois de filtrar
		ajustaListView();
	}

	/**
	 * Retorna todos os aeroportos da lista
	 * @return list<Aeroporto>
	 */
	public List<StationBean> getListAeroportos() {
		// Returns the field itself, not a copy.
		return listAeroportos;
	}

	/**
	 * Seta uma lista de aeroportos para popular a lista
	 * @param departures
	 */
	public void setListAeroportos(List<StationBean> departures) {
		listAeroportos = departures;
	}
}
