package br.com.cyteno.fragment.statusvoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.StatusVooController;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.enums.TipoStatusVoo;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Fragment Tela Status de Voo.
 */
public class StatusDeVooFragment extends TrackedFragment implements OnClickListener {

	private SelectStationController selectStationController;
	private SelectDateController selectDateController;

	private ImageView btnHome;
	private ImageView btnMenu;

	// TextViews
	private TextView txtOrigemDestino;
	private TextView txtFrmNumeroVoo;
	private TextView txtOrigem;
	private TextView txtOrigemNome;
	private TextView txtDestino;
	private TextView txtDestinoNome;

	private TextView txtViewDataPartida;

	// Botoes
	private View btnOrigemDestino;
	private View btnNumeroVoo;
	private LinearLayout btnDestino;
	private LinearLayout btnOrigem;
	private LinearLayout btnDataPartida;

	private FrameLayout btnBuscar;

	// EditText
	private EditText edtNumeroVoo;
	// LinearLayout
	private LinearLayout layoutOrigemDestino;
	private LinearLayout layoutNumeroVoo;

	private Date dataEscolhida;

	private StationBean origem;

	private StationBean destino;

	private String flightNumber;

	private StatusVooController statusVooController;

	private FragmentActivity fragmentActivityPai;

	// View principal do fragment
	private View mainView;

	// date
	private Calendar minDate;
	private Calendar maxDate;

	// Booleano que indica o primeiro inicio do fragment, para reiniciar estacoes e datas
	public static Boolean isFirstStarted;

	// Booleano que ira avisar quando obter dos dados do cache
	public static Boolean isFirstLoadCache;

	// Keys
	private String dateDepartureKeyCache = "DateDepartureKeyCache";
	private String departureKeyCache = "DocumentKeyCache";
	private String arrivalKeyCache = "ArrivalKeyCache";
	private String flightNumberKeyCache = "FlightNumberKeyCache";

	// Formato usado (dia da semana e data)
	private DateFormat dateFormat;

