/*
 * Shows the stores handed in through setListaCidades as a list grouped under first-letter headers,
 * with a search box that narrows the list as the user types. setListaCidades must be called before
 * the view is created, because initComponents copies that list into listaFiltrada, the working
 * list that every later step reads. Each filter pass rebuilds listaFiltrada from the full list.
 * ajustaListView then re-sorts it and installs a fresh adapter of letter sections. Tapping a row
 * opens StoresLocalFragment for the store at that position of listaFiltrada, and the header
 * buttons go home or pop the back stack.
 */
package br.com.cyteno.fragment.experienciaazul.stores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.LojasCidadesAdapter;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.StoreBean;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.zenvovia.android.util.sectionlist.SectionListView;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoresCitiesFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private ImageView btnHome;
	private ImageView btnBack;
   	/**
   	 * listViewStores and sectionListView are looked up by the same id, so both refer to one list
   	 * view: the first is toggled for visibility, and the second gets the adapter and the click
   	 * listener.
   	 */
   	private SectionListView listViewStores;
   	private EditText editTextSearch;
   	private TextView txtViewNenhumaLojaEcontrada;
   	private SectionListView sectionListView;
   	private TextWatcher textWatcher;
   	/**
   	 * listaCidades is the caller's full list and is never filtered; listaFiltrada is the shown
   	 * subset, replaced on each filter pass and sorted in place by initAdapterContent.
   	 */
   	private List<StoreBean> listaCidades, listaFiltrada;
	private ProvinceStateBean estado;
   	
   	@Override
   	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
   		View view = null;
   		try {
   			fragmentActivityPai = super.getActivity();
   			mainView = inflater.inflate(R.layout.fragment_stores_cities, container, false);
   			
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
   	
   	private void initComponents(){
   		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
   		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
   		editTextSearch = (EditText) mainView.findViewById(R.id.general_search_edittext);
   		txtViewNenhumaLojaEcontrada = (TextView) mainView.findViewById(R.id.fragment_stores_cities_txtview_empty);
   		listViewStores = (SectionListView) mainView.findViewById(R.id.general_listview_order_by_letter);
   		
   		txtViewNenhumaLojaEcontrada.setVisibility(View.GONE);
   		listViewStores.setVisibility(View.VISIBLE);
   		
   		btnHome.setOnClickListener(this);
   		btnBack.setOnClickListener(this);
   		
   		listaFiltrada = new ArrayList<>(listaCidades);
   		
   		// ajustaListView reaches initAdapterContent, which reads the first element, so an empty
   		// store list throws here and ends in the catch of onCreateView.
   		ajustaListView();
   		
   		textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, deletions included, so emptying the box restores the full
				// list.
				filtrarLojas();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		};
		
		View.OnKeyListener onKeyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bol = false;
				
				// Only the key-down half of Enter re-runs the filter, and returning true marks
				// that event as consumed; every other key event returns false.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
	                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
					filtrarLojas();
					bol = true;
	            }
				
				return bol;
			}
		};
		
		editTextSearch.setOnKeyListener(onKeyListener);
		editTextSearch.addTextChangedListener(textWatcher);
   		Generico.setFocus(fragmentActivityPai, editTextSearch);
   	}
   	private void initListViewDireita(SectionListView listViewOrdenadaLetra) {
    	LojasCidadesAdapter adapter = new LojasCidadesAdapter(fragmentActivityPai, R.layout.row_list_item, R.layout.row_list_header, initAdapterContent());
    	listViewOrdenadaLetra.setAdapter(adapter);
    }
	/**
	 * Groups listaFiltrada into (letter, stores) pairs for the sectioned adapter and needs at
	 * least one store. Example: sorted names bauru, Belém, Campinas start with header B; bauru and
	 * Belém share the lower-cased b, Campinas does not, so a B pair closes with two stores and a C
	 * pair holding Campinas is added after the loop.
	 */
	@SuppressWarnings("unchecked")
	private List<Pair<String, List<StoreBean>>> initAdapterContent() {
		final List<Pair<String, List<StoreBean>>> listaStore = new ArrayList<Pair<String,List<StoreBean>>>();
		List<StoreBean> listStoreItens = new ArrayList<StoreBean>();
		
		// Sorting in place keeps listaFiltrada in the displayed order, which onItemClick indexes
		// by position.
		Collections.sort(listaFiltrada, new Comparator<StoreBean>() {
			@Override
			public int compare(StoreBean loja1, StoreBean loja2) {
				return loja1.getName().compareToIgnoreCase(loja2.getName());
			}
		});				
		
   		String nenhuma = listaFiltrada.get(0).getName().toUpperCase().charAt(0) + "";
		for (StoreBean aeroClienteEstado : listaFiltrada) {   			
			
   			// Headers are kept upper case but compared lower-cased, so names that differ only in
   			// letter case share one section.
   			if(!nenhuma.toLowerCase().equals(aeroClienteEstado.getName().toLowerCase().charAt(0) + "")){
   				listaStore.add(new Pair(nenhuma, listStoreItens));
				nenhuma = aeroClienteEstado.getName().toUpperCase().charAt(0) + "";
				listStoreItens = new ArrayList<StoreBean>();
   			}
   			
   			listStoreItens.add(aeroClienteEstado);		
   		}
		
		// The loop closes a section only when a new letter appears, so the last section is added
		// here.
		listaStore.add(new Pair(nenhuma, listStoreItens));
		
		return listaStore;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		StoresLocalFragment storeLocalFragment = new StoresLocalFragment();
		storeLocalFragment.setStoreBean(listaFiltrada.get(position));
		fragmentTransaction.replace(R.id.activity_menu_meio_fragment, storeLocalFragment);
		fragmentTransaction.addToBackStack(getTag());
		fragmentTransaction.commit();
		
		// The watcher is removed before the text is cleared so that clearing does not run
		// filtrarLojas and rebuild the list during the replace; initComponents adds a new watcher
		// when the view is created again.
		editTextSearch.removeTextChangedListener(textWatcher);
		editTextSearch.setText("");
		
		final InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}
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
		
		// Runs after every click, including ids the switch ignores, and only when some view holds
		// focus, since the window token comes from that view.
		final InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	private void ajustaListView(){
		
		sectionListView = (SectionListView) mainView.findViewById(R.id.general_listview_order_by_letter);
    	sectionListView.setEmptyView(mainView.findViewById(R.id.general_aeroportos_txtview_empty));
    	
		// Each call builds a new adapter from the current listaFiltrada instead of updating the
		// old one.
		initListViewDireita(sectionListView);
		sectionListView.setOnItemClickListener(this);
	}
	
	private void filtrarLojas(){
		// An empty query restores a full copy of listaCidades without running the match.
		if( editTextSearch.getText().toString().equals("") ){
			listaFiltrada = new ArrayList<>(listaCidades);
		}else{
			listaFiltrada = null;
			listaFiltrada = new ArrayList<>();
			
			for(StoreBean store: listaCidades){
				// Accent-insensitive match: strip diacritics after NFD decomposition
				String comparar1 = Normalizer.normalize(store.getName().toLowerCase() + " " + store.getName().toLowerCase(), Normalizer.Form.NFD);
				comparar1 = comparar1.replaceAll("[^\\p{ASCII}]", "");
				
				String comparar2 = Normalizer.normalize(editTextSearch.getText().toString().toLowerCase(), Normalizer.Form.NFD);
				comparar2 = comparar2.replaceAll("[^\\p{ASCII}]", "");
				
				if(comparar1.contains(comparar2)){
					listaFiltrada.add(store);
				}
			}
		}
		// With no matches, the not-found text is shown and the list is hidden with its previous
		// adapter left in place, so initAdapterContent is never reached with an empty list from
		// here.
		if(listaFiltrada.size() > 0 ){
			txtViewNenhumaLojaEcontrada.setVisibility(View.GONE);
			listViewStores.setVisibility(View.VISIBLE);
			ajustaListView();
		}else{
			txtViewNenhumaLojaEcontrada.setVisibility(View.VISIBLE);
			listViewStores.setVisibility(View.GONE);
		}
		
	}
	public ProvinceStateBean getEstado() {
		return estado;
	}
	public void setEstado(ProvinceStateBean estado) {
		this.estado = estado;
	}
	public List<StoreBean> getListaCidades() {
		return listaCidades;
	}
	/**
	 * Must be called before the fragment's view is created; the list is kept by reference and read
	 * again on each filter pass.
	 */
	public void setListaCidades(List<StoreBean> listaCidades) {
		this.listaCidades = listaCidades;
	}
}
