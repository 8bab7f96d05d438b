/*
 * Android check-in search screen: the caller picks one of four search modes through
 * setTipoCheckInBusca before the view is built, and only that mode's input panel is shown.
 * onCreateView inflates the layout and gets the shared SelectStationController, then
 * initComponents wires the views and refills the inputs from SharedPreferences caches. When OK is
 * tapped, onClick checks the inputs for the current mode, saves them back to the cache, clears the
 * session and asks CheckinBuscaController for a new session id. The static flags isFirstStarted
 * and isFirstLoadCache are shared by every instance and are unboxed here, so they must be set to
 * non-null values before the view is created.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.checkin.CheckinBuscaController;
import br.com.cyteno.controller.components.SelectStationController;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.model.enums.TipoCheckInBusca;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinBuscaFragment extends TrackedFragment implements View.OnClickListener {

	private View mainView;
	private ImageView btnBack;
	private ImageView btnHome;
	private TextView txtHeaderInfo;

	private FragmentActivity fragmentActivityPai;

	private LinearLayout llCodigoReserva;
	private EditText edtCodigoReserva;

	private LinearLayout llRgCpf;
	private EditText edtRgCpf;

	private LinearLayout llNumeroTudoAzul;
	private EditText edtNumeroTudoAzul;

	private Button btnOk;

	private EditText edtNome;
	private EditText edtSobrenome;

	private LinearLayout btnOrigem;
	private TextView txtOrigem;
	private TextView txtOrigemNome;

	private LinearLayout btnDestino;
	private TextView txtDestino;
	private TextView txtDestinoNome;

	private TextView txtTitle;

	/**
	 * Only changes the header title in initComponents; it has no effect on validation or the
	 * search itself.
	 */
	private boolean antecipar;

	private LinearLayout llNomeOrigemDestino;

	private CheckinBuscaController checkinBuscaController;
	/**
	 * Must be set before onCreateView, because initComponents switches on it. A null value throws
	 * there, and onCreateView's catch block then sends the user to SplashActivity.
	 */
	private TipoCheckInBusca tipoCheckInBusca;
	private SelectStationController selectStationController;

	/**
	 * Read by the OK validation and by the name/origin/destination cache save. Filled from
	 * SelectStationController's stored stations, from the cache, or through setOrigem/setDestino.
	 */
	private StationBean origem;
	private StationBean destino;

	/**
	 * While true, the name/origin/destination cache is applied once after the stations load, and
	 * then the flag is set to false so later screens keep what the user picked.
	 */
	public static Boolean isFirstLoadCache;

	/**
	 * When true, onCreateView creates a fresh SelectStationController singleton and clears this
	 * flag, so a new instance is made only on the first start.
	 */
	public static Boolean isFirstStarted;

	// chaves dos caches do shared preferences
	private String recordLocatorCache = "RecordLocatorCache";
	/**
	 * Keys inside the SharedPreferences files. The same key string is used for both writing and
	 * reading, so renaming one loses values that were saved earlier.
	 */
	private String documentCache = "DocumentCache";
	private String tudoAzulCache = "TudoAzulCache";
	private String firstNameKeyCache = "FirstNameKeyCache";
	private String lastNameKeyCache = "LastNameKeyCache";
	private String departureKeyCache = "DepartureKeyCache";
	private String arrivalKeyCache = "ArrivalKeyCache";

	/**
	 * Returns null when setup throws. In that case the catch block finishes the host activity and
	 * restarts at SplashActivity in a cleared task.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = null;
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_checkin_busca, container, false);
			checkinBuscaController = new CheckinBuscaController(this);

			// newInstance must run before getInstance so that the first start gets a new
			// controller. Later calls reuse the same one.
			if (isFirstStarted) {
				isFirstStarted = false;
				SelectStationController.newInstance();
			}
			selectStationController = SelectStationController.getInstance();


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

	private void initComponents() {

		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		txtHeaderInfo = (TextView) mainView.findViewById(R.id.fragment_checkin_busca_header_info);

		llCodigoReserva = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_busca_ll_reserva);
		edtCodigoReserva = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_reserva);
		llRgCpf = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_busca_ll_rg_cpf);
		edtRgCpf = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_rg_cpf);
		llNumeroTudoAzul = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_busca_ll_tudo_azul);
		edtNumeroTudoAzul = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_tudo_azul);
		btnOk = (Button) mainView.findViewById(R.id.fragment_checkin_busca_btn_ok);

		llNomeOrigemDestino = (LinearLayout) mainView.findViewById(R.id.fragment_checkin_busca_ll_nome_origem_destino);
		edtNome = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_nome);
		edtSobrenome = (EditText) mainView.findViewById(R.id.fragment_checkin_busca_edt_sobrenome);
		btnOrigem = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_origem);
		btnDestino = (LinearLayout) mainView.findViewById(R.id.fragment_generico_ll_btn_destino);
		txtOrigem = (TextView) mainView.findViewById(R.id.fragment_checkin_busca_txt_origem);
		txtOrigemNome = (TextView) mainView.findViewById(R.id.fragment_checkin_busca_txt_origem_nome);
		txtDestino = (TextView) mainView.findViewById(R.id.fragment_checkin_busca_txt_destino);
		txtDestinoNome = (TextView) mainView.findViewById(R.id.fragment_checkin_busca_txt_destino_nome);


		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnOrigem.setOnClickListener(this);
		btnDestino.setOnClickListener(this);

		// All four input panels start hidden, and the switch below makes only the current mode's
		// panel visible.
		llCodigoReserva.setVisibility(View.GONE);
		llRgCpf.setVisibility(View.GONE);
		llNumeroTudoAzul.setVisibility(View.GONE);
		llNomeOrigemDestino.setVisibility(View.GONE);

		// A logged-in user's customer number is filled in first. In NUMERO_TUDOAZUL mode, the
		// cached value loaded later overwrites it if the cache holds the key.
		UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
		if(user.getSessionID().length() > 0)
		{
			edtNumeroTudoAzul.setText(user.getCustomerNumber());
		}

		//Limitando 6 caracteres e sempre Maiusculas
		InputFilter[] filterArray = new InputFilter[2];
		// setFilters replaces any filters set in the layout. Input is forced to upper case and
		// capped at 6 characters, matching the length the OK regex needs.
		filterArray[0] = new InputFilter.AllCaps();
		filterArray[1] = new InputFilter.LengthFilter(6);
		edtCodigoReserva.setFilters(filterArray);

		//Removendo espaço em branco.
		edtCodigoReserva.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Removes every space after each edit. For example, typing "AB C" gives "ABC" with
				// the cursor at 3. setText runs this watcher again, but the second pass finds no
				// spaces and stops.
				String eString = s.toString();
				String eStringM = eString.replaceAll(" ", "");
				if (!s.toString().equals(eStringM)) {
					edtCodigoReserva.setText(eStringM);
					edtCodigoReserva.setSelection(eStringM.length());
				}
			}
		});

		// Stations already held by SelectStationController fill the fields first. In
		// NOME_ORIGEM_DESTINO mode, the cache may replace them later inside the station callback.
		if (SelectStationController.getOrigem() != null) {
			this.origem = SelectStationController.getOrigem();
			setAirportField(origem, txtOrigem, txtOrigemNome);
		}

		if (SelectStationController.getDestino() != null) {
			this.destino = SelectStationController.getDestino();
			setAirportField(destino, txtDestino, txtDestinoNome);
		}

		switch (tipoCheckInBusca) {

			case CODIGO_RESERVA:
				txtHeaderInfo.setText(R.string.fragment_checkin_busca_header_info_codigo_reserva);
				// carregar cache do codigo da reserva
				loadCache("CheckinRecordLocatorCache", recordLocatorCache, edtCodigoReserva);
				llCodigoReserva.setVisibility(View.VISIBLE);
				break;
			case RG_CPF:
				txtHeaderInfo.setText(R.string.fragment_checkin_busca_header_info_rg_cpf);
				// carregar cache do documento
				loadCache("CheckinDocumentCache", documentCache, edtRgCpf);
				llRgCpf.setVisibility(View.VISIBLE);
				break;
			case NUMERO_TUDOAZUL:
				txtHeaderInfo.setText(R.string.fragment_checkin_busca_header_info_numero_tudoazul);
				// carregar cache do tudoazul
				loadCache("CheckinTudoAzulCache", tudoAzulCache, edtNumeroTudoAzul);
				llNumeroTudoAzul.setVisibility(View.VISIBLE);
				break;
			case NOME_ORIGEM_DESTINO:
				txtHeaderInfo.setText(R.string.fragment_checkin_busca_header_info_nome_origem_destino);
				llNomeOrigemDestino.setVisibility(View.VISIBLE);
				// carregar cache do nome origem e destino
				selectStationController.actionGetStations(this, new CallBack<Boolean>() {
					@Override
					public void executeTask(Boolean execute) {
						// The cache is applied only inside this callback and only when it reports
						// true, because loadMapCache resolves the cached IATA codes against the
						// station list that actionGetStations provides.
						if (execute) {
							if (isFirstLoadCache) {
								isFirstLoadCache = false;
								loadMapCache("CheckinNomeOrigemDestinoCache");
							}
						}
					}
				});
				break;
			default:
				break;
		}

		txtTitle = (TextView) mainView.findViewById(R.id.fragment_header_title);

		// txtTitle is looked up after the switch. Its only use is this title override.
		if (antecipar) {
			txtTitle.setText(getResources().getString(R.string.fragment_antecipar_titulo));
		}

	}

	/**
	 * The IATA code is always written. The station name is written only when it is not the empty
	 * string, so an empty name leaves the previous label text in place. Both labels get the same
	 * colour.
	 */
	private void setAirportField(StationBean typeFlight,
								 TextView textTypeFight, TextView textTypeFlightName) {
		textTypeFight.setText(typeFlight.getIATA());
		textTypeFight.setTextColor(getResources().getColor(R.color.azul_escuro));
		if (!"".equals(typeFlight.getName())) {
			textTypeFlightName.setText(typeFlight.getName());
		}
		textTypeFlightName.setTextColor(getResources().getColor(R.color.azul_escuro));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// toolbar
			case R.id.fragment_header_btn_home:
				callHome();
				break;
			// toolbar
			case R.id.fragment_header_btn_back:
				getFragmentActivityPai().getSupportFragmentManager().popBackStack();
				break;
			case R.id.fragment_generico_ll_btn_origem:
				selectStationController.stationFragment(this,R.id.fragment_generico_ll_btn_origem);
				break;
			case R.id.fragment_generico_ll_btn_destino:
				selectStationController.stationFragment(this, R.id.fragment_generico_ll_btn_destino);
				break;
			case R.id.fragment_checkin_busca_btn_ok:
				// First check: the single field of the current mode must not be empty.
				// NOME_ORIGEM_DESTINO is not covered here and is checked further down.
				if ((tipoCheckInBusca == TipoCheckInBusca.CODIGO_RESERVA && TextUtils.isEmpty(edtCodigoReserva.getText()))
						|| (tipoCheckInBusca == TipoCheckInBusca.RG_CPF && TextUtils.isEmpty(edtRgCpf.getText()))
						|| (tipoCheckInBusca == TipoCheckInBusca.NUMERO_TUDOAZUL && TextUtils.isEmpty(edtNumeroTudoAzul.getText()))) {
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo
							, R.string.erro_campo_em_branco);
				} else if ((tipoCheckInBusca == TipoCheckInBusca.CODIGO_RESERVA && !TextUtils.isEmpty(edtCodigoReserva.getText()))
						&& !(edtCodigoReserva.getText().toString().matches("^[a-zA-Z][a-zA-Z1-9]{4}[a-zA-Z]$"))) {
					// A non-empty reservation code must be 6 characters, with a letter first and
					// last and letters or digits 1 to 9 in between. For example, "ABC12D" passes,
					// while "AB0C1D" fails because of the 0.
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo
							, R.string.erro_codigo_reserva_invalido);
				} else if (tipoCheckInBusca == TipoCheckInBusca.NOME_ORIGEM_DESTINO
						&& (TextUtils.isEmpty(edtNome.getText()) || TextUtils.isEmpty(edtSobrenome.getText()) || origem == null || destino == null)) {
					// The message names the first missing item, in the order name, surname,
					// origin, destination. The outer condition ensures one of them is missing, so
					// msg is always set before the dialog.
					int msg = 0;
					if (TextUtils.isEmpty(edtNome.getText())) {
						msg = R.string.fragment_checkin_busca_tudo_azul_msg_obrigatorio_nome;
					} else if (TextUtils.isEmpty(edtSobrenome.getText())) {
						msg = R.string.fragment_checkin_busca_tudo_azul_msg_obrigatorio_sobrenome;
					} else if (origem == null) {
						msg = R.string.fragment_checkin_busca_tudo_azul_msg_obrigatorio_origem;
					} else if (destino == null) {
						msg = R.string.fragment_checkin_busca_tudo_azul_msg_obrigatorio_destino;
					}
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, msg);
				} else {
					//verifica qual o tipo de cache para salvar o campo
					verifyTypeToSaveCache();

					//Limpa a sessão
					AzulApplication.setSessionId(null);
					// The session id and its timestamp are reset before getSessionId, so each
					// search starts a new session instead of reusing an old one.
					SessionManager.setSessionTimeMillis(0L);

					checkinBuscaController.getSessionId(tipoCheckInBusca);
				}
				break;
			default:
		}

		// Runs after every click, including back and home, and hides the soft keyboard when a view
		// holds focus.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}

	}

	public CheckinBuscaController getCheckinBuscaController() {
		return checkinBuscaController;
	}

	/**
	 * Called only after the OK validation passes, so origem and destino are non-null when the
	 * NOME_ORIGEM_DESTINO branch reads their IATA codes.
	 */
	private void verifyTypeToSaveCache() {

		switch (tipoCheckInBusca) {

			case CODIGO_RESERVA:
				// cache do codigo da reserva
				saveCache("CheckinRecordLocatorCache", recordLocatorCache, edtCodigoReserva.getText().toString());
				break;
			case RG_CPF:
				// cache do documento
				saveCache("CheckinDocumentCache", documentCache, edtRgCpf.getText().toString());
				break;
			case NUMERO_TUDOAZUL:
				// cache do tudoazul
				saveCache("CheckinTudoAzulCache", tudoAzulCache, edtNumeroTudoAzul.getText().toString());
				break;
			case NOME_ORIGEM_DESTINO:
				// cache do nome origem e destino
				saveMapCache("CheckinNomeOrigemDestinoCache", edtNome.getText().toString(),
						edtSobrenome.getText().toString(), origem.getIATA(), destino.getIATA());
				break;
			default:
				break;
		}
	}

	/*
	* metodo para salvar no shared preferences um valor (String)
	* */
	private void saveCache(String cacheName, String keyCache, String valueCache) {
		// Each single-field mode uses its own preferences file, holding one key, so the modes
		// never overwrite each other's saved value.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(keyCache, valueCache);
		StorageUtil.writeToSharedPreferences(fragmentActivityPai, cacheName, map);
	}

	/*
	* metodo para recuperar um valor (String) no shared preferences
	* */
	private void loadCache(String cacheName, String keyCache, EditText edit) {
		// Only the entry whose key equals keyCache is written to the field. An empty file or a
		// missing key leaves the field unchanged.
		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, cacheName);
		for (String key : map.keySet()) {
			if(key.equals(keyCache))
				edit.setText(map.get(key).toString());
		}
	}

	/*
	* metodo para salvar no shared preferences um hash map (String, Objetc)
	* */
	private void saveMapCache(String cacheName, String firstNameValueCache,
							  String lastNameValueCache, String departureValueCache, String arrivalValueCache) {
		// Only the IATA codes of the stations are stored, not the beans. loadMapCache turns them
		// back into stations through getStation.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(firstNameKeyCache, firstNameValueCache);
		map.put(lastNameKeyCache, lastNameValueCache);
		map.put(departureKeyCache, departureValueCache);
		map.put(arrivalKeyCache, arrivalValueCache);
		StorageUtil.writeToSharedPreferences(fragmentActivityPai, cacheName, map);
	}

	/*
	* metodo para se recuperar um hash map (String, Objetc) no shared preferences
	* */
	private void loadMapCache(String cacheName) {
		// Name and surname go straight into the fields. Origin and destination codes are resolved
		// against the loaded station list, and are copied to the fields, the labels and the
		// controller only when a match is found.
		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, cacheName);
		for (String key : map.keySet()) {
			if (key.equals(firstNameKeyCache)) {
				edtNome.setText(map.get(key).toString());
			} else if (key.equals(lastNameKeyCache)) {
				edtSobrenome.setText(map.get(key).toString());
			} else if (key.equals(departureKeyCache)) {
				StationBean cachedOrigem = getStation(map.get(key).toString());
				if (cachedOrigem != null) {
					origem = cachedOrigem;
					setAirportField(origem, txtOrigem, txtOrigemNome);
					selectStationController.setOrigem(origem);
				}
			} else if (key.equals(arrivalKeyCache)) {
				StationBean cachedDestino = getStation(map.get(key).toString());
				if (cachedDestino != null) {
					destino = cachedDestino;
					setAirportField(destino, txtDestino, txtDestinoNome);
					selectStationController.setDestino(destino);
				}
			}
		}
	}

	/**
	 * Linear search that ignores case and returns the first station whose IATA code matches. It
	 * returns null when none matches, including when the list is empty.
	 */
	private StationBean getStation(String airportIATA) {
		List<StationBean> stationBean = selectStationController.getStations();
		for (StationBean stb : stationBean) {
			if (stb.getIATA().equalsIgnoreCase(airportIATA)) {
				return stb;
			}
		}
		return null;
	}

	public FragmentActivity getFragmentActivityPai() {
		return fragmentActivityPai;
	}

	/**
	 * onCreateView overwrites this field with getActivity(), so a value set earlier is kept only
	 * until the view is created.
	 */
	public void setFragmentActivityPai(FragmentActivity fragmentActivityPai) {
		this.fragmentActivityPai = fragmentActivityPai;
	}

	public View getMainView() {
		return mainView;
	}

	public void setMainView(View mainView) {
		this.mainView = mainView;
	}

	public TipoCheckInBusca getTipoCheckInBusca() {
		return tipoCheckInBusca;
	}

	/**
	 * Must be called before the fragment's view is created, since initComponents and onClick both
	 * depend on it.
	 */
	public void setTipoCheckInBusca(TipoCheckInBusca tipoCheckInBusca) {
		this.tipoCheckInBusca = tipoCheckInBusca;
	}

	public void setAntecipar(boolean antecipar) {
		this.antecipar = antecipar;
	}

	public boolean isAntecipar() {
		return antecipar;
	}

	public StationBean getOrigem() {
		return origem;
	}

	/**
	 * Updates only the field, not the origin labels or the controller. A caller that needs the
	 * screen to change must refresh the labels itself.
	 */
	public void setOrigem(StationBean origem) {
		this.origem = origem;
	}

	public StationBean getDestino() {
		return destino;
	}

	/**
	 * Like setOrigem, only the field changes, and the destination labels keep their current text.
	 */
	public void setDestino(StationBean destino) {
		this.destino = destino;
	}

}
