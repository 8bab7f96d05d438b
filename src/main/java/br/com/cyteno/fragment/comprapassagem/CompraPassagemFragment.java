/*
 * Shows and drives the flight search form: origin, destination, departure and return dates,
 * passenger counts, trip type and payment method. newInstance prepares the three controllers, and
 * onCreateView inflates the layout and asks the station controller for stations. Its callback runs
 * initComponents, which binds the views and fills them from a saved semicolon-separated search,
 * from params, or from the user's home and favourite airports. onClick opens pickers and toggles
 * trip type and payment; on search it validates, may rewrite the saved search and starts an update
 * check. onGetTransactionSuccess then calls CallNextPage, which either opens the update screen or
 * sends analytics and hands the search to the controller.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.activity.UpdateActivity;
import br.com.cyteno.controller.UpdateController;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.bean.webservice.response.GetAppCurrentVersionResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.GoogleAnalytics;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import br.com.cyteno.util.component.Helper;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.piwik.sdk.plugins.CustomDimensions;

/**
 * Classe responsavél por chamar a Fragment de compra
 * 
 */
public class CompraPassagemFragment extends TrackedFragment implements View.OnClickListener {

	private View mainView;
	/**
	 * Last search string written by gravarCache; being static, it is shared by every instance of
	 * this fragment, while initComponents reads the file into a local variable of the same name.
	 */
	private static String compraPassagem;
	private FragmentActivity fragmentActivityPai;
	private CompraPassagemController compraPassagemController;
	private SelectStationController selectStationController;
	private SelectDateController selectDateController;
	private ImageView btnHome;
	private ImageView btnMenu;
	private FrameLayout btnIdaVolta;
	private FrameLayout btnSomenteIda;
	private TextView txtBtnIdaVolta;
	private TextView txtBtnSomenteIda;
	private LinearLayout llOrigem;
	private TextView txtOrigem;
	private TextView txtOrigemNome;
	private LinearLayout llDestino;
	private TextView txtDestino;
	private TextView txtDestinoNome;
	private LinearLayout llDataPartidaRetorno;
	private LinearLayout llDivisorDataPartidaRetorno;
	private LinearLayout llDataPartida;
	private TextView txtDataPartida;
	private LinearLayout llRetorno;
	private LinearLayout llDataRetorno;
	private TextView txtDataRetorno;
	private LinearLayout llPassageiros;
	private TextView edtNumeroAdultos;
	private TextView edtNumeroCriancas;
	private TextView edtNumeroBebes;
	private FrameLayout btnPesquisar;
	private LinearLayout llFormaPagamento;
	/**
	 * Source of the home and favourite airport codes used when no saved search applies.
	 */
	private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
	/**
	 * Pattern "EEE, dd/MM/yyyy" in pt-BR, used to show dates and also to write and parse fields 4,
	 * 5 and 9 of the saved search, so those fields parse back only while both sides use this same
	 * pattern.
	 */
	private DateFormat dateFormat;
	/**
	 * Pattern "dd-MM-yyyy", used only for the departure and return dates sent to Piwik.
	 */
	private DateFormat dateFormatPiwikAnalytics;
	private DateFormat dateFormatGoogleAnalitycs;
	private LinearLayout llFormaPagamentoReais;
	private LinearLayout llFormaPagamentoReaisPontos;
	private LinearLayout llFormaPagamentoPontos;
	private ImageView rdbFormaPagamentoReais;
	private ImageView rdbFormaPagamentoReaisPontos;
	private ImageView rdbFormaPagametoPontos;
	private DateFormat dateFormatDay;
	private UpdateController updateController;
	/**
	 * Set from the version response; when true, CallNextPage opens the update screen instead of
	 * running the search.
	 */
	Boolean updateVersion = false;
	String oldVersionName;
	String newVersionName;
	/**
	 * Midnight of the day the view was built; the expiry and departure checks compare against it,
	 * and gravarCache counts the cache lifetime from it.
	 */
	private Calendar today;
	/**
	 * Counts picker openings plus the applied favourite destination; only while it is zero may
	 * initComponents fill origin and destination from the home and favourite airport codes.
	 */
	int dadosPreferencias = 0;
	/**
	 * Counts picker openings; while zero, initComponents and the round-trip button take values
	 * from the saved search, afterwards from the controllers, so a choice made in a picker is not
	 * overwritten when the view is rebuilt.
	 */
	int dadosCache = 0;
	/**
	 * Trip type as last chosen on this screen; written as field 10 of the saved search.
	 */
	Boolean somenteIda = false;
	/**
	 * True until the saved search has been examined once, so its trip type and payment method are
	 * applied only on the first build of this instance.
	 */
	Boolean getCache = true;
	/**
	 * Internal-storage file name holding the saved search.
	 */
	private static String CACHE_COMPRA_PASSAGEM = "cache_compra_passagem";

	/**
	 * Saved search split on ';': 0 origin code, 1 origin name, 2 destination code, 3 destination
	 * name, 4 departure, 5 return text, 6 adults, 7 children, 8 infants, 9 expiry, 10 one-way
	 * flag, 11 payment method; null when no file exists.
	 */
	private String[] response;

