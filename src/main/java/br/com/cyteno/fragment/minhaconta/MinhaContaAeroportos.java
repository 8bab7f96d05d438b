/*
 * Shows a searchable airport list, grouped into sections by first letter, and reports the tapped
 * airport to a registered listener. The station list must be supplied through setListAeroportos
 * before the view is created; initComponents copies it into listaFiltrada and builds the list.
 * Each edit of the search field refilters listaFiltrada and rebuilds the adapter from it. The
 * filter ignores accents and case. A tap closes the keyboard, pops the back stack and passes the
 * matching entry of listaFiltrada to the listener.
 */
package br.com.cyteno.fragment.minhaconta;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.SolicitarPontosRetroativosAeroportosAdapter;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.dto.StatusVooListaAeroportoDTO;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.zenvovia.android.util.sectionlist.SectionListView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class MinhaContaAeroportos extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View mainView;
	/**
	 * Must be set before onCreateView: a null here makes the ArrayList copy in initComponents
	 * throw, and the catch in onCreateView then restarts at the splash screen.
	 */
	private List<StationBean> listAeroportos;
	private SectionListView sectionListView;
	private List<StatusVooListaAeroportoDTO> listStatusVooListaAeroportoDTO;
	private EditText editTextSearch;
	/**
	 * The subset currently on screen; the sections are built from it, and onItemClick reads it by
	 * the clicked position.
	 */
	private List<StationBean> listaFiltrada;
	private FragmentActivity fragmentActivityPai;
	private TextView txtTitulo;
	AeroportoEscolhidoListener listener;
	private View btnBack;
	private View btnHome;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If inflating or setup fails, no view is returned instead of the inflated layout,
		// and the splash screen is started on a cleared task.
		View view = null;
		// Captured before the try so the catch block can still finish the activity.
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_status_voo_lista_aeroportos, container, false);
			initComponents();
			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		return view;
	}
	
	public void setListAeroportos(List<StationBean> listAeroportos) {
		this.listAeroportos = listAeroportos;
	}
	
	private void initComponents() {
		btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = mainView.findViewById(R.id.fragment_header_btn_back);
		editTextSearch = (EditText) mainView.findViewById(R.id.general_search_edittext);
		txtTitulo = (TextView) mainView.findViewById(R.id.fragment_header_title);
		
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		// Copied so that filtering replaces this list and never changes the supplied one.
		listaFiltrada = new ArrayList<StationBean>(listAeroportos);
		
		ajustaListView();
		
		txtTitulo.setText(R.string.fragment_status_de_voo_lista_aeroportos_titulo_origem);
		
		View.OnKeyListener onKeyListener = new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean eventHandled = false;
				// Enter refilters and returns true, so the key event is consumed instead of passed
				// on.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					filtrarListaAeroportos();
					eventHandled = true;
				}
				return eventHandled;
			}
			
		};
		
		editTextSearch.setOnKeyListener(onKeyListener);
		
		// Filters on every change to the text, so results follow typing without pressing Enter.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
			break;
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		}
		// Runs after any click, even an id not handled above; the focus check avoids asking for a
		// window token when nothing has focus.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
		
		// The back stack is popped before the listener is called, and the listener is told even
		// though this fragment is leaving.
		fragmentActivityPai.getSupportFragmentManager().popBackStack();
		if (listener != null) {
			StationBean db = listaFiltrada.get(position);
			listener.aeroportoEscolhido(db);
		}
	}
	
	private void filtrarListaAeroportos() {
		String encoded_name;
		String encoded_query;
		
		// An empty query restores a fresh copy of the full list.
		if (editTextSearch.getText().toString().equals("")) {
			listaFiltrada = new ArrayList<StationBean>(listAeroportos);
		} else {
			listaFiltrada = null;
			listaFiltrada = new ArrayList<StationBean>();
			for (StationBean db : listAeroportos) {
				// NFD splits accented letters into a base letter plus combining marks, and
				// removing non-ASCII drops the marks. For example, "São Paulo" with IATA "GRU"
				// becomes "sao paulo gru", which matches both "são" and "gru".
				encoded_name = Normalizer.normalize(db.getName().toLowerCase() + " " + db.getIATA().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
				encoded_query = Normalizer.normalize(editTextSearch.getText().toString().toLowerCase(), Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
				if (encoded_name.contains(encoded_query)) {
					listaFiltrada.add(db);
				}
			}
		}
		
		ajustaListView();
		
	}
	
	/**
	 * Called at setup and after each filter; each call looks the view up again and installs a new
	 * adapter.
	 */
	private void ajustaListView() {
		sectionListView = (SectionListView) mainView.findViewById(R.id.general_listview_order_by_letter);
		sectionListView.setEmptyView(mainView.findViewById(R.id.general_aeroportos_txtview_empty));
		initListViewDireita(sectionListView);
		sectionListView.setOnItemClickListener(this);
	}
	
	public void initListViewDireita(SectionListView listViewAeroporto) {
		try {
			initListConfiguracao();
			SolicitarPontosRetroativosAeroportosAdapter listAdapter = new SolicitarPontosRetroativosAeroportosAdapter(fragmentActivityPai,
			        R.layout.row_list_item,
			        R.layout.row_list_header,
			        initAdapterContent());
			listViewAeroporto.setAdapter(listAdapter);
		} catch (Exception e) {
			// Any exception while building the sections or the adapter, such as an empty station
			// name at charAt(0), shows this dialog instead of a list.
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_checkin_error_sessao_expirada, R.string.erro_generico);
		}
	}
	
	private void initListConfiguracao() {
		listStatusVooListaAeroportoDTO = null;
		listStatusVooListaAeroportoDTO = new ArrayList<StatusVooListaAeroportoDTO>();
		StatusVooListaAeroportoDTO statusVooBean;
		// The header starts as "A", so leading stations that begin with "a" keep it. A new header
		// is taken, upper-cased, only when a station's initial differs from the one before, so
		// "Belém", "Brasília", "Curitiba" get B, B, C.
		String header = "A";
		
		
		for (StationBean db : listaFiltrada) {
			/**
			 * O header de cada item e a primeira letra (maiuscula) do nome do aeroporto;
			 * so e trocado quando a letra inicial muda
			 */
			if (!header.toLowerCase().equals(db.getName().toLowerCase().charAt(0) + "")) {
				header = db.getName().toUpperCase().charAt(0) + "";
			}
			statusVooBean = new StatusVooListaAeroportoDTO(header,db);
			listStatusVooListaAeroportoDTO.add(statusVooBean);
		}
	}
	
	/**
	 * Groups consecutive entries that share a header into one section each, in list order. Headers
	 * B, B, C give [("B", 2 rows), ("C", 1 row)], and an empty list gives no sections. A letter
	 * that recurs later in an unsorted list starts a separate section.
	 */
	private List<Pair<String, List<StatusVooListaAeroportoDTO>>> initAdapterContent() {
		List<Pair<String, List<StatusVooListaAeroportoDTO>>> content = new ArrayList<Pair<String, List<StatusVooListaAeroportoDTO>>>();
		Pair<String, List<StatusVooListaAeroportoDTO>> currentPair = null;
		List<StatusVooListaAeroportoDTO> currentRowsList = null;
		
		for (StatusVooListaAeroportoDTO dto : listStatusVooListaAeroportoDTO) {
			// Para lista das letras
			if (currentPair == null) {
				currentRowsList = new ArrayList<StatusVooListaAeroportoDTO>();
				currentPair = new Pair<String, List<StatusVooListaAeroportoDTO>>(dto.getHeader(), currentRowsList);
				content.add(currentPair);
			} else if (!currentPair.first.equals(dto.getHeader())) {
				currentRowsList = new ArrayList<StatusVooListaAeroportoDTO>();
				currentPair = new Pair<String, List<StatusVooListaAeroportoDTO>>(dto.getHeader(), currentRowsList);
				content.add(currentPair);
			}
			// Rows always go into the most recently opened section.
			currentRowsList.add(dto);
		}
		return content;
	}
	
	public void setAeroportoEscolhidoListener(AeroportoEscolhidoListener l) {
		this.listener = l;
	}

	/**
	 * Callback for the airport chosen by a tap; it is called only if a listener has been set.
	 */
	public interface AeroportoEscolhidoListener {
		public void aeroportoEscolhido(StationBean stationBean);
	};
	
}
