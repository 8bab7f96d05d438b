/*
 * Lets the user pick an origin or destination airport from a list of stations, filtered by typed
 * text and grouped under first-letter headers. The caller must set stations and buttonId before
 * the view is created. stations seeds the filter, and buttonId picks both the title and whether
 * the choice goes to setOrigem or setDestino. Each text change or Enter key reruns
 * doFilterStations, which rebuilds stationsFilters. loadListView then turns that list into
 * header-tagged rows in airportList and groups them into sections for the adapter. Choosing a row
 * writes the station into the CheckinBuscaFragment found by its class-name tag and pops back to
 * it.
 */
package br.com.cyteno.fragment.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.checkin.CheckinBuscaAeroportoAdapter;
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
 * Tela que faz a busca de aeroportos para o 
 * passageiro definir a origem/destino da viagem desejada 
 *
 */
public class CheckinBuscaAeroportoFragment extends TrackedFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private SectionListView lstResult;	
	private TextView txtTitle;	
	private ImageView btnBack;
	private EditText edtSearch;
	/**
	 * View id of the button that opened this screen; only the origin button id selects origin
	 * mode, and any other value means destination.
	 */
	private int buttonId;
	
	private List<StationBean> stations;
	private List<StationBean> stationsFilters;
	/**
	 * Flattened rows built from stationsFilters, each carrying its header letter.
	 */
	private List<StatusVooListaAeroportoDTO> airportList;

	/**
	 * Kept in a field so onItemClick can detach it before clearing the search box.
	 */
	private TextWatcher textWatcher;


	public int getButtonId() {
		return buttonId;
	}


	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {
			mainView = inflater.inflate(R.layout.fragment_checkin_busca_aeroporto, container, false);
			fragmentActivityPai = CheckinBuscaAeroportoFragment.super.getActivity();			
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


	/**
	 * Mmétodo responsável pela criação dos controles (componentes) visuais na tela de busca de aeroportos para filtrar.
	 * @return void
	 */
	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		edtSearch = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_aeroporto_edit_text);
		lstResult = (SectionListView) mainView.findViewById(R.id.fragment_checkin_busca_aeroporto_list_view);
		lstResult.setEmptyView(mainView.findViewById(R.id.fragment_checkin_busca_aeroporto_txtview_empty));
		txtTitle = (TextView) mainView.findViewById(R.id.fragment_header_titulo);
		
		if(buttonId == R.id.fragment_generico_ll_btn_origem)
			txtTitle.setText(getResources().getString(R.string.fragment_checkin_busca_aeroporto_origem_title));		
		else
			txtTitle.setText(getResources().getString(R.string.fragment_checkin_busca_aeroporto_destino_title));
				
		btnBack.setOnClickListener(this);
		lstResult.setOnItemClickListener(this);
		
		View.OnKeyListener onKeyListener = new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumed = false;

				// Only the key-down of Enter filters and is consumed; other keys pass through to
				// the EditText.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_ENTER) {
					doFilterStations();	
					consumed = true;
				}
				
				return consumed;
			}
		};
		
		textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				doFilterStations();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		};
		
		edtSearch.setOnKeyListener(onKeyListener);
		edtSearch.addTextChangedListener(textWatcher);
			
		// Copies stations so filtering never changes the caller's list; a null stations throws
		// here, and onCreateView then falls back to the splash screen.
		stationsFilters = new ArrayList<StationBean>(stations);
		loadListView();
		Generico.setFocus(fragmentActivityPai, edtSearch);

	}
	
	/**
	 * Evento de seleção da aeroporto na lista visual de aeroportos resultantes do filtro
	 * @return void
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentManager fragmentManager = fragmentActivityPai.getSupportFragmentManager();
		// Requires a CheckinBuscaFragment registered under its class-name tag; if none is found,
		// the setter call below throws a NullPointerException.
		CheckinBuscaFragment checkinBuscaFragment = (CheckinBuscaFragment)fragmentManager.findFragmentByTag(CheckinBuscaFragment.class.getName());
		
		if(buttonId == R.id.fragment_generico_ll_btn_origem)
			checkinBuscaFragment.setOrigem(stationsFilters.get(position));
		else
			checkinBuscaFragment.setDestino(stationsFilters.get(position));
		
		fragmentManager.popBackStack();
		// The watcher is removed before clearing, so the clear does not trigger another filter and
		// list rebuild.
		edtSearch.removeTextChangedListener(textWatcher);
		edtSearch.getText().clear();
		hideKeyboard();
	}
	
	
	/**
	 * Esconder do teclado virtual
	 * @return void
	 */
	private void hideKeyboard(){
		InputMethodManager inputMethodManager = (InputMethodManager)fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Hides the keyboard only when some view holds focus, since the input method needs that
		// view's window token.
		if (fragmentActivityPai.getCurrentFocus() != null){
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	
	
	/**
	 * Evento de clique dos botões visuais da tela
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.fragment_header_btn_back:
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			hideKeyboard();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Rotina de filtro na lista de aeroportos
	 * @return void
	 */
	private void doFilterStations(){
		// An empty search restores the full station list.
		if(TextUtils.isEmpty(edtSearch.getText())){
			stationsFilters = new ArrayList<StationBean>(stations);			
		} else {
			stationsFilters = null;
			stationsFilters = new ArrayList<StationBean>();
			
			for(StationBean departureBean : stations){
				// Each station is matched on its lowercased name plus IATA code. NFD splits
				// accented letters into a base letter and a mark, and removing non-ASCII drops the
				// marks, so "Belém" with code "BEL" becomes "belem bel".
				String conteudoNormalizado = departureBean.getName().toLowerCase() + " " + departureBean.getIATA().toLowerCase();
				conteudoNormalizado = Normalizer.normalize(conteudoNormalizado, Normalizer.Form.NFD);
				conteudoNormalizado = conteudoNormalizado.replaceAll("[^\\p{ASCII}]", "");
				
				
				// The query goes through the same steps, so "BELE" or "belé" both match "belem
				// bel" as a substring.
				String buscaNormalizada = edtSearch.getText().toString().toLowerCase();
				buscaNormalizada = Normalizer.normalize(buscaNormalizada, Normalizer.Form.NFD);
				buscaNormalizada = buscaNormalizada.replaceAll("[^\\p{ASCII}]", "");
				
				if(conteudoNormalizado.contains(buscaNormalizada)){
					stationsFilters.add(departureBean);
				}
			}
		}
		
		loadListView();
	}


	/**
	 * Preencher a lista para definir e visualisar aeroportos
	 * @return void
	 */
	public void loadListView() {
		// Any failure while building rows or the adapter, such as a station with an empty name,
		// shows the generic error dialog instead of crashing.
		try {
			initListConfigurations();
			CheckinBuscaAeroportoAdapter adapter = new CheckinBuscaAeroportoAdapter(fragmentActivityPai,
					R.layout.row_list_item, 
					R.layout.row_list_header,
					initAdapterContent());
			
			lstResult.setAdapter(adapter);			
			
		} catch (Exception e) {
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_aeroporto_titulo, R.string.erro_generico);
		}
	}

	/**
	 * Inicializa Cabeçalho e conteúdo na lista de aeroportos
	 */
	private List<Pair<String, List<StatusVooListaAeroportoDTO> >> initAdapterContent() {
		// Groups consecutive rows with the same header into one (header, rows) pair; for example,
		// headers A, B, B give [(A,[row1]), (B,[row2,row3])]. Only adjacent rows merge, so a
		// letter that reappears later starts a new section. An empty airportList gives an empty
		// result.
		List<Pair<String, List<StatusVooListaAeroportoDTO> > > content = new ArrayList<Pair<String,List<StatusVooListaAeroportoDTO>>>();
		
		List<StatusVooListaAeroportoDTO> currentRowsList = null;
		Pair<String, List<StatusVooListaAeroportoDTO>> currentPair = null;
		
		for(StatusVooListaAeroportoDTO statusVooListaAeroportoDTO : airportList){
			if(currentPair == null){
				currentRowsList = new ArrayList<StatusVooListaAeroportoDTO>();
				currentPair = new Pair<String, List<StatusVooListaAeroportoDTO>>(statusVooListaAeroportoDTO.getHeader(), currentRowsList);
				content.add(currentPair);
			} else if(!currentPair.first.equals(statusVooListaAeroportoDTO.getHeader())){
				currentRowsList = new ArrayList<StatusVooListaAeroportoDTO>();
				currentPair = new Pair<String, List<StatusVooListaAeroportoDTO>>(statusVooListaAeroportoDTO.getHeader(), currentRowsList);
				content.add(currentPair);
			}
			
			currentRowsList.add(statusVooListaAeroportoDTO);
		}

		return content;
	}
	
	/**
	 * Inicializa conteúdo na lista de aeroportos
	 * @return void
	 */
	private void initListConfigurations(){
		airportList = new ArrayList<StatusVooListaAeroportoDTO>();
		
		// Starting at "A" means a first station beginning with 'a' keeps this value unchanged.
		String header = "A";
		
		for(StationBean departureBean : stationsFilters){
			// Compares case-insensitively with the name's first character and switches to its
			// uppercase form on a mismatch; names "Aracaju", "belém", "Brasília" get headers A, B,
			// B.
			if (!header.toLowerCase().equals(departureBean.getName().toLowerCase().charAt(0) + "")){
				header = (departureBean.getName().toUpperCase()).charAt(0) + "";
			} 
			airportList.add(new StatusVooListaAeroportoDTO(header, departureBean));
		}
		
	}

	
	public List<StationBean> getStations() {
		return stations;
	}

	
	/**
	 * Must be called before the view is created, because initComponents copies this list.
	 */
	public void setStations(List<StationBean> stations) {
		this.stations = stations;		
	}
	
}