	/**
	 * Método que cria uma instancia da Fragment
	 * 
	 * @return Instancia de CompraPassagemFragment
	 */
	public static CompraPassagemFragment newInstance() {
		CompraPassagemFragment compraPassagemFragment = new CompraPassagemFragment();
		// Calls newInstance on each controller before any view exists; onCreateView later
		// retrieves them through getInstance.
		CompraPassagemController.newInstance();
		SelectStationController.newInstance();
		SelectDateController.newInstance();
		
		// Null params make initComponents take the saved-search and user-preference path rather
		// than the params path.
		compraPassagemFragment.setParams(null);
		return compraPassagemFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Returns no view when building fails. In that case the activity is finished
		// and the app restarts from the splash screen as a new task.
		View view = null;
		// Read first because the catch block, the click handlers and the storage calls all use it.
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_compra_passagem, container, false);
			updateController = new UpdateController(this);
			compraPassagemController = CompraPassagemController.getInstance();
			selectStationController = SelectStationController.getInstance();
			selectDateController = SelectDateController.getInstance();
			// Called before the payment-method visibility check and before initComponents reads
			// the controller's values.
			compraPassagemController.initFields();
			
			// Truncated to midnight so comparisons with dates parsed from "dd/MM/yyyy" text, which
			// are also at midnight, work on whole days.
			today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.clear(Calendar.AM_PM); 
			today.clear(Calendar.MINUTE);
			today.clear(Calendar.SECOND);
			today.clear(Calendar.MILLISECOND);
						
			Locale BRAZIL = new Locale("pt", "BR");
			
			dateFormat = new SimpleDateFormat("EEE, dd/MM/yyyy", BRAZIL);	
			
