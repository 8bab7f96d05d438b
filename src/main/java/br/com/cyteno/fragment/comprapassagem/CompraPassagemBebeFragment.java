/*
 * Collects the details of each infant passenger during ticket purchase, one infant at a time:
 * first name, surname, gender, birth date and the adult the infant travels with. currentInfant
 * indexes the controller's infant list. getInfant loads that infant into the views, filling empty
 * fields from a SharedPreferences cache. Confirming validates the form, and setInfant writes the
 * values back and advances the index. After the last infant the cache is saved and the contact
 * fragment opens, while going back lowers the index and pops the back stack once it falls below
 * zero. Each infant's adult link is kept in two places: the booking passenger's passengerInfant
 * and the SSR request whose SSR number equals the infant index.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.model.bean.bws.BWSBookingPassengerBean;
import br.com.cyteno.model.bean.bws.BWSPassengerInfantBean;
import br.com.cyteno.model.bean.bws.enums.BWSGenderEnum;
import br.com.cyteno.model.bean.dto.ScheduleDTO;
import br.com.cyteno.model.bean.webservice.request.SSRRequest;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DatePickerDialogCustom;
import br.com.cyteno.util.component.NothingSelectedSpinnerAdapter;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompraPassagemBebeFragment extends TrackedFragment implements View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private CompraPassagemController compraPassagemController;

	private ImageView btnBack;
	private TextView txtTitulo;
	private EditText edtNome;
	private EditText edtSobrenome;
	private Spinner spnSexo;
	private Button btnDataNascimento;
	private Spinner spnViajandoCom;
	private Button btnConfirmar;
	private Date dataNascimento;
	private DateFormat dateFormat;

	/**
	 * infantCount comes from the first schedule; currentInfant is a zero-based index into the
	 * controller's infant list and reaches infantCount after the last infant is confirmed.
	 */
	private short infantCount;
	private short currentInfant;

	/**
	 * These keys name the fields inside each cached infant map; the list of maps itself is stored
	 * under "PaxTypeKeyCache_INF" in the "BuyTicketPassengerCache" preferences.
	 */
	private String paxTypeKeyCache = "PaxTypeKeyCache";
	private String firsNameKeyCache = "FirsNameKeyCache";
	private String lastNameKeyCache = "LastNameKeyCache";
	private String genderKeyCache = "GenderKeyCache";
	private String birthDateKeyCache = "BirthDateKeyCache";

	/**
	 * Set by isValid and shown in the error alert when validation fails.
	 */
	private String message;
	private Calendar today;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		fragmentActivityPai = super.getActivity();
		try {
			this.mainView = inflater.inflate(R.layout.fragment_compra_passagem_bebe, container, false);

			compraPassagemController = CompraPassagemController.getInstance();
			// today is cut to the start of the day; it is the latest allowed birth date and the
			// base for picked dates, so stored birth dates carry no time of day.
			today = Calendar.getInstance();
			today.clear(Calendar.HOUR_OF_DAY);
			today.clear(Calendar.HOUR);
			today.clear(Calendar.AM_PM);
			today.clear(Calendar.MINUTE);
			today.clear(Calendar.SECOND);
			today.clear(Calendar.MILLISECOND);
			dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt-BR"));

			compraPassagemController.updateCartToEcommerce(fragmentActivityPai);

			this.initComponents();

			return mainView;

		} catch (Exception e) {
			// On any failure the flow restarts from the splash screen and no view is
			// returned in place of the inflated view.
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return null;
		}
	}

	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		txtTitulo = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_bebe_titulo);
		edtNome = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_bebe_edttext_nome);
		edtSobrenome = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_bebe_edttext_sobrenome);
		spnSexo = (Spinner) mainView.findViewById(R.id.fragment_compra_passagem_bebe_spn_sexo);
		btnDataNascimento = (Button) mainView.findViewById(R.id.fragment_compra_passagem_bebe_edttext_data_nascimento);
		spnViajandoCom = (Spinner) mainView.findViewById(R.id.fragment_compra_passagem_bebe_spn_viajando_com);
		btnConfirmar = (Button) mainView.findViewById(R.id.fragment_compra_passagem_bebe_btn_confirmar_dados);

		btnBack.setOnClickListener(this);
		btnDataNascimento.setOnClickListener(this);
		btnConfirmar.setOnClickListener(this);

		edtNome.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		edtSobrenome.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });

		ArrayAdapter<CharSequence> adapterSexo = ArrayAdapter.createFromResource(fragmentActivityPai,
				R.array.fragment_compra_passagem_bebe_spn_sexo, R.layout.fragment_compra_passagem_txtview_spinner);
		adapterSexo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnSexo.setAdapter(new NothingSelectedSpinnerAdapter(adapterSexo, R.layout.fragment_compra_passagem_sexo_txtview_spinner_hint,
				fragmentActivityPai));

		// The infant count is read from the first schedule only.
		infantCount = ((ScheduleDTO) compraPassagemController.getAvailability().getSchedules().get(0)).getInfantCount();

		// When the view is rebuilt, a negative index becomes 0 and an index equal to the count
		// becomes the last infant, so returning after the final confirm shows the last infant
		// again; e.g. count 2 and index 2 gives 1.
		currentInfant = currentInfant <= 0 ? 0 : (currentInfant == infantCount ? (short) (infantCount - 1) : currentInfant);

		this.getInfant();
	}

	@Override
	public void onBackCustom() {
		previousPassenger();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_header_btn_back:
			this.previousPassenger();
			break;

		case R.id.fragment_compra_passagem_bebe_edttext_data_nascimento:
			// Calcula data mínima e máxima
			Calendar minDate = (Calendar) today.clone();
			// Adding one day and then subtracting two years makes the earliest date the day after
			// the second birthday, so a child turning two today cannot be picked.
			minDate.add(Calendar.DAY_OF_MONTH, 1);
			minDate.add(Calendar.YEAR, -2);

			// The picker opens on the stored birth date, or on today when none is set yet.
			Calendar date = (Calendar) today.clone();

			if (dataNascimento != null) {
				date.setTime(dataNascimento);
			}

			this.showDatePicker(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The clone of today keeps the cleared time fields, so only year, month and
					// day come from the picker.
					Calendar c = (Calendar) CompraPassagemBebeFragment.this.today.clone();
					c.set(Calendar.YEAR, year);
					c.set(Calendar.MONTH, monthOfYear);
					c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

					CompraPassagemBebeFragment.this.dataNascimento = c.getTime();

					btnDataNascimento.setText(CompraPassagemBebeFragment.this.dateFormat.format(CompraPassagemBebeFragment.this.dataNascimento));
					btnDataNascimento.setTextColor(CompraPassagemBebeFragment.this.getResources().getColor(R.color.azul_escuro));
				}

			}, date, minDate, today);

			break;

		case R.id.fragment_compra_passagem_bebe_btn_confirmar_dados:

			if (isValid()) {

				this.setInfant();
				// setInfant has already incremented currentInfant, so equality with infantCount
				// means the last infant was just saved.
				if (currentInfant < infantCount) {
					this.getInfant();
				} else {
					nextFragment();
				}
			} else {
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, message);
			}
			break;
		}
		// The keyboard is hidden after every click, whichever button was pressed.
		this.hideKeyboard();
	}

	/**
	 * Returns the passenger number stored on the SSR request whose SSR number equals
	 * currentInfant, or -1 when no request matches.
	 */
	private short getBookingPassenger() {
		for (SSRRequest ssrRequest : this.compraPassagemController.getSSRRequests()) {
			if (ssrRequest.getSSRNumber() == currentInfant)
				return ssrRequest.getPassengerNumber();
		}

		return -1;
	}

	/**
	 * Builds the adult choices. The adult already linked to this infant comes first, if there is
	 * one. Then every adult-type passenger without an infant is added, except that linked adult,
	 * so it is not listed twice.
	 */
	private void popularViajandoCom() {
		List<BWSBookingPassengerBean> bookingPassengers = new ArrayList<BWSBookingPassengerBean>();

		short paxNumber = getBookingPassenger();

		if (paxNumber > -1) {
			// The passenger number is used directly as an index into the booking passenger list.
			bookingPassengers.add(compraPassagemController.getBookingRequest().getBookingPassengers().get(paxNumber));
		}

		for (BWSBookingPassengerBean bookingPassenger : compraPassagemController.getBookingRequest().getBookingPassengers()) {
			if (bookingPassenger.getPaxPriceType().getPaxType().toUpperCase()
					.equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase())
					&& bookingPassenger.getPassengerInfant() == null && bookingPassenger.getPassengerNumber() != paxNumber) {
				bookingPassengers.add(bookingPassenger);
			}
		}

		// Sorting by passenger number puts the linked adult back among the others in number order.
		Collections.sort(bookingPassengers, new Comparator<BWSBookingPassengerBean>() {
			@Override
			public int compare(BWSBookingPassengerBean bookingPassenger1, BWSBookingPassengerBean bookingPassenger2) {
				return Short.valueOf(bookingPassenger1.getPassengerNumber()).compareTo(Short.valueOf(bookingPassenger2.getPassengerNumber()));
			}
		});

		ArrayAdapter<BWSBookingPassengerBean> adapterViajandoCom = new ArrayAdapter<BWSBookingPassengerBean>(fragmentActivityPai,
				R.layout.fragment_compra_passagem_txtview_spinner, bookingPassengers);
		adapterViajandoCom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The wrapping adapter puts a hint at position 0, which isValid treats as no selection and
		// getViajandoCom returns when nothing matches.
		spnViajandoCom.setAdapter(new NothingSelectedSpinnerAdapter(adapterViajandoCom,
				R.layout.fragment_compra_passagem_adulto_txtview_spinner_hint, fragmentActivityPai));
	}

	/**
	 * Order matters here. The spinner must be filled before its selection is set at the end, and
	 * loadMapCache must run before the bean is read so that cached values show in empty fields.
	 */
	private void getInfant() {
		this.popularViajandoCom();

		this.loadMapCache();

		// The title shows a one-based position, e.g. index 0 of 2 infants reads as 1 of 2.
		this.txtTitulo.setText(String.format(getString(R.string.fragment_compra_passagem_bebe_titulo), currentInfant + 1, infantCount));
		edtNome.setText(((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).getName().getFirstName());
		edtSobrenome.setText(((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).getName().getLastName());
		// Gender positions are shifted by one because position 0 is the hint; setInfant reverses
		// this with minus one.
		spnSexo.setSelection(((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).getGender() == null ? 0
				: ((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).getGender().ordinal() + 1);
		dataNascimento = ((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).getDOB();
		btnDataNascimento.setText(dataNascimento == null ? "" : dateFormat.format(dataNascimento));

		spnViajandoCom.setSelection(getViajandoCom());
	}

	/**
	 * Finds the adapter position of the adult whose passenger number matches the SSR link.
	 * Non-bean items such as the hint are skipped, and 0 (the hint) is returned when there is no
	 * link or no match.
	 */
	private int getViajandoCom() {
		short paxNumber = this.getBookingPassenger();

		if (paxNumber > -1) {
			for (int i = 0; i < spnViajandoCom.getAdapter().getCount(); i++) {
				if (spnViajandoCom.getAdapter().getItem(i) instanceof BWSBookingPassengerBean) {
					BWSBookingPassengerBean passenger = (BWSBookingPassengerBean) spnViajandoCom.getAdapter().getItem(i);

					if (passenger.getPassengerNumber() == paxNumber)
						return i;
				}
			}
		}

		return 0;
	}

	/**
	 * Expects isValid to have passed, so the gender position is at least 1 and an adult is
	 * selected. It unlinks this infant from any adult and then links it to the selected one.
	 */
	private void setInfant() {
		((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).getName().setFirstName(edtNome.getText().toString());
		((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).getName().setLastName(edtSobrenome.getText().toString());
		((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).setGender(BWSGenderEnum.values()[spnSexo.getSelectedItemPosition() - 1]);
		((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant)).setDOB(dataNascimento);

		// Identity comparison finds the adult currently holding this exact infant object.
		for (BWSBookingPassengerBean bookingPassenger : compraPassagemController.getBookingRequest().getBookingPassengers()) {
			if (bookingPassenger.getPassengerInfant() == compraPassagemController.getPassengerInfants().get(currentInfant))
				bookingPassenger.setPassengerInfant(null);
		}

		// The iterator starts at the selected adult's passenger number used as a list index and
		// takes only that one element because of the break.
		for (Iterator<BWSBookingPassengerBean> it = compraPassagemController.getBookingRequest().getBookingPassengers()
				.listIterator(((BWSBookingPassengerBean) spnViajandoCom.getSelectedItem()).getPassengerNumber()); it.hasNext();) {
			BWSBookingPassengerBean passenger = it.next();
			passenger.setPassengerInfant((BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant));

			// The matching SSR request is repointed at the new adult, which keeps
			// getBookingPassenger in step with the booking passengers.
			for (SSRRequest ssrRequest : this.compraPassagemController.getSSRRequests()) {
				if (ssrRequest.getSSRNumber() == currentInfant)
					ssrRequest.setPassengerNumber(passenger.getPassengerNumber());
			}

			break;
		}

		// Moves to the next infant; onClick compares the result with infantCount.
		currentInfant++;
	}

	private void showDatePicker(DatePickerDialog.OnDateSetListener mDateSetListener, Calendar date, Calendar minDate, Calendar maxDate) {
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);

		DatePickerDialogCustom dateDialog = new DatePickerDialogCustom(fragmentActivityPai, mDateSetListener, year, month, day, minDate, maxDate);

		dateDialog.show();
	}

	/**
	 * Requires every field to be filled and both spinners to be past the hint. Each name must
	 * start with a letter (accented à-ú allowed) followed by at most 31 letters, digits or spaces.
	 * That is 32 characters in all, matching the input length filters; e.g. "Ana Maria" passes and
	 * "1Ana" fails.
	 */
	private boolean isValid() {
		boolean ret = false;

		message = null;

		if (!TextUtils.isEmpty(edtNome.getText()) //
				&& !TextUtils.isEmpty(edtSobrenome.getText()) //
				&& spnSexo.getSelectedItemPosition() != 0 //
				&& dataNascimento != null //
				&& spnViajandoCom.getSelectedItemPosition() != 0) {

			if (!edtNome.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,31}$")) {
				message = fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_bebe_msg_nome);
			} else if (!edtSobrenome.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,31}$")) {
				message = fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_bebe_msg_sobrenome);
			} else {
				ret = true;
			}
		} else {
			message = fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco);
		}
		return ret;
	}

	/**
	 * The cache is written before leaving, so the entered infants can prefill the form in a later
	 * purchase.
	 */
	private void nextFragment() {
		saveMapCache();
		callFragment(new CompraPassagemContatoFragment(), null);
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Going back from the first infant (index 0 to -1) leaves this screen instead of loading an
	 * infant.
	 */
	private void previousPassenger() {
		currentInfant--;

		if (currentInfant >= 0) {
			this.getInfant();
		} else {
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Runs after every infant is confirmed, since each needs a non-null gender and birth date
	 * here. For each index i, the infant is stored as a map with gender as its ordinal string and
	 * the date as dd/MM/yyyy. The map replaces the cached entry at i or is appended.
	 */
	private void saveMapCache() {
		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, "BuyTicketPassengerCache");

		for (int i = 0; i < compraPassagemController.getPassengerInfants().size(); i++) {
			BWSPassengerInfantBean infant = (BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(i);

			Map<String, Object> pax = new HashMap<String, Object>();
			pax.put(firsNameKeyCache, infant.getName().getFirstName());
			pax.put(lastNameKeyCache, infant.getName().getLastName());
			pax.put(genderKeyCache, String.valueOf(infant.getGender().ordinal()));
			pax.put(birthDateKeyCache, dateFormat.format(infant.getDOB()));

			String paxType = String.format("%s_%s", paxTypeKeyCache, "INF");

			List<Map<String, Object>> infs = new ArrayList<Map<String, Object>>();

			// An empty JSON list is written first so the read below always finds the key.
			if (!map.containsKey(paxType)) {
				map.put(paxType, new Gson().toJson(infs));
			}

			// Parsing into a raw ArrayList makes Gson return each entry as a map.
			infs = new Gson().fromJson(map.get(paxType).toString(), infs.getClass());

			if (i < infs.size()) {
				infs.set(i, pax);
			} else {
				infs.add(i, pax);
			}

			map.put(paxType, new Gson().toJson(infs));
		}

		StorageUtil.writeToSharedPreferences(fragmentActivityPai, "BuyTicketPassengerCache", map);
	}

	/**
	 * Fills only fields of the current infant that are still empty from the cached entry at the
	 * same index, so values already entered are never overwritten.
	 */
	private void loadMapCache() {
		BWSPassengerInfantBean infant = (BWSPassengerInfantBean) compraPassagemController.getPassengerInfants().get(currentInfant);

		String paxType = String.format("%s_%s", paxTypeKeyCache, "INF");

		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, "BuyTicketPassengerCache");

		if (map.containsKey(paxType)) {
			List<Map<String, Object>> paxes = new ArrayList<Map<String, Object>>();

			paxes = new Gson().fromJson(map.get(paxType).toString(), paxes.getClass());

			if (currentInfant < paxes.size()) {
				Map<String, Object> pax = paxes.get(currentInfant);

				for (String key : pax.keySet()) {
					if (key.equalsIgnoreCase(firsNameKeyCache)) {
						if (infant.getName().getFirstName() == null || infant.getName().getFirstName().isEmpty()) {
							infant.getName().setFirstName(pax.get(key).toString());
						}
					} else if (key.equalsIgnoreCase(lastNameKeyCache)) {
						if (infant.getName().getLastName() == null || infant.getName().getLastName().isEmpty()) {
							infant.getName().setLastName(pax.get(key).toString());
						}
					} else if (key.equalsIgnoreCase(genderKeyCache)) {
						if (infant.getGender() == null) {
							// Gender is cached as its ordinal string and mapped back through the
							// enum's values.
							infant.setGender(BWSGenderEnum.values()[Integer.valueOf(pax.get(key).toString())]);
						}
					} else if (key.equalsIgnoreCase(birthDateKeyCache)) {
						if (infant.getDOB() == null) {
							// An unparsable cached date leaves the birth date null, so the user
							// must pick it.
							try {
								infant.setDOB(dateFormat.parse(pax.get(key).toString()));
							} catch (ParseException e) {
							}
						}
					}
				}
			}
		}
	}
}