	// Lista de estacoes
	private List<StationBean> departures;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		fragmentActivityPai = super.getActivity();
		try {
			// Cria o layout
			mainView = inflater.inflate(R.layout.fragment_status_de_voo, container, false);


			statusVooController = new StatusVooController(this);
			

		// These static flags outlive this fragment instance. Only the first creation resets the
		// mode to origin/destination, recreates the shared station and date controllers, and marks
		// the saved search for loading in initComponents.
		if (this.isFirstStarted) {

				this.isFirstStarted= false;
				StatusVooController.tipoStatusVoo = TipoStatusVoo.ORIGEM_DESTINO;

				SelectStationController.newInstance();
				SelectDateController.newInstance();
				
				this.isFirstLoadCache= true;
		}
				
				selectStationController = SelectStationController.getInstance();
				selectDateController = SelectDateController.getInstance();
				
				
				// The screen's views are found and wired only inside this callback, after the
				// station list has loaded. Until then clicks do nothing, and getStation, used when
				// the cache is restored, depends on that list.
				selectStationController.actionGetStations(this,new CallBack<Boolean>() {

							@Override
							public void executeTask(Boolean generic) {
								StatusDeVooFragment.this.initComponents();		
							}
				});

			
			//Propaga o layout
			return mainView;

		} catch (Exception e) {
			// Any failure while building the screen closes the host activity and restarts the app
			// at SplashActivity. CLEAR_TOP and NEW_TASK drop the activities above it.
			fragmentActivityPai.finish();
			Intent intent= new Intent (fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return null;
	}

	/**
	 * Método utilizado para inicializar os componentes da tela
	 */
	private void initComponents() {
		// Utilizado para encontrar os componentes views e associar a
		// substituição da mesma

		// Botoes de Home e Menu
		this.btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		this.btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);

		// Layout listagem de origens e destino
		this.layoutOrigemDestino = (LinearLayout) mainView.findViewById(R.id.fragment_status_de_voo_linearlayout_origem_destino);
		this.btnOrigemDestino = mainView.findViewById(R.id.fragment_status_de_voo_frm_origem_destino);

		// Layout numero voo
		this.layoutNumeroVoo = (LinearLayout) mainView.findViewById(R.id.fragment_status_de_voo_linearlayout_numero_voo);
		this.btnNumeroVoo = mainView.findViewById(R.id.fragment_status_de_voo_frm_numero_voo);

		// Datas
		this.btnDataPartida = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_data_partida);
		this.txtViewDataPartida = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_txt_data_partida);

		// campo numero do voo
		this.edtNumeroVoo = (EditText) mainView.findViewById(R.id.fragment_status_de_voo_edttext_numero_voo);

		// Origem
		this.btnOrigem = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_origem);

		// Origem - Destino
		this.txtOrigemDestino = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_txtview_frm_origem_destino);

		// Destino
		this.btnDestino = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_destino);

		// Numero do Voo
		this.txtFrmNumeroVoo = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_txtview_frm_numero_voo);

		// Aeroporto de origem e destino
		this.txtOrigem = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_txt_origem);
		this.txtOrigemNome = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_txt_origem_nome);
		this.txtDestino = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_txt_destino);
		this.txtDestinoNome = (TextView) mainView.findViewById(R.id.fragment_status_de_voo_txt_destino_nome);

		// Botao de busca
		this.btnBuscar = (FrameLayout) mainView.findViewById(R.id.fragment_status_de_voo_btn_buscar);

		// Implementando ClickListener
		this.btnHome.setOnClickListener(this);
		this.btnMenu.setOnClickListener(this);

		this.btnOrigemDestino.setOnClickListener(this);
		this.btnNumeroVoo.setOnClickListener(this);
		this.btnDataPartida.setOnClickListener(this);
		this.btnOrigem.setOnClickListener(this);
		this.txtOrigemDestino.setOnClickListener(this);
		this.btnDestino.setOnClickListener(this);
		this.txtFrmNumeroVoo.setOnClickListener(this);

		this.btnBuscar.setOnClickListener(this);

		// Instanciando Formato (dia/mes/ano)
		dateFormat = new SimpleDateFormat("EEE, dd/MM/yyyy", Locale.getDefault());

		// definindo start date (um dia antes de hoje)
		minDate = Calendar.getInstance();
		minDate.clear(Calendar.HOUR_OF_DAY);
		minDate.clear(Calendar.HOUR);
		minDate.clear(Calendar.AM_PM);
		minDate.clear(Calendar.MINUTE);
		minDate.clear(Calendar.SECOND);
		minDate.clear(Calendar.MILLISECOND);
		// The selectable range is one day either side of today. For example, if today is a
		// Wednesday, only Tuesday, Wednesday and Thursday can be picked.
		minDate.add(Calendar.DATE, -1);
		selectDateController.setDateStartRange(minDate);

		this.maxDate = Calendar.getInstance();
		maxDate.clear(Calendar.HOUR_OF_DAY);
		maxDate.clear(Calendar.HOUR);
		maxDate.clear(Calendar.AM_PM);
		maxDate.clear(Calendar.MINUTE);
		maxDate.clear(Calendar.SECOND);
		maxDate.clear(Calendar.MILLISECOND);
		maxDate.add(Calendar.DATE, 1);
		selectDateController.setDateEndRange(maxDate);

		// These are static flags on SelectDateController shared with other screens, so they are
		// set again each time this screen initialises.
		SelectDateController.useRangeDate = true;
		SelectDateController.somenteIda = true;

		// Resgatando data pre-definida
		this.dataEscolhida = selectDateController.getDataPartida() != null ? selectDateController.getDataPartida() : null;

		// Exibindo data escolhida
		txtViewDataPartida.setText(selectDateController.getDataPartida() == null ? "" : dateFormat.format(selectDateController.getDataPartida()));
		txtViewDataPartida.setTextColor(getResources().getColor(R.color.azul_escuro));

		// Exibindo o tipo de voo
		setTipoStatusVoo(statusVooController.getTipoStatusVoo());

		// Verificando se o status de voo selecionado foi o
		// de Origem - Destino
		if (statusVooController.getTipoStatusVoo() == TipoStatusVoo.ORIGEM_DESTINO) {

			// Verificando se ja foi selecionada alguma origem
			if (SelectStationController.getOrigem() != null) {

				this.origem = SelectStationController.getOrigem();
				setAirportField(origem, txtOrigem, txtOrigemNome);

			}

			// Verificando se ja foi selecionada algum destino
			if (SelectStationController.getDestino() != null) {

				this.destino = SelectStationController.getDestino();
				setAirportField(destino, txtDestino, txtDestinoNome);
			}
		}

		// Resgatando número do vôo selecionado
		if (flightNumber != null && !flightNumber.trim().isEmpty()) {
			this.edtNumeroVoo.setText(this.flightNumber);
		}
		
		// The saved search is restored once per first start. It must run after the views are found
		// and dateFormat exists, because loadMapCache writes into those views and parses with that
		// format.
		if(isFirstLoadCache){
			this.isFirstLoadCache= false;
			this.loadMapCache();
		}
		
	}

	@Override
	public void onClick(View view) {
		// Rodando os cliques
		switch (view.getId()) {
		// Chama a home
		case R.id.fragment_header_btn_home:
			callHome();
			break;
			// Chama o menu
		case R.id.fragment_header_btn_menu:
			((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
			break;
			// Chama a tela de escolher estação
		case R.id.fragment_generico_ll_btn_origem:
		case R.id.fragment_status_de_voo_txt_origem:
		case R.id.fragment_status_de_voo_txt_origem_nome:
			// Several ids lead to the same call. The view id is passed on so the controller knows
			// whether origin or destination is being picked.
			selectStationController.stationFragment(this, view.getId());
			break;
		case R.id.fragment_generico_ll_btn_destino:
		case R.id.fragment_status_de_voo_txt_destino:
		case R.id.fragment_status_de_voo_txt_destino_nome:
			selectStationController.stationFragment(this, view.getId());
			break;
		// Chama o Calendario
		case R.id.fragment_generico_ll_data_partida:
			selectDateController.actionGetDates(this, view.getId());
			break;
		case R.id.fragment_status_de_voo_frm_origem_destino:
		case R.id.fragment_status_de_voo_txtview_frm_origem_destino:
			StatusVooController.tipoStatusVoo = TipoStatusVoo.ORIGEM_DESTINO;
			setTipoStatusVoo(statusVooController.getTipoStatusVoo());
			break;
		case R.id.fragment_status_de_voo_frm_numero_voo:
		case R.id.fragment_status_de_voo_txtview_frm_numero_voo:
			StatusVooController.tipoStatusVoo = TipoStatusVoo.NUMERO_VOO;
			setTipoStatusVoo(statusVooController.getTipoStatusVoo());
			break;
		case R.id.fragment_status_de_voo_btn_buscar:
			// Verifica se os campos foram todos preenchidos
			if (validarCampos()) {

				// The search is cached before the request is sent, so the next first start
				// restores it even if the request fails.
				this.saveMapCache();

				// Checando se o layout de origem / destino está
				// visível para obter o status por origem e destino
				if (layoutOrigemDestino.getVisibility() == View.VISIBLE) {
					statusVooController.getStatus();
				} else {
					// Caso contrário o status de voo e via numero do voo
					statusVooController.getStatusByNumber();
				}

			} else {
				// Caso contrário exibir mensagem para preenchimento de
				// todos os campos
				DialogUtil.showAlertDialog(fragmentActivityPai, "Azul", fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco));
			}
			break;
		}

		// The soft keyboard is hidden after every click, whichever branch ran.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}



	private void saveMapCache() {

		// This is the static date from SelectDateController. It is formatted with dateFormat so
		// loadMapCache can parse it back.
		String dataDeparturecache = dateFormat.format(SelectDateController.getDataPartida());

		String departureAirportssCache = "";
		String arrivalAirportssCache = "";

		// Verifica se origem e destino foram selecionados
		if (this.origem != null && this.destino != null) {
			// Obtem o codigo do aeroporto de origem
			departureAirportssCache = this.origem.getIATA();

			// Obtem o codigo do aeroporto de destino
			arrivalAirportssCache = this.destino.getIATA();
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put(dateDepartureKeyCache, dataDeparturecache);
		map.put(departureKeyCache, departureAirportssCache);
		map.put(arrivalKeyCache, arrivalAirportssCache);
		// flightNumber is only filled by validarCampos in flight-number mode, so it may be null
		// here.
		map.put(flightNumberKeyCache, this.flightNumber);

		StorageUtil.writeToSharedPreferences(fragmentActivityPai, "FlightStatusSearchCache", map);
	}


	private void loadMapCache(){
		
		Map<String, Object> mapCache= StorageUtil.readFromSharedPreferences(fragmentActivityPai, "FlightStatusSearchCache");
		
		// Each key is handled on its own, so the arbitrary order of the keys does not matter.
		Set<String> keysSet= mapCache.keySet();
		
		//Iterar todas as chaves do map
		for (String key : keysSet) {
			
			if(key.equals(dateDepartureKeyCache)){
				String dateSource= mapCache.get(key).toString();
				try {
					this.dataEscolhida= dateFormat.parse(dateSource);
					
					//Atualizando o selectedDateController
					selectDateController.setDataPartida(this.dataEscolhida);
					
					txtViewDataPartida.setText(dateFormat.format(this.dataEscolhida));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}else if(key.equals(departureKeyCache)){
				// An empty string means no station was saved for this side.
				if(!mapCache.get(key).toString().equals("") && getStation(mapCache.get(key).toString()) != null){
					this.origem= getStation(mapCache.get(key).toString());
					setAirportField(this.origem, txtOrigem, txtOrigemNome);
					
					//Atualiza a estacao de origem
					selectStationController.setOrigem(this.origem);
				}
			}else if(key.equals(arrivalKeyCache)){
				if(!mapCache.get(key).toString().equals("") && getStation(mapCache.get(key).toString()) != null){
					this.destino= getStation(mapCache.get(key).toString());
					setAirportField(this.destino, txtDestino, txtDestinoNome);
					
					//Atualiza a estacao de destino
					selectStationController.setDestino(this.destino);
					
				}
			}
			else if(key.equals(flightNumberKeyCache)){
				// The number is shown in the field but not copied to flightNumber. validarCampos
				// copies it on the next search.
				this.edtNumeroVoo.setText(mapCache.get(key).toString());
			}
		}
	}
	
	/**
	 * Looks up a loaded station by IATA code, ignoring case. Returns null when no station matches.
	 */
	private StationBean getStation(String airportIATA) {
		
		List<StationBean> departures= this.selectStationController.getStations();
		
		for (StationBean station : departures) {
			if(station.getIATA().equalsIgnoreCase(airportIATA)){
				return station;
			}
		}
		return null;
	}

	
	/*
	 * Metodo utilizado para setar as informacoes da estacao no campo selecionado
	 */
	private void setAirportField(StationBean typeFlight, TextView textTypeFight, TextView textTypeFlightName) {
		// Setando o codigo IATA do aeroporto
		textTypeFight.setText(typeFlight.getIATA());
		textTypeFight.setTextColor(getResources().getColor(R.color.azul_escuro));

		// Checando se existe algum nome para o aeroporto
		// Se houver, exibir o mesmo
		if (typeFlight.getName() != "") {
			textTypeFlightName.setText(typeFlight.getName());
		}
		textTypeFlightName.setTextColor(getResources().getColor(R.color.azul_escuro));
		textTypeFlightName.setVisibility(View.VISIBLE);
	}

	/*
	 * Metodo utilizado para setar o tipo de status de voo que o usuário pode selecionar: Origem / Destino ou por número do voo
	 */
	public void setTipoStatusVoo(TipoStatusVoo tipoStatusVoo) {
		if (tipoStatusVoo == TipoStatusVoo.ORIGEM_DESTINO) {
			btnOrigemDestino.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_left_selected_light));
			txtOrigemDestino.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
			btnNumeroVoo.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_right_unselected_light));
			txtFrmNumeroVoo.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
			layoutOrigemDestino.setVisibility(View.VISIBLE);
			layoutNumeroVoo.setVisibility(View.GONE);

			// Verificando se ja foi selecionada alguma origem
			if (SelectStationController.getOrigem() != null) {

				this.origem = SelectStationController.getOrigem();
				setAirportField(origem, txtOrigem, txtOrigemNome);

			}

			// Verificando se ja foi selecionada algum destino
			if (SelectStationController.getDestino() != null) {

				this.destino = SelectStationController.getDestino();
				setAirportField(destino, txtDestino, txtDestinoNome);
			}

		} else {
			btnOrigemDestino.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_left_unselected_light));
			txtOrigemDestino.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
			btnNumeroVoo.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_right_selected_light));
			txtFrmNumeroVoo.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
			layoutOrigemDestino.setVisibility(View.GONE);
			layoutNumeroVoo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every check runs rather than stopping at the first failure. A date is always required. Both
	 * airports are needed in origin/destination mode, and a non-empty number otherwise.
	 */
	public boolean validarCampos() {
		boolean validado = true;

		if (dataEscolhida == null) {

			validado = false;
		}

		if (layoutOrigemDestino.getVisibility() == View.VISIBLE) {

			if (origem == null) {

				validado = false;
			}
			if (destino == null) {

				validado = false;
			}
		} else {

			if (TextUtils.isEmpty(edtNumeroVoo.getText())) {

				validado = false;
			} else {

				// Side effect: a valid entry is copied to flightNumber, which saveMapCache then
				// stores.
				this.flightNumber = edtNumeroVoo.getText().toString();
			}
		}

		return validado;
	}

	// GETTERS and SETTERS
	public Date getDataEscolhida() {
		return dataEscolhida;
	}

	public void setDataEscolhida(Date dataEscolhida) {
		this.dataEscolhida = dataEscolhida;
	}

	public StationBean getOrigemEscolhida() {
		return origem;
	}

	public void setOrigemEscolhida(StationBean origem) {
		this.origem = origem;
	}

	public StationBean getDestinoEscolhido() {
		return destino;
	}

	public void setDestinoEscolhido(StationBean destino) {
		this.destino = destino;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

}
