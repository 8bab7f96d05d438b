/*
 * Lists the province states that have airport shuttles and, when one is tapped, opens a list of
 * that state's shuttles. onCreateView builds the controller and then initComponents starts a
 * chain. verifyCacheProvinceStates loads states either from cached JSON in internal storage or by
 * asking OnibusController to fetch them. On the cached path it goes on to
 * verifyCacheAirportShuttles, which does the same for shuttle availabilities and then fills the
 * list through initList. The provinceStates and shuttleAvailabilies fields carry the data between
 * these steps, and onItemClick reads them again.
 */
package br.com.cyteno.fragment.experienciaazul.onibus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.onibus.OnibusAdapter;
import br.com.cyteno.controller.OnibusController;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.ShuttleAvailabilityBean;
import br.com.cyteno.model.bean.webservice.response.GetAirportShuttlesResponse;
import br.com.cyteno.model.bean.webservice.response.GetProvinceStatesResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OnibusFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	//Componentes da View
	private View mainView;
	private ImageView btnBack;
	private ImageView btnHome;
	
	private OnibusController onibusController;
	/**
	 * Backs the list adapter, so onItemClick's position indexes into it. It first holds the full
	 * cached state list, and verifyCacheAirportShuttles then replaces it with the controller's
	 * result.
	 */
	private List<ProvinceStateBean> provinceStates;
	/**
	 * Every shuttle availability loaded; onItemClick filters it by departure state, so it must be
	 * set before a row is tapped.
	 */
	private List<ShuttleAvailabilityBean> shuttleAvailabilies;
	private FragmentActivity fragmentActivityPai;//retorna ao escopo da FragmentActivity pai
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If any setup step throws, no view is returned instead of the inflated layout. The
		// parent activity is then finished and the splash screen is started on a cleared task.
		View view = null;
		try{			
			mainView = inflater.inflate(R.layout.fragment_onibus, container, false);			
			fragmentActivityPai = super.getActivity(); //pega a activity pai
			
			// Must exist before initComponents, because the cache checks started there may call
			// getProvinceStates or loadAirportShuttles on it; otherwise those calls throw and the
			// catch sends the user to the splash screen.
			onibusController = new OnibusController(OnibusFragment.this);
			
			initComponents();
			view = mainView;
		
		}catch(Exception e){
			fragmentActivityPai.finish();
			Intent i1 = new Intent(fragmentActivityPai, SplashActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i1);			
		}
			
		return view;
	}
	
	/**
	 * 
	 * Initialize components
	 */
	private void initComponents() {
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);	
		
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		verifyCacheProvinceStates();

	}
	
	/**
	 * Get province states from str in internal storage
	 * valid the last update date to check if is necessary read from webservice
	 */
	public void verifyCacheProvinceStates(){
		
		// Both conditions are needed because the timestamp is written before the web request in
		// the else branch. It can therefore be fresh while the data file is still absent, and
		// fileExists sends that case back to the network.
		if(CacheData.isValidCache(fragmentActivityPai, "cache_province_states_last_update", ConfiguracaoEnum.CACHE_TIME_LONG_DURATION.toString()) 
				&& StorageUtil.fileExists(fragmentActivityPai, "cache_province_states")){
						
			String response = StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, "cache_province_states");
			Gson gson = new Gson();
			GetProvinceStatesResponse resultadoResponse = gson.fromJson(response, GetProvinceStatesResponse.class);
			
			// The parsed list is stored in the shared singleton and then read back from it, so the
			// field refers to the list the singleton holds.
			ProvinceStateBean provinceStateBean = ProvinceStateBean.getInstance();
			provinceStateBean.setProvinceStateBeanList(resultadoResponse.getProvinceStates());
			
			setProvinceStates(ProvinceStateBean.getInstance().getProvinceStateBeanList());
			
			//load airport shuttles from local storage or webservice
			verifyCacheAirportShuttles();
		
		}else{

			//if it's online get data from webservice
			if(Generico.isOnline(fragmentActivityPai)){
				//atualizando a data da ultima atualizacao da lista de estados
				StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, "cache_province_states_last_update", String.valueOf(System.currentTimeMillis()));	
				
				// Unlike the cached branch, this branch does not go on to
				// verifyCacheAirportShuttles or initList.
				onibusController.getProvinceStates();
			}else{
				// Offline with no valid cache, only an alert is shown and the list view gets no
				// adapter.
				Helper.alertNotOnline(fragmentActivityPai);
			}
		}
	}
	
	/**
	 * Get airport shuttles from str in internal storage
	 * valid the last update date to check if is necessary read from webservice
	 */
	public void verifyCacheAirportShuttles(){
		
		if(CacheData.isValidCache(fragmentActivityPai, "cache_aiport_shuttles_last_update", ConfiguracaoEnum.CACHE_TIME_LONG_DURATION.toString()) 
				&& StorageUtil.fileExists(fragmentActivityPai, "cache_airport_shuttles")){
						
			String response = StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, "cache_airport_shuttles");
			Gson gson = new Gson();
			GetAirportShuttlesResponse resultadoResponse = gson.fromJson(response, GetAirportShuttlesResponse.class);
			
			ShuttleAvailabilityBean shuttleAvailabilityBean = ShuttleAvailabilityBean.getInstance();
			shuttleAvailabilityBean.setShuttleAvailabilityBeanList(resultadoResponse.getShuttleAvailabilities());
			
			setShuttleAvailabilies(ShuttleAvailabilityBean.getInstance().getShuttleAvailabilityBeanList());
			// Overwrites the state list set in verifyCacheProvinceStates with what the controller
			// derives from getShortShuttleAvailabilities(), so only that result is displayed.
			setProvinceStates(onibusController.getAvailableProvinceStates(onibusController.getShortShuttleAvailabilities()));
			
			initList();
		
		}else{
			//if it's online get data from webservice
			if(Generico.isOnline(fragmentActivityPai)){
				onibusController.loadAirportShuttles();
			}else{
				Helper.alertNotOnline(fragmentActivityPai);
			}
		}
	}
	
	/**
	 * Inicializando a listView com seu Adapter e Evento
	 */
	public void initList() {
		try{
			
			ListView listView = (ListView) mainView.findViewById(R.id.fragment_onibus_listview);
			// The adapter receives provinceStates itself, which keeps onItemClick's position
			// aligned with that list. Any exception in this block is only logged, and the list is
			// left unfilled.
			OnibusAdapter listNotificacaoAdapter = new OnibusAdapter(fragmentActivityPai, R.layout.row_onibus, provinceStates);
			listView.setAdapter(listNotificacaoAdapter);
			listView.setOnItemClickListener(this);
			
			Helper.getListViewSize(listView);
			
		} catch (Exception ex) {
			Log.e(OnibusFragment.class.getSimpleName() +" - initList()", String.valueOf(ex.getMessage()), ex);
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

		// Runs after every click, whichever branch was taken, so the keyboard closes even when
		// leaving the screen.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Hide the keyboard if a view has focus:
		if(fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);

	}
	
	/**
	 * Show city list based on Province State selected
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		List<ShuttleAvailabilityBean> listOrigins = new ArrayList<ShuttleAvailabilityBean>();
		
		for(ShuttleAvailabilityBean shuttleAvailability : shuttleAvailabilies){
			// Keeps shuttles whose departure state code equals the tapped state's code, ignoring
			// case: a state coded "sp" matches stations coded "SP". An empty result still opens
			// the next screen, with an empty list.
			if(shuttleAvailability.getDepartureStation().getStateProvinceCode().toUpperCase().equals(provinceStates.get(position).getCode().toUpperCase())){
				listOrigins.add(shuttleAvailability);
			}
		}
		
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();		
		
		OnibusListaOrigemDestinoFragment onibusListaOrigemDestinoFragment = new OnibusListaOrigemDestinoFragment();
		onibusListaOrigemDestinoFragment.setShuttleAvailabilities(listOrigins);
		
		// Replaces the fragment in activity_menu_meio_fragment and records the transaction under
		// this fragment's tag, so popBackStack from the next screen brings this list back.
		fragmentTransaction.replace(R.id.activity_menu_meio_fragment, onibusListaOrigemDestinoFragment);
		fragmentTransaction.addToBackStack(getTag());
		fragmentTransaction.commit();
	}

	/*
	 * Getters and Setters
	 */
	public List<ProvinceStateBean> getProvinceStates() {
		return provinceStates;
	}
	public void setProvinceStates(List<ProvinceStateBean> provinceStates) {
		this.provinceStates = provinceStates;
	}
	public List<ShuttleAvailabilityBean> getShuttleAvailabilies() {
		return shuttleAvailabilies;
	}
	public void setShuttleAvailabilies(List<ShuttleAvailabilityBean> shuttleAvailabilies) {
		this.shuttleAvailabilies = shuttleAvailabilies;
	}
		
}
