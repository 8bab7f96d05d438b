/*
 * Builds the check-in start screen: a header with home and menu buttons, four search options that
 * each open a CheckinBuscaFragment configured with a search type, a boarding-passes entry, and a
 * card for the user's next flight. onCreateView inflates the layout and calls initComponents.
 * initComponents wires the listeners and, outside anticipate mode and with a logged-in customer,
 * asks CheckinController for the next booking. The public methods preencherProximasViagens and
 * chamaDetalhes fill the flight card and open booking details from the shared
 * FindNextBookingResponse singleton. Every tap goes through one onClick keyed by view id, which
 * then hides the soft keyboard.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.checkin.CheckinController;
import br.com.cyteno.fragment.cartaoembarque.CartoesEmbarqueFragment;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragment;
import br.com.cyteno.model.bean.webservice.request.RetrieveNextBookingRequest;
import br.com.cyteno.model.bean.webservice.response.FindNextBookingResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.enums.TipoCheckInBusca;
import br.com.cyteno.model.ws.tam.bws.FindBooking;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.gcm.GcmUtil;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckinFragment extends TrackedFragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; every later findViewById goes through it, so the methods that
	 * use it need onCreateView to have succeeded first.
	 */
	private View mainView;
	/**
	 * Activity captured at view creation; onClick casts it to SlidingFragmentActivity for the menu
	 * button and uses it to reach the input method service.
	 */
	private FragmentActivity fragmentActivityPai;

	private TextView txtTitle;
	private ImageView btnHome;
	private ImageView btnMenu;

	private FrameLayout btnCodigoReserva;
	private TextView txtCodigoReserva;
	private ImageView imgCodigoReserva;

	private FrameLayout btnRGCPF;
	private TextView txtRGCPF;
	private ImageView imgRGCPF;

	private FrameLayout btnNumeroTudoAzul;
	private TextView txtNumeroTudoAzul;
	private ImageView imgNumeroTudoAzul;

	private FrameLayout btnNomeOrigemDestino;
	private TextView txtNomeOrigemDestino;
	private ImageView imgNomeOrigemDestino;

	private FrameLayout btnCartoesEmbarque;
	private TextView txtCartoesEmbarque;
	private ImageView imgCartoesEmbarque;

	/**
	 * Session singleton, read in initComponents and fetched again in retrieveNextBooking.
	 */
	private UsuarioTudoAzul user;
	private CheckinController checkinController;

	/**
	 * Read by initComponents and handed to each search fragment, so it must be set through
	 * setAntecipar before the view is created to change the title and hide the next-flight card.
	 */
	private boolean antecipar;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// If setup fails, no view is returned in place of the inflated layout.
		View view = null;
		fragmentActivityPai = super.getActivity();
		// Any exception from inflating, creating the controller, GCM registration or
		// initComponents finishes the activity and restarts from SplashActivity, and the method
		// then returns null.
		try {
			mainView = inflater.inflate(R.layout.fragment_checkin, container,
					false);

			user = UsuarioTudoAzul.getInstance();
			checkinController = new CheckinController(this);
			GcmUtil.gcmRegister(fragmentActivityPai);

			initComponents();
			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			final Intent intent = new Intent(fragmentActivityPai,
					SplashActivity.class);
			// CLEAR_TOP clears activities stacked above an existing SplashActivity instance;
			// NEW_TASK lets the start proceed after the current activity has been finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return view;
	}

	/** metodo que inicializa opcoes da tela */
	private void initComponents() {
		btnHome = (ImageView) mainView
				.findViewById(R.id.fragment_header_btn_home);
		btnMenu = (ImageView) mainView
				.findViewById(R.id.fragment_header_btn_menu);
		btnCodigoReserva = (FrameLayout) mainView
				.findViewById(R.id.fragment_checkin_lr_codigo_reserva);
		txtCodigoReserva = (TextView) mainView
				.findViewById(R.id.fragment_checkin_txt_codigo_reserva);
		imgCodigoReserva = (ImageView) mainView
				.findViewById(R.id.fragment_checkin_img_codigo_reserva);

		btnRGCPF = (FrameLayout) mainView
				.findViewById(R.id.fragment_checkin_lr_rg_cpf);
		txtRGCPF = (TextView) mainView
				.findViewById(R.id.fragment_checkin_txt_rg_cpf);
		imgRGCPF = (ImageView) mainView
				.findViewById(R.id.fragment_checkin_img_rg_cpf);

		btnNumeroTudoAzul = (FrameLayout) mainView
				.findViewById(R.id.fragment_checkin_lr_numero_tudo_azul);
		imgNumeroTudoAzul = (ImageView) mainView
				.findViewById(R.id.fragment_checkin_img_numero_tudo_azul);

		btnNomeOrigemDestino = (FrameLayout) mainView
				.findViewById(R.id.fragment_checkin_lr_nome_origem_destino);
		txtNomeOrigemDestino = (TextView) mainView
				.findViewById(R.id.fragment_checkin_txt_nome_origem_destino);
		imgNomeOrigemDestino = (ImageView) mainView
				.findViewById(R.id.fragment_checkin_img_nome_origem_destino);

		btnCartoesEmbarque = (FrameLayout) mainView
				.findViewById(R.id.fragment_checkin_lr_cartoes_embarque);
		txtCartoesEmbarque = (TextView) mainView
				.findViewById(R.id.fragment_checkin_txt_cartoes_embarque);
		imgCartoesEmbarque = (ImageView) mainView
				.findViewById(R.id.fragment_checkin_img_cartoes_embarque);

		// This label uses a different id from the other rows (txtview instead of txt), and onClick
		// lists that same id under the TudoAzul case; its text is the string resource parsed as
		// HTML.
		txtNumeroTudoAzul = (TextView) mainView
				.findViewById(R.id.fragment_checkin_txtview_numero_tudoazul);
		txtNumeroTudoAzul.setText(Html
				.fromHtml(getString(R.string.fragment_checkin_txtview_numero_tudoazul)));

		btnHome.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		btnCodigoReserva.setOnClickListener(this);
		txtCodigoReserva.setOnClickListener(this);
		imgCodigoReserva.setOnClickListener(this);
		btnRGCPF.setOnClickListener(this);
		txtRGCPF.setOnClickListener(this);
		imgRGCPF.setOnClickListener(this);
		btnNumeroTudoAzul.setOnClickListener(this);
		txtNumeroTudoAzul.setOnClickListener(this);
		imgNumeroTudoAzul.setOnClickListener(this);
		btnNomeOrigemDestino.setOnClickListener(this);
		txtNomeOrigemDestino.setOnClickListener(this);
		imgNomeOrigemDestino.setOnClickListener(this);
		btnCartoesEmbarque.setOnClickListener(this);
		txtCartoesEmbarque.setOnClickListener(this);
		imgCartoesEmbarque.setOnClickListener(this);

		txtTitle = (TextView) mainView.findViewById(R.id.fragment_header_title);

		final RelativeLayout fragment_checkin_proximo_voo = (RelativeLayout) mainView
				.findViewById(R.id.fragment_checkin_proximo_voo);
		final LinearLayout fragment_checkin_nenhum_voo_proximo = (LinearLayout) mainView
				.findViewById(R.id.fragment_checkin_nenhum_voo_proximo);
		final FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse
				.getInstance();

		// The choice uses whatever an earlier lookup left in the singleton: a count of null or "0"
		// shows the no-flight layout, and any other value, for example "2", shows the flight card.
		if (findNextBookingResponse.getBookingCount() != null
				&& !findNextBookingResponse.getBookingCount().equals("0")) {
			fragment_checkin_proximo_voo.setVisibility(View.VISIBLE);
			fragment_checkin_nenhum_voo_proximo.setVisibility(View.GONE);
		} else {
			fragment_checkin_nenhum_voo_proximo.setVisibility(View.VISIBLE);
			fragment_checkin_proximo_voo.setVisibility(View.GONE);
		}
		final LinearLayout layout_info_voo = (LinearLayout) mainView
				.findViewById(R.id.layout_info_voo);
		// The flight details stay hidden but keep their space until preencherProximasViagens fills
		// them.
		layout_info_voo.setVisibility(View.INVISIBLE);

		// Anticipate mode swaps the title, hides both next-flight layouts and skips the booking
		// lookup.
		if (antecipar) {
			txtTitle.setText(getResources().getString(
					R.string.fragment_antecipar_titulo));
			fragment_checkin_proximo_voo.setVisibility(View.GONE);
			fragment_checkin_nenhum_voo_proximo.setVisibility(View.GONE);
		} else {
			// A lookup needs a non-empty session id and a non-empty customer number; a null
			// session id throws here, and onCreateView turns that into the splash restart.
			if (user.getSessionID().length() > 0
					&& user.getCustomerNumber() != null
					&& !user.getCustomerNumber().equals("")) {
				checkinController.actionGetNextBooking(user.getCustomerNumber());
			} else {
				// Without a logged-in customer, neither the flight card nor the no-flight message
				// is shown.
				fragment_checkin_proximo_voo.setVisibility(View.GONE);
				fragment_checkin_nenhum_voo_proximo.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_menu:
			((SlidingFragmentActivity) fragmentActivityPai)
					.showSecondaryMenu();
			break;

		// These flight-card ids only get this listener in preencherProximasViagens when a booking
		// count exists, so before that they never reach this case.
		case R.id.fragment_checkin_proximo_voo:
		case R.id.fragment_checkin_text_origem:
		case R.id.img_ida:
		case R.id.fragment_checkin_text_destino:
		case R.id.fragment_checkin_text_record_locator:
		case R.id.fragment_checkin_text_departure_date:
		case R.id.img_next:
			retrieveNextBooking();
			break;

		case R.id.fragment_checkin_lr_codigo_reserva:
		case R.id.fragment_checkin_txt_codigo_reserva:
		case R.id.fragment_checkin_img_codigo_reserva:
			nextFragment(TipoCheckInBusca.CODIGO_RESERVA);
			break;

		case R.id.fragment_checkin_lr_nome_origem_destino:
		case R.id.fragment_checkin_txt_nome_origem_destino:
		case R.id.fragment_checkin_img_nome_origem_destino:
			// Only the name/origin/destination search sets this static cache flag before opening
			// the search screen.
			CheckinBuscaFragment.isFirstLoadCache = true;
			nextFragment(TipoCheckInBusca.NOME_ORIGEM_DESTINO);
			break;

		case R.id.fragment_checkin_lr_rg_cpf:
		case R.id.fragment_checkin_txt_rg_cpf:
		case R.id.fragment_checkin_img_rg_cpf:
			nextFragment(TipoCheckInBusca.RG_CPF);
			break;

		case R.id.fragment_checkin_lr_numero_tudo_azul:
		case R.id.fragment_checkin_txtview_numero_tudoazul:
		case R.id.fragment_checkin_img_numero_tudo_azul:
			nextFragment(TipoCheckInBusca.NUMERO_TUDOAZUL);
			break;

		case R.id.fragment_checkin_lr_cartoes_embarque:
		case R.id.fragment_checkin_txt_cartoes_embarque:
		case R.id.fragment_checkin_img_cartoes_embarque:
			// The tag passed is this class's simple name, as for the search fragments in
			// nextFragment.
			callFragment(new CartoesEmbarqueFragment(), getClass()
					.getSimpleName());
			break;
		}

		// Runs after every click, matched or not; the keyboard is hidden only when some view in
		// the activity has focus.
		final InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai
					.getCurrentFocus().getWindowToken(), 0);
		}

	}

	/**
	 * Re-reads the session singleton and builds the request from the on-screen locator, removing
	 * the parentheses that preencherProximasViagens adds, so "(ABC123)" is sent as "ABC123" with
	 * the stored customer number.
	 */
	private void retrieveNextBooking() {
		user = UsuarioTudoAzul.getInstance();
		final TextView fragment_checkin_text_record_locator = (TextView) mainView
				.findViewById(R.id.fragment_checkin_text_record_locator);
		final RetrieveNextBookingRequest request = new RetrieveNextBookingRequest();

		request.setRecordLocator(fragment_checkin_text_record_locator.getText()
				.toString().replace("(", "").replace(")", ""));
		request.setCustumerNumber(user.getCustomerNumber());
		checkinController.actionRetrieveNextBooking(request);
	}

	/**
	 * The static isFirstStarted flag is set before the search fragment is created, and the new
	 * fragment gets both the chosen search type and the current anticipate flag.
	 */
	private void nextFragment(final TipoCheckInBusca tipoCheckinBusca) {
		CheckinBuscaFragment.isFirstStarted = true;
		final CheckinBuscaFragment checkinFragmentBusca = new CheckinBuscaFragment();
		checkinFragmentBusca.setTipoCheckInBusca(tipoCheckinBusca);
		checkinFragmentBusca.setAntecipar(antecipar);
		callFragment(checkinFragmentBusca, getClass().getSimpleName());
	}

	/**
	 * Opens details for the first booking whose departure and arrival station codes equal the next
	 * booking's stations. Nothing happens when the count is null or no booking matches, and the
	 * loop stops after the first match.
	 */
	public void chamaDetalhes(final List<FindBooking> findBookingList) {
		final FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse
				.getInstance();
		if (findNextBookingResponse.getBookingCount() != null) {
			for (final FindBooking findBooking : findBookingList) {
				if (findBooking.getDepartureStationCode().equals(
						findNextBookingResponse.getDepartureStation())
						&& findBooking.getArrivalStationCode().equals(
								findNextBookingResponse.getArrivalStation())) {
					final MinhasReservasDetalhesFragment fragment = new MinhasReservasDetalhesFragment();
					getFragmentManager().beginTransaction();
					fragment.setFindBooking(findBooking);

					callFragment(fragment, MinhasReservasDetalhesFragment.class
							.getSimpleName());
					break;
				}
			}
		}
	}

	/**
	 * Fills the next-flight card from the singleton. It first makes the info area visible, then
	 * hides it again when there is no count; otherwise it wires the card's listeners and picks the
	 * layout by the count.
	 */
	public void preencherProximasViagens() {
		final FindNextBookingResponse findNextBookingResponse = FindNextBookingResponse
				.getInstance();
		final RelativeLayout fragment_checkin_proximo_voo = (RelativeLayout) mainView
				.findViewById(R.id.fragment_checkin_proximo_voo);
		final LinearLayout fragment_checkin_nenhum_voo_proximo = (LinearLayout) mainView
				.findViewById(R.id.fragment_checkin_nenhum_voo_proximo);

		fragment_checkin_proximo_voo.setOnClickListener(this);
		final LinearLayout layout_info_voo = (LinearLayout) mainView
				.findViewById(R.id.layout_info_voo);
		layout_info_voo.setVisibility(View.VISIBLE);

		// With a null count the card's own layouts keep the visibility that initComponents gave
		// them.
		if (findNextBookingResponse.getBookingCount() == null) {
			layout_info_voo.setVisibility(View.INVISIBLE);
		} else {
			final TextView fragment_checkin_text_origem = (TextView) mainView
					.findViewById(R.id.fragment_checkin_text_origem);
			fragment_checkin_text_origem.setOnClickListener(this);
			final TextView fragment_checkin_text_destino = (TextView) mainView
					.findViewById(R.id.fragment_checkin_text_destino);
			fragment_checkin_text_destino.setOnClickListener(this);
			final TextView fragment_checkin_text_record_locator = (TextView) mainView
					.findViewById(R.id.fragment_checkin_text_record_locator);
			fragment_checkin_text_record_locator.setOnClickListener(this);
			final TextView fragment_checkin_text_departure_date = (TextView) mainView
					.findViewById(R.id.fragment_checkin_text_departure_date);
			fragment_checkin_text_departure_date.setOnClickListener(this);
			final ImageView img_ida = (ImageView) mainView
					.findViewById(R.id.img_ida);
			img_ida.setOnClickListener(this);
			final ImageView img_next = (ImageView) mainView
					.findViewById(R.id.img_next);
			img_next.setOnClickListener(this);
			// The arrow is made visible whenever a count exists, including "0", where its card is
			// hidden anyway.
			img_next.setVisibility(View.VISIBLE);

			// A count of "0" shows the no-flight message; any other value fills origin,
			// destination, locator and time.
			if (findNextBookingResponse.getBookingCount().equals("0")) {
				fragment_checkin_proximo_voo.setVisibility(View.GONE);
				fragment_checkin_nenhum_voo_proximo.setVisibility(View.VISIBLE);
			} else {
				fragment_checkin_proximo_voo.setVisibility(View.VISIBLE);
				fragment_checkin_nenhum_voo_proximo.setVisibility(View.GONE);
				final String origem = findNextBookingResponse
						.getDepartureStation();
				fragment_checkin_text_origem.setText(origem);
				final String destino = findNextBookingResponse
						.getArrivalStation();
				fragment_checkin_text_destino.setText(destino);
				// The locator is wrapped in parentheses and upper-cased for display;
				// retrieveNextBooking strips the parentheses but keeps the case.
				final String recordLoacator = "("
						+ findNextBookingResponse.getRecordLocator() + ")";
				fragment_checkin_text_record_locator.setText(recordLoacator
						.toUpperCase());
				// The departure string must match "yyyy/MM/dd HH:mm"; a value in any other shape
				// throws and the date line is left as it was.
				final SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm");
				try {
					Date d = dateFormat.parse(findNextBookingResponse
							.getsTDstring());

					final Locale ptBR = new Locale("pt", "BR");

					final Calendar c = Calendar.getInstance();
					c.setTime(d);
					// The configured minute offset is added to the parsed time, so a value of "30"
					// turns a parsed 10:15 into 10:45; a negative value would move it earlier, and
					// a non-numeric value throws.
					c.add(
							Calendar.MINUTE,
							Integer.valueOf(CacheData
									.getConfigurationValue(ConfiguracaoEnum.EMBARQUE_MINUTOS_PASSKIT
											.toString())));
					final SimpleDateFormat dateFormat1 = new SimpleDateFormat(
							"EEEE", ptBR);
					String diaSemana = dateFormat1.format(c.getTime());
					// Portuguese weekday names are hyphenated, so only the part before the hyphen
					// is kept and upper-cased, for example "segunda-feira" becomes "SEGUNDA".
					diaSemana = diaSemana.split("-")[0].toUpperCase();
					// With the weekday prefix, the shown text has the form "SEGUNDA, dd/MM/yyyy,
					// 10h45", where the literal h separates hours and minutes.
					final SimpleDateFormat dateFormat2 = new SimpleDateFormat(
							"dd/MM/yyyy, HH'h'mm", ptBR);
					fragment_checkin_text_departure_date.setText(diaSemana
							+ ", " + dateFormat2.format(c.getTime()));
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}

	}

	/**
	 * Has effect on the screen only if called before onCreateView, since initComponents reads the
	 * flag once and nextFragment reads it at click time.
	 */
	public void setAntecipar(boolean antecipar) {
		this.antecipar = antecipar;
	}

	public boolean isAntecipar() {
		return antecipar;
	}
}
