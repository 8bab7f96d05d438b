/*
 * Screen for registering a fare alert. The user picks origin, destination, a departure date and an
 * optional return date, and sets a price ceiling in money or in points on a seek bar, then the
 * screen sends a SearchMinimumPriceRequest through CacadorTarifasController. Chosen stations and
 * dates live in SelectStationController and SelectDateController, which this screen reads when it
 * binds its views and clears after a successful registration. onCreateView inflates the layout,
 * asks for stations and calls initComponents, which wires every listener to this instance. A
 * two-row list opens either the registered fares, fetched from the server, or an explanation
 * screen.
 */
package br.com.cyteno.fragment.cacadortarifas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.FareHunterAdapter;
import br.com.cyteno.controller.cacadortarifas.CacadorTarifasController;
import br.com.cyteno.controller.components.SelectDateController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.model.bean.dto.FareHunterDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCompraPassagem;
import br.com.cyteno.model.ws.tam.request.farehunter.GetDeviceMinimumPricesRequest;
import br.com.cyteno.model.ws.tam.request.farehunter.SearchMinimumPriceRequest;
import br.com.cyteno.model.ws.tam.response.farehunter.GetDeviceMinimumPricesResponse;
import br.com.cyteno.model.ws.tam.response.farehunter.SearchMinimumPriceResponse;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the click, seek bar, list item and radio group listener, so every view event
 * on the screen is dispatched through the callbacks of this one instance.
 */
