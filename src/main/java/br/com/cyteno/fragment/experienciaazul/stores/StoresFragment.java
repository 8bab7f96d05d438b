/*
 * Lets the user pick a state from a spinner of states that have stores, then opens the stores of
 * that state. On creation it loads the state list and then the store list, each from an
 * internal-storage JSON cache while still valid, otherwise through StoresController when online.
 * From the cache the chain runs verifyCacheProvinceStates, verifyCacheStores, getStatesByStore and
 * initList. Picking a state stores its code in codeState, and the search button filters stores by
 * that code, showing a message for none, StoresLocalFragment for one, or StoresCitiesFragment for
 * several.
 */
package br.com.cyteno.fragment.experienciaazul.stores;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.StoresAdapter;
import br.com.cyteno.controller.StoresController;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.StoreBean;
import br.com.cyteno.model.bean.webservice.response.GetProvinceStatesResponse;
import br.com.cyteno.model.bean.webservice.response.GetStoresResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.MapSortUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.component.NothingSelectedSpinnerAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoresFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
	
	private List<ProvinceStateBean> provinceStates;
	private ProvinceStateBean provinceState;
	private List<StoreBean> stores;
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private ImageView btnHome;
	private ImageView btnBack;
	private Spinner spnEstados;
	private View btnBuscar;
	/**
	 * Both maps go from state code to state name. unsortedStatesByStore keeps first-seen order and
	 * keeps its entries across calls of getStatesByStore. statesByName is the map from
	 * MapSortUtil.sortByValue that the spinner shows, and its key order is what initList and
	 * onItemSelected index into.
	 */
	private Map<String, String> unsortedStatesByStore = new LinkedHashMap<String, String>();
	private Map<String, String> statesByName = new LinkedHashMap<String, String>();
	private StoresController storesController;
	/**
	 * Holds the state code last picked in the spinner; it stays set while this fragment instance
	 * lives, so initList can restore the selection when the view is rebuilt.
	 */
	private String codeState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View view = null;
    	fragmentActivityPai = super.getActivity();
    	try {
    		mainView = inflater.inflate(R.layout.fragment_stores, container, false);
    		storesController = new StoresController(this);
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
		spnEstados = (Spinner) mainView.findViewById(R.id.fragment_stores_spn_estados);
		btnBuscar = mainView.findViewById(R.id.fragment_stores_btn_buscar);
		
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnBuscar.setOnClickListener(this);
    	
    	verifyCacheProvinceStates();
    }
    
	public void verifyCacheProvinceStates() {
    	
    	// The cache is used only if its timestamp is within the long cache duration and the file
    	// exists; the parsed list also replaces the one held in the shared ProvinceStateBean
    	// instance.
    	if (CacheData.isValidCache(fragmentActivityPai, "cache_province_states_last_update", ConfiguracaoEnum.CACHE_TIME_LONG_DURATION.toString()) && StorageUtil.fileExists(fragmentActivityPai, "cache_province_states")) {
            String response = StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, "cache_province_states");
            
            Gson gson = new Gson();
            GetProvinceStatesResponse resultadoResponse = gson.fromJson(response, GetProvinceStatesResponse.class);
            ProvinceStateBean provinceStateBean = ProvinceStateBean.getInstance();
            provinceStateBean.setProvinceStateBeanList(resultadoResponse.getProvinceStates());
            
            setProvinceStates(ProvinceStateBean.getInstance().getProvinceStateBeanList());
        	// Stores are checked only after states are set, because getStatesByStore reads
        	// provinceStates to name each state.
        	verifyCacheStores();
        } else {
        	if(Generico.isOnline(fragmentActivityPai)){
        		// The timestamp is written before the request is made; if no cache file exists,
        		// the fileExists check still sends the next visit to the network.
        		StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_province_states_last_update", String.valueOf(System.currentTimeMillis()));
        		storesController.getProvinceStates();
        	}else{
        		Helper.alertNotOnline(fragmentActivityPai);
        	}
        }
    }
    
	public void verifyCacheStores() {
       	if (CacheData.isValidCache(fragmentActivityPai, "cache_experience_stores_last_update", ConfiguracaoEnum.CACHE_TIME_LONG_DURATION.toString()) && StorageUtil.fileExists(fragmentActivityPai, "cache_experience_stores")) {
            String response = StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, "cache_experience_stores");

            Gson gson = new Gson();
            GetStoresResponse resultadoResponse = gson.fromJson(response, GetStoresResponse.class);
            StoreBean storeBean = StoreBean.getInstance();
            storeBean.setStoreBeanList(resultadoResponse.getStores());
            
            setStores(StoreBean.getInstance().getStoreBeanList());
            // Order matters here: getStatesByStore needs stores set, and initList needs the map
            // that getStatesByStore fills.
            getStatesByStore();
            initList();
        } else {
        	if(Generico.isOnline(fragmentActivityPai)){
        		storesController.getStores();
        	}else{
        		Helper.alertNotOnline(fragmentActivityPai);
        	}
        }
   }

	public void initList(){
		StoresAdapter adapter = new StoresAdapter(statesByName);
		
		spnEstados.setOnItemSelectedListener(this);
		// NothingSelectedSpinnerAdapter wraps StoresAdapter, so spinner positions run one ahead of
		// the statesByName key indexes.
		spnEstados.setAdapter( new NothingSelectedSpinnerAdapter(adapter, R.layout.fragment_store_txtview_spinner, fragmentActivityPai) );
		
		// Restores an earlier pick, matching only keys equal to the upper-cased codeState.
		if (this.codeState != null){
			for (int i = 0; i < statesByName.size(); i++) {
				if (this.codeState.toUpperCase().equals(new ArrayList<String>(statesByName.keySet()).get(i))) {
					// Offset by one for the "nothing selected" entry
					spnEstados.setSelection(i+1);
					break;
				}
			}
			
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
            case R.id.fragment_stores_btn_buscar:
            	if(Generico.isOnline(fragmentActivityPai)){
            		// Shows an alert when the spinner reports no selected item; otherwise the
            		// search opens its result.
            		if(spnEstados.getSelectedItem() == null){
            			 DialogUtil.showAlertDialog(fragmentActivityPai, this.mainView.getResources().getString(R.string.general_progress_dialog_title), this.mainView.getResources().getString(R.string.fragment_stores_spn_error_selecionar_estado));
            		}else{
                		showFragment();
            		}
                	
        		}else{
                	DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.erro_sem_conexao_internet);
                }
	                
                break;
            default:
                break;
        }
        
        // Hides the keyboard after any click, when some view holds focus.
        final InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(FragmentActivity.INPUT_METHOD_SERVICE);
        if (fragmentActivityPai.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
        	}
	}
	
	/**
	 * Chooses the next screen by how many stores carry codeState. Example: three stores coded sp
	 * with SP selected give a list of three, which opens StoresCitiesFragment.
	 */
	private void showFragment(){
		List<StoreBean> listaLojas = getStoreBeansFromStateProvinceCode();
		if(listaLojas.isEmpty()){
			DialogUtil.showAlertDialog(fragmentActivityPai, this.mainView.getResources().getString(R.string.general_progress_dialog_title), this.mainView.getResources().getString(R.string.fragment_stores_msg_loja_azul_empty));
		}else if(listaLojas.size() == 1) {
			FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
			StoresLocalFragment storeLocalFragment = new StoresLocalFragment();
			storeLocalFragment.setStoreBean(listaLojas.get(0));
			fragmentTransaction.replace(R.id.activity_menu_meio_fragment, storeLocalFragment);
			fragmentTransaction.addToBackStack(this.getTag());
			fragmentTransaction.commit();
		}else{
			FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
			StoresCitiesFragment aeroportoClienteCidadeFragment = new StoresCitiesFragment();
			// The list has to be set before the new fragment's view is created, since
			// StoresCitiesFragment copies it in initComponents.
			aeroportoClienteCidadeFragment.setListaCidades(listaLojas);
			// The code match here is case-sensitive, unlike the store filter; if nothing matches,
			// provinceState keeps the value from an earlier search, or null.
			for (ProvinceStateBean iProvinceState : provinceStates) {
				if (iProvinceState.getCode().equals(codeState)) {
					provinceState = iProvinceState;
					break;
				}
			}
			aeroportoClienteCidadeFragment.setEstado(provinceState);
			fragmentTransaction.replace(R.id.activity_menu_meio_fragment, aeroportoClienteCidadeFragment);
			fragmentTransaction.addToBackStack(this.getTag());
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Position 0 is the nothing-selected entry and leaves codeState unchanged. Example: keys
		// BA, SP and position 2 give index 1, which is SP.
		if (pos > 0){
			codeState = new ArrayList<String>(statesByName.keySet()).get(pos-1);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * Adds one entry per distinct store state code, named through getStatesName, then replaces
	 * statesByName with what MapSortUtil.sortByValue returns. Example: stores coded SP, BA, SP add
	 * SP first, then BA.
	 */
	public void getStatesByStore(){
		String stateName;
		
		for(int i = 0;i<stores.size();i++){
			if(!unsortedStatesByStore.containsKey(stores.get(i).getStateProvinceCode())){
				String codState = stores.get(i).getStateProvinceCode();
				stateName = getStatesName(codState);
				unsortedStatesByStore.put(codState, stateName);
			}
		}		
		
	    this.statesByName = MapSortUtil.sortByValue(unsortedStatesByStore);
	}
	
	/**
	 * Linear search of provinceStates by exact code; returns null when no state has that code, and
	 * that null becomes the map value.
	 */
	private String getStatesName(String stateName){
		String name = null;
		int j;
		
		for(j=0;j<provinceStates.size();j++){
			if (provinceStates.get(j).getCode().equals(stateName)){
				name = provinceStates.get(j).getName();
				break;
			}
		}
		
		return name;		
	}
	
	/**
	 * Compares each store's code with codeState ignoring case, so codeState must already be set by
	 * onItemSelected.
	 */
	private List<StoreBean> getStoreBeansFromStateProvinceCode(){
		List<StoreBean> storesFromStateProvince = new ArrayList<StoreBean>();
		for (StoreBean iStores : stores) {
			if (codeState.toUpperCase().equals(iStores.getStateProvinceCode().toUpperCase())){
				storesFromStateProvince.add(iStores);
			}
		}
		
		return storesFromStateProvince;
	}
	
	public void setProvinceStates(List<ProvinceStateBean> provinceStates) {
		this.provinceStates = provinceStates;
	}

	public void setStores(List<StoreBean> stores) {
		this.stores = stores;
	}
	
}
