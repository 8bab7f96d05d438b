/*
 * Collects the data for a retroactive points claim: record locator, departure date, flight number
 * and origin station. The date comes from a picker, and the origin comes from the airport list
 * fragment, which calls setCidadeOrigem and then pops the back stack. Popping the back stack
 * rebuilds this view, and initComponents restores the button texts from dataEscolhida and
 * departureEscolhido. On send, verificarCampos checks each field, and the controller then receives
 * the locator, the day/month/year string, the flight number and the station's IATA code.
 */
package br.com.cyteno.fragment.minhassolicitacoes;

import br.com.cyteno.util.Constantes;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.SolicitarPontosRetroativosController;
import br.com.cyteno.model.bean.StationBean;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DatePickerDialogCustom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Permite o usuário solicitar pontos retroativos de um voo ao qual ele realizou uma reserva e não 
 * registrou no seu programa de pontos.
 */
public class SolicitarPontosRetroativosFragment extends TrackedFragment implements View.OnClickListener {

	private View btnHome;
	private View btnBack;
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	/**
	 * This field and the next four are the form inputs. The two Buttons show their hint text until
	 * a value is chosen, and verificarCampos relies on that.
	 */
	private EditText recordLocator;
	private Button departureTime;
	private EditText flightNumber;
	private Button departureStation;
	private Button btnEnviar;

	private LayoutInflater inflater;
	private SolicitarPontosRetroativosController solicitarPontosRetroativosController;
	private String dataFormatada;
	private DateFormat dateFormat;
	/**
	 * Kept on the fragment rather than the view, so it survives a rebuilt view while the instance
	 * stays on the back stack.
	 */
	private Date dataEscolhida;
	private List<StationBean> departures;
	private StationBean departureEscolhido;

	/**
	 * On any exception while building the view, the activity is finished, SplashActivity is
	 * started with CLEAR_TOP and NEW_TASK, and null is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_minhas_solicitacoes_solicitar_pontos, container, false);
			this.inflater = inflater;
			// Created before initComponents so the click handlers always find a controller.
			solicitarPontosRetroativosController = new SolicitarPontosRetroativosController(this);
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

	private void initComponents() {
		btnHome = mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = mainView.findViewById(R.id.fragment_header_btn_back);
		recordLocator = (EditText) mainView.findViewById(R.id.fragment_solicitar_pontos_codigo_reserva);
		departureTime = (Button) mainView.findViewById(R.id.fragment_solicitar_pontos_data_embarque);
		flightNumber = (EditText) mainView.findViewById(R.id.fragment_solicitar_pontos_numero_voo);
		departureStation = (Button) mainView.findViewById(R.id.fragment_solicitar_pontos_cidade_origem);
		btnEnviar = (Button) mainView.findViewById(R.id.fragment_solicitar_pontos_btn_enviar);

		// converte para maiusculas e limita a 6 caracteres
		recordLocator.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(6) });

		// Listeners
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		departureTime.setOnClickListener(this);
		departureStation.setOnClickListener(this);
		btnEnviar.setOnClickListener(this);

		// Display format: short weekday, two-digit day, full month name and year, joined by
		// literal "de", in the device's default locale.
		dateFormat = new SimpleDateFormat("EE, dd 'de' MMMM 'de' yyyy", Locale.getDefault());
		
		// pega a data caso ja tenha alguma escolhida
		if (dataEscolhida != null) {
			departureTime.setText(dateFormat.format(dataEscolhida));
		}

		// Shown as "Name (IATA)".
		if (departureEscolhido != null) {
			departureStation.setText(String.format("%s (%s)", departureEscolhido.getName(), departureEscolhido.getIATA()));
		}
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
		case R.id.fragment_solicitar_pontos_data_embarque:
			showDatePicker();
			break;
		case R.id.fragment_solicitar_pontos_cidade_origem:
			// Only starts origin selection; the chosen station arrives later through
			// setCidadeOrigem.
			solicitarPontosRetroativosController.getStations();
			break;
		case R.id.fragment_solicitar_pontos_btn_enviar:
			// Passing the check means the date and origin buttons no longer show their hints. The
			// call then relies on dataFormatada and departureEscolhido having been set by the date
			// listener and setCidadeOrigem.
			if (verificarCampos()) {
				solicitarPontosRetroativosController.claimPoints(recordLocator.getText().toString(), dataFormatada.toString(), flightNumber.getText().toString(), departureEscolhido.getIATA());
			}
			break;
		default:
			break;
		}
		// Hides the keyboard after every click, including those that open the picker or the
		// station list.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Mostra um date picker para o usuario escolher a data de embarque, iniciando 72 horas antes da data atual do celular.
	 */
	private void showDatePicker() {
		// Instancia um calendario a partir da data atual, recuado 72 horas
		final Calendar c = Calendar.getInstance();
		// Subtracting hours can cross day, month or year boundaries, so the year, month and day
		// read next come from the shifted instant.
		c.add(Calendar.HOUR_OF_DAY, -Constantes.HORAS_APOS_DECOLAGEM_SOLICITAR_PONTOS_RETROATIVOS);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Listener para pegar a data selecionada
		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			// The calendar c is shared with this listener and reused. Only year, month and day are
			// overwritten, so dataEscolhida keeps the time of day of the shifted instant.
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// seta a data no calendar
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, monthOfYear);
				c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// monthOfYear is zero-based, so the sent string adds one. Picking day 5 of the
				// first month of year Y sends "5/1/Y", with no zero padding.
				dataEscolhida = c.getTime();

				// seta no botao da tela
				departureTime.setText(dateFormat.format(dataEscolhida));

				// seta o texto no formato enviado na solicitacao
				dataFormatada = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
			}
		};

		// Date Picker iniciando na data calculada acima
		DatePickerDialogCustom dateDialog = new DatePickerDialogCustom(fragmentActivityPai, mDateSetListener, year, month, day, null, c);

		// Abre o date picker dialog.
		dateDialog.show();
	}

	/**
	 * Verifica se todos os campos estao preenchidos.
	 */
	private Boolean verificarCampos() {
		// Fails when either text field is empty or either button still shows its hint. On failure
		// it shows an alert and returns false.
		Boolean resultado = true;

		// testa se os campos estao vazios
		if (recordLocator.getText().toString().equals("") || departureTime.getText().toString().equals(mainView.getResources().getString(R.string.fragment_solicitar_pontos_txtview_data_hint)) || 
				flightNumber.getText().toString().equals("") || departureStation.getText().toString().equals(mainView.getResources().getString(R.string.fragment_solicitar_pontos_txtview_cidade_origem_hint))) {
			resultado = false;
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_solicitar_pontos_erro_campos_invalidos);
		}
		return resultado;
	}

	/**
	 * Only stores the station. The button shows it the next time initComponents runs.
	 */
	public void setCidadeOrigem(StationBean departure) {
		departureEscolhido = departure;
	}
	
	public List<StationBean> getDepartures() {
		return departures;
	}

	/**
	 * Stores the list as given; this class only returns it through getDepartures.
	 */
	public void setListDepartures(List<StationBean> departures) {
		this.departures = departures;
	}
}