public class CacadorTarifasFragment extends TrackedFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener , AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private View mainView;
	private Button btnCadastrar;
	private LinearLayout llOrigem;
	private LinearLayout llDestino;
	private LinearLayout llDataPartida;
	private LinearLayout llDataRetorno;
	private LinearLayout llDataPartidaRetorno;
	private LinearLayout llDivisorDataPartidaRetorno;
	private LinearLayout llPassageiros;
	private LinearLayout llRetorno;
	private ImageView btnMenu;
	private FragmentActivity fragmentActivityPai;
	private ImageView btnHome;
	private FrameLayout btnIdaVolta;
	private TextView txtBtnIdaVolta;
	private FrameLayout btnSomenteIda;
	private TextView txtBtnSomenteIda;
	private SeekBar seekBar;

	private TextView txtOrigem;
	private TextView txtOrigemNome;
	private TextView txtDestino;
	private TextView txtDestinoNome;
	private TextView txtDataPartida;
	private TextView txtDataRetorno;

	private SelectStationController selectStationController;
	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView assigns it from
	 * CacadorTarifasController.getInstance().
	 */
	private static CacadorTarifasController cacadorTarifasController;
	private NumberFormat decimalFormat;
	private Calendar today;
	private DateFormat dateFormat;
	private DateFormat dateFormatCacadorTarifas;
	private String mensagemErro;
	/**
	 * Replaced in onCreateView by SelectDateController.getInstance(), so this initial object is
	 * only used before the view is built.
	 */
	private SelectDateController selectDateController = new SelectDateController();
	private ProgressDialog progressDialog;
	/**
	 * Seek bar progress is snapped to multiples of this value in onProgressChanged.
	 */
	private int seekBarStep = 10;
	private int maxValue;
	/**
	 * Read by initComponents to restore the trip type each time the components are bound, and set
	 * by the one-way and round-trip buttons.
	 */
	private Boolean somenteIda = false;
	private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
	/**
	 * Money and points ceilings are kept separately, so switching the radio group restores each
	 * mode's last value; onClick sends only the one whose button is checked.
	 */
	private Double valueMoney = 0.0;
	private Double valuePoints = 0.0;
	private TextView seekBarValue;
	private Locale ptBr=new Locale("pt", "BR");
	boolean SaveSearchEnable;

	private RadioGroup rg_type_payment;
	private RadioButton rb_money;
	private RadioButton rb_points;

	/**
	 * Configuration strings split on "|". setSeekBar parses the second piece as the seek bar
	 * maximum, so a value such as "0|5000" gives a maximum of 5000; the string must have at least
	 * two pieces.
	 */
	private String rangeMoney;
	private String rangePoints;

	private ListView listView;
	private List<FareHunterDTO> list;
	private FareHunterAdapter adapter;
	
	/**
	 * Calls newInstance on the three controllers before returning, ahead of the getInstance calls
	 * that onCreateView makes on them.
	 */
	public static CacadorTarifasFragment newInstance() {

		CacadorTarifasFragment cacadorTarifasFragment = new CacadorTarifasFragment();

		SelectStationController.newInstance();
		SelectDateController.newInstance();
		CacadorTarifasController.newInstance();

		return cacadorTarifasFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = null;

		// Taken before the try block so that the catch block can finish this activity and start
		// the splash screen from it.
		fragmentActivityPai = super.getActivity();
		try {

			mainView = inflater.inflate(R.layout.fragment_cacador_tarifas, container, false);


			selectStationController = SelectStationController.getInstance();
			selectDateController = SelectDateController.getInstance();
			cacadorTarifasController = CacadorTarifasController.getInstance();

			// pt-BR grouping with exactly two decimals, so a ceiling of 1500 is shown as
			// "1.500,00".
			this.decimalFormat = NumberFormat.getNumberInstance(this.ptBr);
			this.decimalFormat.setMinimumFractionDigits(2);
			this.decimalFormat.setMaximumFractionDigits(2);

			this.today = Calendar.getInstance();
			this.today.set(Calendar.HOUR_OF_DAY, 0);
			this.today.clear(Calendar.AM_PM);
			this.today.clear(Calendar.MINUTE);
			this.today.clear(Calendar.SECOND);
			this.today.clear(Calendar.MILLISECOND);

			Locale BRAZIL = new Locale("pt", "BR");

			// Display format for chosen dates: Portuguese weekday abbreviation followed by
			// dd/MM/yyyy.
			this.dateFormat = new SimpleDateFormat("EEE, dd/MM/yyyy", BRAZIL);
			// Request format for dates sent to the server: date and time with a literal T and no
			// zone, for example 2020-01-31T00:00:00.
			this.dateFormatCacadorTarifas = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", ptBr);

			// The callback calls initComponents again whether stations loaded or not, rebinding
			// views and listeners on top of the first binding done below.
			selectStationController.actionGetStations( this, new CallBack<Boolean>() {
				@Override
				public void executeTask(Boolean param) {

					if (param) {
						initComponents();
						if (txtDataPartida.getText().toString() != "" && txtDataRetorno.getText().toString() != "") {
							txtDataPartida.setVisibility(View.VISIBLE);
							txtDataRetorno.setVisibility(View.VISIBLE);
						}
						if ( txtDataPartida.getText().toString() != ""){
							txtDataPartida.setVisibility(View.VISIBLE);
						}
					} else {
						initComponents();
					}

				}
			});

			// Binds the views right away so the screen works before the station callback runs.
			initComponents();
			view = mainView;

		} catch (Exception e) {

			// Any failure while building the screen closes the activity and restarts at the splash
			// screen in a fresh task. No view is returned in place of the inflated view.
			Log.e(CacadorTarifasFragment.class.getSimpleName(), "Failed to build the screen", e);
			fragmentActivityPai.finish();

			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		}

		// Stays null when building the screen failed.
		return view;
	}

	/**
	 * Finds every view, attaches listeners, fills fields from the shared station and date state,
	 * restores the trip type, loads the two ranges, checks the money button, rebuilds the list and
	 * disables the sliding menu. Each call repeats all of these steps.
	 */
	private void initComponents() {

		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

		btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);

		btnIdaVolta = (FrameLayout) mainView.findViewById(R.id.fragment_cacador_tarifas_btn_ida_volta);
		txtBtnIdaVolta = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txtview_btn_ida_volta);
		btnSomenteIda = (FrameLayout) mainView.findViewById(R.id.fragment_cacador_tarifas_btn_somente_ida);
		txtBtnSomenteIda = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txtview_btn_somente_ida);

		llOrigem = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_origem);
		llDestino = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_destino);
		llDataPartidaRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_cacador_tarifas_ll_data_partida_retorno);
		llDivisorDataPartidaRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_cacador_tarifas_ll_divisor_data_partida_retorno);
		llDataPartida = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_data_partida);
		llRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_cacador_tarifas_retorno);
		llDataRetorno = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_data_retorno);
		llPassageiros = (LinearLayout) mainView.findViewById(R.id.fragment_cacador_tarifas_ll_passageiros);
		seekBar = (SeekBar) mainView.findViewById(R.id.fragment_cacador_seek_bar);
		seekBarValue = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_seek_bar_value);

		btnCadastrar = (Button) mainView.findViewById(R.id.fragment_cacador_tarifas_btn_cadastrar);

		txtOrigem = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txt_origem);
		txtOrigemNome = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txt_origem_nome);
		txtDestino = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txt_destino);
		txtDestinoNome = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txt_destino_nome);
		txtDataPartida = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txt_dia_ida);
		txtDataRetorno = (TextView) mainView.findViewById(R.id.fragment_cacador_tarifas_txt_dia_retorno);

		// region Listeners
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
		btnCadastrar.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		// endregion

		if (this.selectStationController.getOrigem() != null) {
			this.txtOrigem.setText(this.selectStationController.getOrigem().getIATA());
			// Shows the piece after the first hyphen of the station name when there is one,
			// otherwise the whole name; "A - B" shows " B", and "A-B-C" shows only "B".
			this.txtOrigemNome.setText(this.selectStationController.getOrigem().getName().split("-").length > 1 ? this.selectStationController.getOrigem().getName().split("-")[1] : this.selectStationController.getOrigem().getName());
			setOrigemVisible();
		}

		if (this.selectStationController.getDestino() != null) {
			this.txtDestino.setText(this.selectStationController.getDestino().getIATA());
			this.txtDestinoNome.setText(this.selectStationController.getDestino().getName().split("-").length > 1 ? this.selectStationController.getDestino().getName().split("-")[1] : this.selectStationController.getDestino().getName());
			setDestinoVisible();
		}

		SelectDateController.useRangeDate = false;

		if (this.selectDateController.getDataPartida() != null) {
			this.txtDataPartida.setText((selectDateController.getDataPartida() == null) ? "" : dateFormat.format(selectDateController.getDataPartida()));
			txtDataPartida.setTextColor( getResources().getColor(R.color.azul_escuro ));
		}

		if (this.selectDateController.getDataRetorno() != null) {
			this.txtDataRetorno.setText((selectDateController.getDataRetorno() == null) ? "" : dateFormat.format(selectDateController.getDataRetorno()));
			txtDataRetorno.setTextColor(getResources().getColor(R.color.azul_escuro ));
		}

		// Reapplies the trip type, which also writes SelectDateController.somenteIda, read later
		// by isValided.
		setTipoPassagem(somenteIda ? TipoCompraPassagem.SOMENTE_IDA : TipoCompraPassagem.IDA_E_VOLTA);
		
		rg_type_payment = (RadioGroup) mainView.findViewById(R.id.fragment_cacador_tarifas_rg);
		rb_money = (RadioButton) mainView.findViewById(R.id.fragment_cacador_tarifas_rb_money);
		rb_points = (RadioButton) mainView.findViewById(R.id.fragment_cacador_tarifas_rb_points);
		// The listener is attached before rb_money.setChecked below, so checking money can call
		// onCheckedChanged and then setSeekBar.
		rg_type_payment.setOnCheckedChangeListener(this);
		
		// Must be loaded before rb_money.setChecked, because the checked-change listener calls
		// setSeekBar, which parses these strings.
		rangeMoney = CacheData.getConfigurationValue(ConfiguracaoEnum.RANGE_PRECO_CACADOR_TARIFAS.toString());
		rangePoints = CacheData.getConfigurationValue(ConfiguracaoEnum.RANGE_POINTS_FARE_HUNTER.toString());
		
		// If money was not already checked, this fires onCheckedChanged, which sets the seek bar
		// maximum and restores the saved money value.
		rb_money.setChecked(true);
		
		this.list = this.initList();
        this.listView = (ListView) mainView.findViewById(R.id.fragment_cacador_tarifas_listview);
        this.adapter = new FareHunterAdapter(fragmentActivityPai, R.layout.row_fare_hunter, this.list);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);

		// The sliding menu stays disabled while this screen's view is shown. onDestroyView turns it
		// back on.
		SlidingFragmentActivity act = (SlidingFragmentActivity) this.fragmentActivityPai;

		act.getSlidingMenu().setSlidingEnabled(false);

	}

	/**
	 * Dispatches on the clicked view's id; after any branch, the soft keyboard is hidden.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()){

			case R.id.fragment_header_btn_home:
				callHome();
				break;

			case R.id.fragment_header_btn_menu:
				SlidingFragmentActivity act = (SlidingFragmentActivity) this.fragmentActivityPai;
				act.showSecondaryMenu();
				break;

			case R.id.fragment_cacador_tarifas_btn_ida_volta:
			case R.id.fragment_cacador_tarifas_txtview_btn_ida_volta:
				somenteIda = false;
				setTipoPassagem(TipoCompraPassagem.IDA_E_VOLTA);
				break;

			case R.id.fragment_cacador_tarifas_btn_somente_ida:
			case R.id.fragment_cacador_tarifas_txtview_btn_somente_ida:
				// Going one-way clears the return date in the shared controller and on screen, so
				// validation skips it and the request leaves out the second leg.
				somenteIda = true;
				setTipoPassagem(TipoCompraPassagem.SOMENTE_IDA);
				this.selectDateController.setDataRetorno(null);
				this.txtDataRetorno.setText("");
				break;

			case R.id.fragment_generico_ll_btn_origem:
			case R.id.fragment_cacador_tarifas_txt_origem:
			case R.id.fragment_cacador_tarifas_txt_origem_nome:
				selectStationController.stationFragment(this,R.id.fragment_generico_ll_btn_origem );
				break;

			case R.id.fragment_generico_ll_btn_destino:
			case R.id.fragment_cacador_tarifas_txt_destino:
			case R.id.fragment_cacador_tarifas_txt_destino_nome:
				selectStationController.stationFragment(this,R.id.fragment_generico_ll_btn_destino );
				break;

			case R.id.fragment_generico_ll_data_partida:
			case R.id.fragment_cacador_tarifas_txt_ida:
			case R.id.fragment_cacador_tarifas_txt_dia_ida:
				selectDateController.actionGetDates(this, R.id.fragment_generico_ll_data_partida);
				break;

			case R.id.fragment_generico_ll_data_retorno:
			case R.id.fragment_cacador_tarifas_txt_retorno:
			case R.id.fragment_cacador_tarifas_txt_dia_retorno:
				selectDateController.actionGetDates(this,R.id.fragment_generico_ll_data_retorno);
				break;

			case R.id.fragment_cacador_tarifas_btn_cadastrar:

				// Connectivity is checked first, then isValided, which sets mensagemErro as a side
				// effect; that message is shown when validation fails.
				if(Generico.isOnline(fragmentActivityPai)){
					if(isValided()){

						SearchMinimumPriceRequest searchMinimumPriceRequest = new SearchMinimumPriceRequest();
						searchMinimumPriceRequest.setDepartureStation1 (txtOrigem.getText().toString());
						searchMinimumPriceRequest.setArrivalStation1(txtDestino.getText().toString());
						searchMinimumPriceRequest.setCustomerNumber(user.getCustomerNumber() != null ? user.getCustomerNumber() : null);
						searchMinimumPriceRequest.setDepartureDate1(SelectDateController.getDataPartida());
						searchMinimumPriceRequest.setDepartureDate1String(dateFormatCacadorTarifas.format(SelectDateController.getDataPartida()));
						// The return leg uses the same stations swapped: its departure is the
						// chosen destination and its arrival is the chosen origin.
						if(!txtDataRetorno.getText().equals("")){
							searchMinimumPriceRequest.setDepartureDate2(SelectDateController.getDataRetorno());
							searchMinimumPriceRequest.setDepartureDate2String(dateFormatCacadorTarifas.format(SelectDateController.getDataRetorno()));
							searchMinimumPriceRequest.setArrivalStation2(txtOrigem.getText().toString());
							searchMinimumPriceRequest.setDepartureStation2(txtDestino.getText().toString());
						}
						// Only the checked mode's ceiling is sent and the other is 0; with money
						// checked at 1500, MaximumPrice is 1500 and MaximumPoints is 0.
						searchMinimumPriceRequest.setMaximumPrice(rb_money.isChecked()?valueMoney:0);
						searchMinimumPriceRequest.setMaximumPoints(rb_points.isChecked()?valuePoints:0);


						// Shown before the asynchronous call; every branch of the callback
						// dismisses it first.
						progressDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title,R.string.fragment_checkin_progress_dialog_msg);

						cacadorTarifasController.actionRegisterFare(searchMinimumPriceRequest, new CallBack<SearchMinimumPriceResponse>() {
							@Override
							public void executeTask(SearchMinimumPriceResponse param) {
								progressDialog.dismiss();
								// Success clears the form and shows a confirmation. Otherwise the
								// server's error message is shown if it has one, or else a generic
								// registration error.
								if (param.getResult().isSucesso()) {
									clearFields();
									DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_cacador_tarifas_error_msg_titulo, fragmentActivityPai.getResources().getString(R.string.fragment_cacador_tarifas_mensagem_sucesso_cadastrar));
								}else if(param.getResult().getErrorMessage() != null) {
									DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, param.getResult().getErrorMessage());
								}else{
									DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_cacador_tarifas_mensagem_erro_cadastrar);
								}
							}
						});
					}else {
						DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_cacador_tarifas_error_msg_titulo, mensagemErro);
					}
				}else{
                    DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.erro_sem_conexao_internet);
				}

				break;
			default:
				break;
		}

		this.hideKeyboard();

	}

	/**
	 * Sets the maximum from the checked mode's range and restores that mode's saved value;
	 * setProgress then triggers onProgressChanged, which snaps the value, stores it and updates
	 * the label.
	 */
	private void setSeekBar(int vMoney, int vPoints) {

		seekBar.setMax(Integer.parseInt(
				rb_money.isChecked()?
					rangeMoney.split("\\|")[1]:
					rangePoints.split("\\|")[1]
		));
		seekBar.setProgress(rb_money.isChecked()?vMoney:vPoints);
	}

	/**
	 * Rounds to the nearest step: with a step of 10, progress 24 gives 20, while 25 and 27 give
	 * 30. setProgress(k) re-enters this method with k, which is already a multiple and maps to
	 * itself.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Snaps the progress to a multiple of seekBarStep
		int k = Math.round(progress / (float) this.seekBarStep) * this.seekBarStep;
		seekBar.setProgress(k);
		if(rb_money.isChecked()){
			valueMoney = (double) k;
		}else{
			valuePoints = (double) k;
		}
		// Money is shown as "R$ " plus the two-decimal pt-BR number, so 1500 becomes "R$
		// 1.500,00". Points use pt-BR grouping, with any comma turned into a dot, so 12000 becomes
		// "12.000 Pts".
		seekBarValue.setText(rb_money.isChecked()?String.format("R$ %s", decimalFormat.format((double) k)) : String.format(ptBr, "%,d Pts", k).replace(",", "."));

	}

	/**
	 * Stores the current progress into the checked mode's value and refreshes the label, with the
	 * same formatting as onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if(rb_money.isChecked()){
			valueMoney = (double) seekBar.getProgress();
		}else{
			valuePoints = (double) seekBar.getProgress();
		}
		seekBarValue.setText(rb_money.isChecked()?String.format("R$ %s", decimalFormat.format((double) seekBar.getProgress())) : String.format(ptBr, "%,d Pts",seekBar.getProgress()).replace(",", "."));
	}

	/**
	 * Same storing and label update as onStartTrackingTouch, run when the drag ends.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(rb_money.isChecked()){
			valueMoney = (double) seekBar.getProgress();
		}else{
			valuePoints = (double) seekBar.getProgress();
		}
		seekBarValue.setText(rb_money.isChecked()?String.format("R$ %s", decimalFormat.format((double) seekBar.getProgress())) : String.format(ptBr, "%,d Pts",seekBar.getProgress()).replace(",", "."));
	}

	/**
	 * Marks the origin as chosen: dark blue code text and the station name shown.
	 */
	public void setOrigemVisible() {
		txtOrigem.setTextColor( getResources().getColor(R.color.azul_escuro ));
		txtOrigemNome.setVisibility(View.VISIBLE);
	}

	public void setDestinoVisible() {
		txtDestino.setTextColor(getResources().getColor(R.color.azul_escuro ));
		txtDestinoNome.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides restyling the segmented buttons, this writes the static
	 * SelectDateController.somenteIda. Round trip shows the return column and divider with a
	 * weight sum of 3. One-way hides the divider, sets the weight sum to 1 and makes the return
	 * column INVISIBLE, so it still takes its space.
	 */
	public void setTipoPassagem(TipoCompraPassagem tipoCompraPassagem) {

		if (tipoCompraPassagem == TipoCompraPassagem.IDA_E_VOLTA) {
			SelectDateController.somenteIda = false;

			btnIdaVolta.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_left_selected_light));
			txtBtnIdaVolta.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);

			btnSomenteIda.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_right_unselected_light));
			txtBtnSomenteIda.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);

			llDivisorDataPartidaRetorno.setVisibility(View.VISIBLE);
			llDataPartidaRetorno.setWeightSum(3f);

			llRetorno.setVisibility(View.VISIBLE);
			txtDataRetorno.setVisibility(View.VISIBLE);

		} else {
			SelectDateController.somenteIda = true;

			btnIdaVolta.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_left_unselected_light));
			txtBtnIdaVolta.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_unselected_light);

			btnSomenteIda.setBackgroundDrawable(mainView.getResources().getDrawable(R.drawable.btn_segmented_right_selected_light));
			txtBtnSomenteIda.setTextAppearance(mainView.getContext(), R.style.txtview_segmented_selected);

			llDivisorDataPartidaRetorno.setVisibility(View.GONE);
			llDataPartidaRetorno.setWeightSum(1f);

			llRetorno.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Checks in this order: blank fields (the return date is required only for round trips), then
	 * same origin and destination codes, then a zero ceiling. The first failing rule sets
	 * mensagemErro and the result stays false.
	 */
	public boolean isValided() {
		boolean valided = false;
		if (txtOrigem.getText().length() == 0 || txtDestino.getText().length() == 0 || txtDataPartida.getText().length() == 0 || (SelectDateController.somenteIda == false ? txtDataRetorno.getText().length() == 0 : false)) {
			mensagemErro = getResources().getString(R.string.fragment_cacador_tarifas_erro_campo_em_branco);
		} else {
			if (txtOrigem.getText().equals(txtDestino.getText())) {
				mensagemErro = getResources().getString(R.string.fragment_cacador_tarifas_erro_origem_destino_iguais);
			} else if ((rb_money.isChecked()) ? valueMoney == 0 : (rb_points.isChecked()) ? valuePoints == 0 : false) {
				mensagemErro = getResources().getString(R.string.fragment_cacador_tarifas_erro_preco);
			} else {
				valided = true;
			}
		}
		return valided;
	}

	/**
	 * Hides the keyboard only when some view in the activity holds focus, since the window token
	 * comes from that view.
	 */
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Resets the shared station and date state, the text fields and both ceilings. setSeekBar(0,
	 * 0) is called directly because checking money does not fire the listener when money is
	 * already checked.
	 */
	public void clearFields(){
		this.selectStationController.setOrigem(null);
		this.selectStationController.setDestino(null);
		this.selectDateController.setDataPartida(null);
		this.selectDateController.setDataRetorno(null);
		this.txtOrigem.setText("");
		this.txtOrigemNome.setText("");
		this.txtDestino.setText("");
		this.txtDestinoNome.setText("");
		this.txtDataPartida.setText("");
		this.txtDataRetorno.setText("");
		this.valuePoints = 0.0;
		this.valueMoney = 0.0;
		rb_money.setChecked(true);
		setSeekBar(0, 0);
	}

	/**
	 * Each row is keyed by its title string resource, and onItemClick switches on that id, so the
	 * title also identifies the row's action.
	 */
	private List<FareHunterDTO> initList() {
		List<FareHunterDTO> fareHunterDTO = new ArrayList<FareHunterDTO>();
		fareHunterDTO.add( new FareHunterDTO( R.string.fragment_cacador_tarifas_list_tarifas_cadastradas));
		fareHunterDTO.add( new FareHunterDTO( R.string.fragment_cacador_tarifas_list_how_it_works));
		return fareHunterDTO;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Indexes the same list the adapter shows, so the position maps straight to the tapped
		// row.
		final FareHunterDTO fareHunterDTO = this.list.get(position);
		switch (fareHunterDTO.getRowTitulo()){

			case R.string.fragment_cacador_tarifas_list_tarifas_cadastradas:
				GetDeviceMinimumPricesRequest getDeviceMinimumPricesRequest = new GetDeviceMinimumPricesRequest();
				// Sends an empty string when the user has no customer number.
				getDeviceMinimumPricesRequest.setCustomerNumber(user.getCustomerNumber() == null ? "" : user.getCustomerNumber());

				progressDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_progress_dialog_title,R.string.fragment_checkin_progress_dialog_msg);

				cacadorTarifasController.actionFareRegistered(getDeviceMinimumPricesRequest, new CallBack<GetDeviceMinimumPricesResponse>() {
					@Override
					public void executeTask(GetDeviceMinimumPricesResponse param) {
						progressDialog.dismiss();
						// On success, hands the returned minimum prices to the registered-fares
						// screen; failures show the server message if present, else a generic
						// search error.
						if (param.getResult().isSucesso()) {

							TarifasCadastradasFragment tarifasCadastradasFragment = new TarifasCadastradasFragment();
							tarifasCadastradasFragment.setListMinimumPrice( param.getMinimumPrices());
							callFragment(tarifasCadastradasFragment, CacadorTarifasFragment.this.getClass().getSimpleName());
						}else if(param.getResult().getErrorMessage() != null) {
							DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, param.getResult().getErrorMessage());
						}else{
							DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_cacador_tarifas_mensagem_erro_buscar);
						}
					}
				});
				break;

			case R.string.fragment_cacador_tarifas_list_how_it_works:
				callFragment(new FareHunterHowItWorks(), getClass().getSimpleName());
				break;

		}
	}
	
	/**
	 * Both cases make the same call, because setSeekBar itself picks the range and value from the
	 * checked button, so each mode gets back its own saved ceiling. intValue truncates, but stored
	 * values are whole seek bar steps.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		int OldValuePoints = valuePoints.intValue();
		int OldValueMoney = valueMoney.intValue();

		switch (checkedId) {
			case R.id.fragment_cacador_tarifas_rb_money:
				setSeekBar(OldValueMoney,OldValuePoints);
				break;
			case R.id.fragment_cacador_tarifas_rb_points:
				setSeekBar(OldValueMoney,OldValuePoints);
				break;
		}
	}

	/**
	 * Turns the sliding menu back on, undoing the disable done in initComponents.
	 */
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        SlidingFragmentActivity act = (SlidingFragmentActivity) this.fragmentActivityPai;
        act.getSlidingMenu().setSlidingEnabled(true);
    }

}