			dateFormatDay = new SimpleDateFormat("EEE", BRAZIL);
			dateFormatGoogleAnalitycs = new SimpleDateFormat("dd/MM/yyyy", BRAZIL);
			dateFormatPiwikAnalytics = new SimpleDateFormat("dd-MM-yyyy", BRAZIL);
			// Only the payment block is looked up here; every other view is bound in
			// initComponents inside the callback, so those fields stay null until it runs.
			llFormaPagamento = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_ll_forma_pagamento);						
			llFormaPagamento.setVisibility(View.GONE);
			if (compraPassagemController.isBuyPointsEnabled())
				llFormaPagamento.setVisibility(View.VISIBLE);

			// initComponents runs in this callback, after the station request, because it resolves
			// airport names and params codes from the station list. When the callback reports
			// true, already-filled date texts are made visible.
			selectStationController.actionGetStations(this, new CallBack<Boolean>() {
				@Override
				public void executeTask(Boolean object) {
					initComponents();
					
					if (object) {
						if (txtDataPartida.getText().toString() != "" && txtDataRetorno.getText().toString() != "") {
							txtDataPartida.setVisibility(View.VISIBLE);
							txtDataRetorno.setVisibility(View.VISIBLE);
						}
						if (txtDataPartida.getText().toString() != "") {
							txtDataPartida.setVisibility(View.VISIBLE);
						}					
						
					}					
				}
			});
			// Assigned last, so a failure in any earlier step leaves the method returning null.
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

	/**
	 * Binds every view, makes this fragment their click listener and fills the form. With no
	 * params it reads the saved search, deletes it when stale, and takes each value from the saved
	 * search while dadosCache is zero, from the user's airports while dadosPreferencias is zero,
	 * or else from the controllers. With params it overrides only the values present there. Must
	 * run after mainView is inflated and the station list is available.
	 */
	private void initComponents() {
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
		btnIdaVolta = (FrameLayout) mainView.findViewById(R.id.fragment_compra_passagem_btn_ida_volta);
		txtBtnIdaVolta = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txtview_btn_ida_volta);
		btnSomenteIda = (FrameLayout) mainView.findViewById(R.id.fragment_compra_passagem_btn_somente_ida);
		txtBtnSomenteIda = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txtview_btn_somente_ida);
		llOrigem = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_origem);
		llDestino = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_destino);
		llDataPartidaRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_ll_data_partida_retorno);
		llDivisorDataPartidaRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_ll_divisor_data_partida_retorno);
		llDataPartida = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_data_partida);
		llRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_retorno);
		llDataRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_data_retorno);
		llPassageiros = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_ll_passageiros);
		edtNumeroAdultos = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_edttext_numero_adultos);
		edtNumeroCriancas = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_edttext_numero_criancas);
		edtNumeroBebes = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_edttext_numero_bebes);
		btnPesquisar = (FrameLayout) mainView.findViewById(R.id.fragment_compra_passagem_btn_pesquisar);
		txtOrigem = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txt_origem);
		txtOrigemNome = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txt_origem_nome);
		txtDestino = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txt_destino);
		txtDestinoNome = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txt_destino_nome);
		txtDataPartida = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txt_dia_ida);
		txtDataRetorno = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_txt_dia_retorno);
		llFormaPagamentoReais = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_ll_forma_pagamento_reais);
		llFormaPagamentoReaisPontos = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_ll_forma_pagamento_reais_pontos);
		llFormaPagamentoPontos = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_ll_forma_pagamento_pontos);
		rdbFormaPagamentoReais = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_rdb_forma_pagamento_reais);
		rdbFormaPagamentoReaisPontos = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_rdb_forma_pagamento_reais_pontos);
		rdbFormaPagametoPontos = (ImageView) mainView.findViewById(R.id.fragment_compra_passagem_rdb_forma_pagamento_pontos);
		

		btnHome.setOnClickListener(this);
		btnMenu.setOnClickListener(this);				
		btnIdaVolta.setOnClickListener(this);
		txtBtnIdaVolta.setOnClickListener(this);
		btnSomenteIda.setOnClickListener(this);
		txtBtnSomenteIda.setOnClickListener(this);
		llOrigem.setOnClickListener(this);
		llDestino.setOnClickListener(this);
		llDataPartida.setOnClickListener(this);
		llDataRetorno.setOnClickListener(this);
		llPassageiros.setOnClickListener(this);
		btnPesquisar.setOnClickListener(this);
		llFormaPagamentoReais.setOnClickListener(this);
		llFormaPagamentoReaisPontos.setOnClickListener(this);
		llFormaPagamentoPontos.setOnClickListener(this);
		
		// Starts from the round-trip layout; setTipoCompraPassagem below collapses it when the
		// trip is one-way.
		llDivisorDataPartidaRetorno.setVisibility(View.VISIBLE);
		llDataPartidaRetorno.setWeightSum(3);
		llRetorno.setVisibility(View.VISIBLE);
		
		if (getParams() == null){
			// Marks a normal search, as opposed to the params path below, which sets this flag to
			// true.
			compraPassagemController.setByFareHunter(false);
			String compraPassagem = StorageUtil.readFromFileInInternalStorage(fragmentActivityPai,CACHE_COMPRA_PASSAGEM);
		
			// A null read leaves response null, which skips every saved-search branch that
			// follows.
			response = compraPassagem != null?StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, CACHE_COMPRA_PASSAGEM).split(";"): null;
			// length > 1 rejects a file without separators; getCache limits this block to the
			// first build of this instance.
			if (response !=null && response.length > 1 && getCache){				
				
				// With expiry at midnight of day D, the entry survives while today is D or
				// earlier, because after is strict, and is deleted from D+1; a departure dated
				// today likewise keeps it.
				Date dttNow = today.getTime();
				
				Date dataCache = null;
				Date dataPartida = null;
				try {
					// Field 9 is the expiry written by gravarCache and field 4 the departure, both
					// in dateFormat.
					dataCache = dateFormat.parse(response[9]);
					dataPartida = dateFormat.parse(response[4]);					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Descarta o cache vencido ou com data de partida ja passada
				if ((dttNow.after(dataCache) || dttNow.after(dataPartida)))					
						StorageUtil.deleteFileInternalStorage(fragmentActivityPai, CACHE_COMPRA_PASSAGEM);
				else {
				
				// parseBoolean is true only for "true" in any case; any other text keeps the trip
				// type already in the controller.
				if (Boolean.parseBoolean(response[10].toString())){
					setTipoCompraPassagem(TipoCompraPassagem.SOMENTE_IDA);
					somenteIda = true;
				}
				
				// Money is set first, so it stays selected when points buying is disabled or the
				// entry has only 11 fields.
				compraPassagemController.setFormaPagamentoReais();

                // Field 11 is read only when present; valueOf throws IllegalArgumentException for
                // a name not in PaymentMethodEnum.
                if (compraPassagemController.isBuyPointsEnabled() && response.length > 11) {
                    switch (CompraPassagemController.PaymentMethodEnum.valueOf(response[11])) {
                        case MONEY:
                            compraPassagemController.setFormaPagamentoReais();
                            break;
                        case MONEY_AND_POINTS:
                            compraPassagemController.setFormaPagamentoReaisMaisPontos();
                            break;
                        case POINTS:
                            compraPassagemController.setFormaPagamentoPontos();
                            break;
                        default:
                            break;
                    }
                }
				}
				// Cleared even when the entry was deleted, so trip type and payment are not taken
				// from the file on later builds.
				getCache = false;
			}
				
			// Restyles the trip-type buttons and payment radios from whatever the controller now
			// holds, whether it came from the saved search or not.
			setTipoCompraPassagem(compraPassagemController.getTipoCompraPassagem());
			setFormaPagamento();
            // Read again because the expiry check above may have deleted the file, in which case
            // response becomes null and the controllers' values are used.
            compraPassagem = StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, CACHE_COMPRA_PASSAGEM);
			response = compraPassagem != null? StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, CACHE_COMPRA_PASSAGEM).split(";"): null;
	
			// Origin priority: saved search while no picker has been opened, then the home airport
			// while preferences still apply, then the controller's current origin.
			if (response != null && response.length > 1 && dadosCache == 0) {
				txtOrigem.setText(response[0]);
				txtOrigemNome.setText(response[1]);
				 
        		setOrigem(response[0], response[1]);        
        		
        		setOrigemVisible(); 
			}
			else if (user.getAgentBean().getHomeAirportCode() != null && dadosPreferencias == 0 ) {
				// The home airport's name is looked up from the loaded stations through
				// getDepartureName.
				txtOrigem.setText(user.getAgentBean().getHomeAirportCode());
				txtOrigemNome.setText(selectStationController.getDepartureName(user.getAgentBean().getHomeAirportCode()));
				
				setOrigem(txtOrigem.getText().toString(), txtOrigemNome.getText().toString());
				
				setOrigemVisible();
			} else 	if (selectStationController.getOrigem() != null) {				
				txtOrigem.setText(selectStationController.getOrigem().getIATA());
				// A name such as "City - Airport" splits into "City " and " Airport", and only the
				// second part, " Airport", is shown; a name without a hyphen is shown whole.
				txtOrigemNome.setText(selectStationController.getOrigem().getName().split("-").length > 1 ? 
						    			selectStationController.getOrigem().getName().split("-")[1] : 
						    				selectStationController.getOrigem().getName());
				
				setOrigemVisible();
			}
			
			// Destination follows the same priority as origin, with the first favourite airport in
			// place of the home airport.
			if (response != null && response.length > 1  && dadosCache == 0) {
				txtDestino.setText(response[2]);
				txtDestinoNome.setText(response[3]);
				setDestino(response[2], response[3]);
				setDestinoVisible();				
			}
			else {
				if (user.getAgentBean().getFavoriteAirportCode1() != null && dadosPreferencias == 0) {				
					txtDestino.setText(user.getAgentBean().getFavoriteAirportCode1());
					txtDestinoNome.setText(selectStationController.getDepartureName(user.getAgentBean().getFavoriteAirportCode1()));
					setDestino(txtDestino.getText().toString(), txtDestinoNome.getText().toString());
					setDestinoVisible();
					// Applying the favourite destination counts as a use of preferences, so
					// neither it nor the home origin is applied again on the next build.
					dadosPreferencias++;
				} 
				else if (selectStationController.getDestino() != null) {				
					txtDestino.setText(selectStationController.getDestino().getIATA());
					
					txtDestinoNome.setText(selectStationController.getDestino().getName().split("-").length > 1 ? 
			    			selectStationController.getDestino().getName().split("-")[1] : 
			    				selectStationController.getDestino().getName());	
																			
					setDestinoVisible();
				}
			}

			// Static flag on SelectDateController, switched off here before the dates are filled.
			SelectDateController.useRangeDate = false;
			
			// The saved departure is shown as the stored text and also parsed into the controller;
			// a parse failure leaves the controller's departure null while the text still shows.
			if (response != null && response.length > 1 && dadosCache == 0) {
				Date dataPartida = null;
				try {
					dataPartida = dateFormat.parse(response[4]);					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				txtDataPartida.setText(response[4]);				
				txtDataPartida.setTextColor(getResources().getColor(R.color.azul_escuro));
				selectDateController.setDataPartida(dataPartida);
			} else {				
				 // Empty text when the controller has no departure.
				 txtDataPartida.setText(selectDateController.getDataPartida() == null ? "" : dateFormat.format(selectDateController.getDataPartida()));		
				 txtDataPartida.setTextColor(getResources().getColor(R.color.azul_escuro));
				 // Loads the saved departure into the controller without changing the shown text,
				 // only while getCache is still true.
				 if (response != null && response.length > 1 && getCache){					    
					    Date dataPartida = null;
						try {
							dataPartida = dateFormat.parse(response[4]);					
						} catch (ParseException e) {
							e.printStackTrace();
						}						
						selectDateController.setDataPartida(dataPartida);
				 }
			}

			// The saved return date is used only for round-trip entries; for one-way entries field
			// 5 is empty, so the controller's return date is shown instead.
			if (response != null && response.length > 1 && dadosCache == 0 && !Boolean.parseBoolean(response[10].toString())) {
				Date dataRetorno = null;
				try {
					dataRetorno = dateFormat.parse(response[5]);	
					
					
				} catch (ParseException e) {
					e.printStackTrace();
				}				
				
				txtDataRetorno.setText(response[5]);
				txtDataRetorno.setTextColor(getResources().getColor(R.color.azul_escuro));
				selectDateController.setDataRetorno(dataRetorno);
			} else {
				txtDataRetorno.setText(selectDateController.getDataRetorno() == null ? "" : dateFormat.format(selectDateController.getDataRetorno()));
				txtDataRetorno.setTextColor(getResources().getColor(R.color.azul_escuro));
			}
	
			if (response != null && response.length > 1 && dadosCache == 0) {
				// Counts are stored as plain numbers and shown zero-padded to two digits, so 1
				// becomes "01"; parseShort throws NumberFormatException on a non-numeric field.
				short numeroAdultos = Short.parseShort(response[6]);
				edtNumeroAdultos.setText(String.format("%02d", numeroAdultos));
				compraPassagemController.setNumeroAdultos(numeroAdultos);
			} else {
				edtNumeroAdultos.setText(String.format("%02d", compraPassagemController.getNumeroAdultos()));
			}
	
			if (response != null && response.length > 1 && dadosCache == 0) {
				short numeroCriancas = Short.parseShort(response[7]);
				edtNumeroCriancas.setText(String.format("%02d", numeroCriancas));
				compraPassagemController.setNumeroCriancas(numeroCriancas);
			} else {
				edtNumeroCriancas.setText(String.format("%02d", compraPassagemController.getNumeroCriancas()));	
			}
			
			
			// Colour comes from the shown text: "00" parses to 0 and is grey, any positive count
			// is dark blue.
			if(Integer.parseInt(edtNumeroCriancas.getText().toString()) > 0){
				
				edtNumeroCriancas.setTextColor(getResources().getColor(R.color.azul_escuro));
				
			}else{
				
				edtNumeroCriancas.setTextColor(getResources().getColor(R.color.gray));		
			
				
			}
			
	
			if (response != null && response.length > 1 && dadosCache == 0) {
				short numeroBebes = Short.parseShort(response[8]);
				edtNumeroBebes.setText(String.format("%02d", numeroBebes));
				compraPassagemController.setNumeroBebes(numeroBebes);
			} else {
				edtNumeroBebes.setText(String.format("%02d", compraPassagemController.getNumeroBebes()));	
			}
			
			// Same grey-for-zero rule as for children.
			if(Integer.parseInt(edtNumeroBebes.getText().toString())  > 0){
				
				edtNumeroBebes.setTextColor(getResources().getColor(R.color.azul_escuro));
				
			}else{
				
				edtNumeroBebes.setTextColor(getResources().getColor(R.color.gray));		
				
				
			}
								
		} else {
			// Params path: the search is flagged, starts as one-way with money payment, and each
			// value present in params overrides those defaults.
			compraPassagemController.setByFareHunter(true);
			compraPassagemController.setFormaPagamentoReais();
			setTipoCompraPassagem(TipoCompraPassagem.SOMENTE_IDA);
			somenteIda = true;
			setFormaPagamento();
			if (getParams().containsKey("DepartureStation1")) {
				// Case-insensitive match on the station code; when nothing matches, whatever text
				// txtOrigem already holds is stored as the origin.
				for(StationBean station: SelectStationController.getInstance().getStations()){
					if (station.getIATA().equalsIgnoreCase(getParams().get("DepartureStation1"))) {
						txtOrigem.setText(station.getIATA());
						txtOrigemNome.setText(station.getName());	
						break;
					}						
				}
				setOrigem(txtOrigem.getText().toString(), txtOrigemNome.getText().toString());  
				setOrigemVisible();			
			}
			
			if (getParams().containsKey("ArrivalStation1")){
				for(StationBean station: SelectStationController.getInstance().getStations()){
					if (station.getIATA().equalsIgnoreCase(getParams().get("ArrivalStation1"))) {
						txtDestino.setText(station.getIATA());
						txtDestinoNome.setText(station.getName());	
						break;
					}						
				}
			
				// Same as for origin: an unmatched code stores the text txtDestino already holds.
				setDestino(txtDestino.getText().toString(), txtDestinoNome.getText().toString());
				setDestinoVisible();
								
			}
			if (getParams().containsKey("DepartureDate1")){				
				try {
					// Params dates use "yyyy/MM/dd HH:mm" in the default locale and are shown in
					// dateFormat; a parse error goes to Helper.getError and leaves the date unset.
					Date departureDate1 =  new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(getParams().get("DepartureDate1"));
					txtDataPartida.setText(dateFormat.format(departureDate1));				
					txtDataPartida.setTextColor(getResources().getColor(R.color.azul_escuro));
					selectDateController.setDataPartida(departureDate1);
				} catch (ParseException e) {
					Helper.getError(fragmentActivityPai, e);
				}
				 
			}
			
			if (getParams().containsKey("DepartureDate2")){
				// A second date turns the search into a round trip.
				setTipoCompraPassagem(TipoCompraPassagem.IDA_E_VOLTA);
				somenteIda = false;
				try {
					Date departureDate2 =  new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(getParams().get("DepartureDate2"));
					txtDataRetorno.setText(dateFormat.format(departureDate2));				
					txtDataRetorno.setTextColor(getResources().getColor(R.color.azul_escuro));
				    selectDateController.setDataRetorno(departureDate2);
				} catch (ParseException e) {
					Helper.getError(fragmentActivityPai, e);
				}
				
			}
			
			if (getParams().containsKey("PaymentOption")){
				String paymentOption = getParams().get("PaymentOption");
				// Codes "1", "2" and "3" map to money, money plus points and points; any other
				// value keeps the money default set above.
				if (paymentOption.equals("1")){
					compraPassagemController.setFormaPagamentoReais();
				} else if (paymentOption.equals("2")) {
					compraPassagemController.setFormaPagamentoReaisMaisPontos();
				} else if (paymentOption.equals("3")) {
					compraPassagemController.setFormaPagamentoPontos();
				}
			}
		}
	}

	/**
	 * Dispatches by view id. Opening a station, date or passenger picker increments
	 * dadosPreferencias and dadosCache, so the next rebuild shows the controllers' values. The
	 * keyboard is hidden after every click, whichever branch ran.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_menu:
			((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
			break;
		case R.id.fragment_generico_ll_btn_origem:
		case R.id.fragment_compra_passagem_txt_origem:
		case R.id.fragment_compra_passagem_txt_origem_nome:
			dadosPreferencias++;
			dadosCache++;
			// The view id tells the station controller which field is being chosen.
			selectStationController.stationFragment(this, v.getId());
			break;
		case R.id.fragment_generico_ll_btn_destino:
		case R.id.fragment_compra_passagem_txt_destino:
		case R.id.fragment_compra_passagem_txt_destino_nome:
			dadosPreferencias++;
			dadosCache++;
			selectStationController.stationFragment(this, v.getId());
			break;
		case R.id.fragment_generico_ll_data_partida:
		case R.id.fragment_compra_passagem_txt_ida:
		case R.id.fragment_compra_passagem_txt_dia_ida:
			dadosPreferencias++;
			dadosCache++;
			selectDateController.actionGetDates(this, v.getId());
			break;
		case R.id.fragment_generico_ll_data_retorno:
		case R.id.fragment_compra_passagem_txt_retorno:
		case R.id.fragment_compra_passagem_txt_dia_retorno:
			dadosPreferencias++;
			dadosCache++;
			selectDateController.actionGetDates(this, v.getId());
			break;
		case R.id.fragment_compra_passagem_btn_ida_volta:
		case R.id.fragment_compra_passagem_txtview_btn_ida_volta:
			// Restores the saved return date when switching back to round trip, only while the
			// saved search still applies and was itself a round trip.
			if (response != null && response.length > 1 && dadosCache == 0 && !Boolean.parseBoolean(response[10].toString())) {
				Date dataRetorno = null;
				try {				
					dataRetorno = dateFormat.parse(response[5]);
				} catch (ParseException e) {
					e.printStackTrace();
				}		
				txtDataRetorno.setText(response[5]);
				txtDataRetorno.setTextColor(getResources().getColor(R.color.azul_escuro));
				selectDateController.setDataRetorno(dataRetorno);
			}
			setTipoCompraPassagem(TipoCompraPassagem.IDA_E_VOLTA);
			somenteIda = false;
			break;
		case R.id.fragment_compra_passagem_btn_somente_ida:
		case R.id.fragment_compra_passagem_txtview_btn_somente_ida:
			setTipoCompraPassagem(TipoCompraPassagem.SOMENTE_IDA);
			// One-way clears the controller's return date first, so the text set below is always
			// empty.
			selectDateController.setDataRetorno(null);
			txtDataRetorno.setText(selectDateController.getDataRetorno() == null ? "" : dateFormat.format(selectDateController.getDataRetorno()));
			somenteIda = true;
			break;
		case R.id.fragment_compra_passagem_ll_passageiros:
			dadosPreferencias++;
			dadosCache++;
			// Opens the passenger screen with no params.
			callFragment(new CompraPassagemInclusaoPassageirosFragment(), null);
			break;
		case R.id.fragment_compra_passagem_ll_forma_pagamento_reais:
			// Radio images are set directly here; setFormaPagamento sets the same images from the
			// controller's state when the form is rebuilt.
			rdbFormaPagamentoReais.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_checked));
			rdbFormaPagamentoReaisPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagametoPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			compraPassagemController.setFormaPagamentoReais();
			break;
		case R.id.fragment_compra_passagem_ll_forma_pagamento_reais_pontos:
			rdbFormaPagamentoReais.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagamentoReaisPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_checked));
			rdbFormaPagametoPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			compraPassagemController.setFormaPagamentoReaisMaisPontos();
			break;
		case R.id.fragment_compra_passagem_ll_forma_pagamento_pontos:
			rdbFormaPagamentoReais.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagamentoReaisPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagametoPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_checked));
			compraPassagemController.setFormaPagamentoPontos();
			break;
		case R.id.fragment_compra_passagem_btn_pesquisar:
			// Search requires connectivity and a valid form; the saved search is rewritten only
			// when the BUY_TICKET_ENABLE_CACHE setting parses as true, and the update check runs
			// after that.
			if (Generico.isOnline(fragmentActivityPai)) {
				
					if (compraPassagemController.isValided()){
						Boolean enableCache = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_ENABLE_CACHE.toString())); 								
						if (enableCache)
							gravarCache();							
						updateController.actionVerifyUpdate(fragmentActivityPai);
						
					} else {
						DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco));
					}			
			} else {
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.erro_sem_conexao_internet);
			}
			break;
		default:
			break;
		}	
		
		hideKeyboard();	
	}
	
	/**
	 * Replaces the saved search with the current form as 12 ';'-separated fields, in the order
	 * initComponents reads them. The expiry is today plus BUY_TICKET_DAYS_TO_CACHE days: with 7,
	 * it is the midnight seven days later, formatted like the other dates. Expects origin,
	 * destination and departure to be set, as they are after isValided; parseInt throws if the
	 * setting is not a number.
	 */
	public void gravarCache(){
		StorageUtil.deleteFileInternalStorage(fragmentActivityPai, CACHE_COMPRA_PASSAGEM);
		int daysToCache= Integer.parseInt(CacheData.getConfigurationValue(ConfiguracaoEnum.BUY_TICKET_DAYS_TO_CACHE.toString())); //Lendo a partir do sistema de configurações.						
		Calendar dataCache =(Calendar) today.clone();
		dataCache.add(Calendar.DATE, daysToCache);
		// Fields are split on ';' when read back, so a station name containing ';' would shift
		// every later field; the return field is copied from the text view and is empty for
		// one-way.
		compraPassagem = selectStationController.getOrigem().getIATA() + ";" + selectStationController.getOrigem().getName() + ";" + 
				selectStationController.getDestino().getIATA() + ";" + selectStationController.getDestino().getName() + ";" + 
				dateFormat.format(selectDateController.getDataPartida()) + ";" + txtDataRetorno.getText().toString() + ";" + 
				compraPassagemController.getNumeroAdultos() + ";" + compraPassagemController.getNumeroCriancas() + ";" +
				compraPassagemController.getNumeroBebes()+ ";" +dateFormat.format(dataCache.getTime()) + ";" + somenteIda + ";" + compraPassagemController.getPaymentMethod();
		StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, CACHE_COMPRA_PASSAGEM, compraPassagem);						
	}

	/**
	 * Builds a station holding only code and name and stores it as the controller's origin, so
	 * text-derived values reach the controller.
	 */
	public void setOrigem(String iata, String name) {
		StationBean stationBeanOrigem = new StationBean();
		stationBeanOrigem.setIATA(iata);
		stationBeanOrigem.setName(name);		
		selectStationController.setOrigem(stationBeanOrigem);
	}
	
	/**
	 * Same as setOrigem, for the destination.
	 */
	public void setDestino(String iata, String name) {
		StationBean stationBeanDestino = new StationBean();
		stationBeanDestino.setIATA(iata);
		stationBeanDestino.setName(name);
		selectStationController.setDestino(stationBeanDestino);
	}

	/**
	 * Dark text and a visible name mark the field as filled.
	 */
	public void setOrigemVisible() {
		txtOrigem.setTextColor(getResources().getColor(R.color.azul_escuro));
		txtOrigemNome.setVisibility(View.VISIBLE);
	}

	public void setDestinoVisible() {
		txtDestino.setTextColor(getResources().getColor(R.color.azul_escuro));
		txtDestinoNome.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the trip type in the controller, then restyles from the value the controller returns,
	 * so it needs the views bound by initComponents. It also sets the static
	 * SelectDateController.somenteIda, which sendPiwikAnalytics reads. Round trip shows the return
	 * column with weight sum 3; one-way makes it INVISIBLE and uses weight sum 1.
	 */
	public void setTipoCompraPassagem(TipoCompraPassagem tipoCompraPassagem) {
		compraPassagemController.setTipoCompraPassagem(tipoCompraPassagem);
		if (compraPassagemController.getTipoCompraPassagem() == TipoCompraPassagem.IDA_E_VOLTA) {
			SelectDateController.somenteIda = false;
			btnIdaVolta.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_left_selected_light));
			txtBtnIdaVolta.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
			btnSomenteIda.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_right_unselected_light));
			txtBtnSomenteIda.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
			llDivisorDataPartidaRetorno.setVisibility(View.VISIBLE);
			llDataPartidaRetorno.setWeightSum(3);
			llRetorno.setVisibility(View.VISIBLE);
			txtDataRetorno.setVisibility(View.VISIBLE);
		} else {
			SelectDateController.somenteIda = true;
			btnIdaVolta.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_left_unselected_light));
			txtBtnIdaVolta.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);
			btnSomenteIda.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_right_selected_light));
			txtBtnSomenteIda.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);
			llDivisorDataPartidaRetorno.setVisibility(View.GONE);
			llDataPartidaRetorno.setWeightSum(1);
			llRetorno.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Remove o teclado
	 */
	private void hideKeyboard(){
		// Hides the soft keyboard only when the activity has a focused view to take the window
		// token from.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(fragmentActivityPai.getCurrentFocus() != null){
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}	
	
	
	/**
	 * Records the latest version, whether an update is required and the current version name, then
	 * continues to CallNextPage.
	 */
	public void onGetTransactionSuccess(GetAppCurrentVersionResponse resultadoResponse, String oldVersionName) {
		newVersionName = resultadoResponse.getLatestVersion();
		updateVersion = resultadoResponse.getUpdate();
		this.oldVersionName = oldVersionName;
		CallNextPage();
	}

	/**
	 * Either opens UpdateActivity with both version names, or completes the search: Piwik
	 * dimensions first, then the session time reset and the controller's actionClear, then a
	 * Google Analytics event.
	 */
	public void CallNextPage() {
		if (updateVersion) {
			Intent i = new Intent(fragmentActivityPai, UpdateActivity.class);
			i.putExtra("oldVersionName", oldVersionName);
			i.putExtra("newVersionName", newVersionName);	
			startActivity(i);
		} else {	
			sendPiwikAnalytics();
			CompraPassagemController.setSessionTimeMillis(0L);
			compraPassagemController.actionClear(this);
			
			//Google Analytics - Evento de Click em "Pesquisar Passagem"
			String category = getString(R.string.google_analytics_event_tracker_category_comprar_passagens);
			// The action is the text of the selected trip-type button; the label joins the codes,
			// so origin AAA and destination BBB give "AAA -> BBB".
			String action = compraPassagemController.getTipoCompraPassagem() == TipoCompraPassagem.IDA_E_VOLTA ? txtBtnIdaVolta.getText().toString() : txtBtnSomenteIda.getText().toString();
			String label = String.format("%s -> %s", txtOrigem.getText().toString(), txtDestino.getText().toString());
			new GoogleAnalytics(fragmentActivityPai).sendEventTracking(category, action, label);
		}
	}

	/**
	 * Collects the search into Piwik custom dimensions: both codes, departure as dd-MM-yyyy,
	 * return only for round trips, the adult count always, child and infant counts only when above
	 * zero, then payment and trip-type labels.
	 */
	private void sendPiwikAnalytics() {
		CustomDimensions customDimensions = new CustomDimensions();
		customDimensions.set(PiwikAnalytics.SEARCH_DEPARTURE, txtOrigem.getText().toString());
		customDimensions.set(PiwikAnalytics.SEARCH_ARRIVAL, txtDestino.getText().toString());
		customDimensions.set(PiwikAnalytics.SEARCH_DEPARTURE_DATE, dateFormatPiwikAnalytics.format(selectDateController.getDataPartida()));
		
		// The return date is formatted only when the static flag says round trip.
		if (!SelectDateController.somenteIda) 
			customDimensions.set(PiwikAnalytics.SEARCH_ARRIVAL_DATE, dateFormatPiwikAnalytics.format(selectDateController.getDataRetorno()));
		
		customDimensions.set(PiwikAnalytics.SEARCH_QTY_ADT, String.valueOf(compraPassagemController.getNumeroAdultos()));

		if (compraPassagemController.getNumeroCriancas() > 0)
			customDimensions.set(PiwikAnalytics.SEARCH_QTY_CHD, String.valueOf(compraPassagemController.getNumeroCriancas()));

		if (compraPassagemController.getNumeroBebes() > 0)
			customDimensions.set(PiwikAnalytics.SEARCH_QTY_INF, String.valueOf(compraPassagemController.getNumeroBebes()));

		if (compraPassagemController.getPaymentMethod() == CompraPassagemController.PaymentMethodEnum.MONEY)
			customDimensions.set(PiwikAnalytics.SEARCH_TYPE_PAYMENT, getString(R.string.analytics_event_tracker_search_money));
		else if (compraPassagemController.getPaymentMethod() == CompraPassagemController.PaymentMethodEnum.MONEY_AND_POINTS)
			customDimensions.set(PiwikAnalytics.SEARCH_TYPE_PAYMENT, getString(R.string.analytics_event_tracker_search_money_points));
		else if (compraPassagemController.getPaymentMethod() == CompraPassagemController.PaymentMethodEnum.POINTS)
			customDimensions.set(PiwikAnalytics.SEARCH_TYPE_PAYMENT, getString(R.string.analytics_event_tracker_search_points));
		
		if (SelectDateController.somenteIda) 
			customDimensions.set(PiwikAnalytics.SEARCH_TYPE_TRIP, getString(R.string.analytics_event_tracker_search_one_way));
		else 
			customDimensions.set(PiwikAnalytics.SEARCH_TYPE_TRIP, getString(R.string.analytics_event_tracker_search_round_trip));
			
		new PiwikAnalytics(fragmentActivityPai).setCustomDimension(customDimensions);
	}
	
	/**
	 * Sets the three radio images from the controller's payment method; a value outside the three
	 * cases leaves them unchanged.
	 */
	private void setFormaPagamento() {
		switch (compraPassagemController.getPaymentMethod()) {
		case MONEY:
			rdbFormaPagamentoReais.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_checked));
			rdbFormaPagamentoReaisPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagametoPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			break;
		case MONEY_AND_POINTS:
			rdbFormaPagamentoReais.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagamentoReaisPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_checked));
			rdbFormaPagametoPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			break;
		case POINTS:
			rdbFormaPagamentoReais.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagamentoReaisPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_unchecked));
			rdbFormaPagametoPontos.setImageDrawable(getResources().getDrawable(R.drawable.ic_radio_button_checked));
			break;
		default:
			break;
		}
	}
}
