/*
 * Collects and validates the contact and address data for the first booking contact held by the
 * controller from CompraPassagemController.getInstance(), then moves the purchase on to seat
 * assignment or payment. On creation it fills the form from the booking request, falling back to
 * the first passenger's name and to values cached in shared preferences. Typing a full CEP starts
 * an address lookup. Confirming writes the form back into the contact bean and builds the
 * passenger display list, then calls actionSellSSR when SSR requests are pending, or nextFragment,
 * which saves the cache and picks seat assignment or payment. The requestingAddress flag keeps
 * programmatic CEP changes from starting a lookup until popularAddress clears it.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.comprapassagem.CompraPassagemController;
import br.com.cyteno.fragment.assignseat.AssignSeatFragment;
import br.com.cyteno.fragment.assignseat.SeatType;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.bws.BWSBookingContactBean;
import br.com.cyteno.model.bean.bws.BWSBookingPassengerBean;
import br.com.cyteno.model.bean.webservice.request.GetSingleCabinRequest;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.model.ws.acs.response.GetBookingFromStateResponse;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.SessionManager;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.analytics.piwik.PiwikAnalytics;
import br.com.cyteno.util.component.NothingSelectedSpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompraPassagemContatoFragment extends TrackedFragment
		implements View.OnClickListener, AssignSeatFragment.AssignSeatFragmentListener, View.OnFocusChangeListener {
	private CompraPassagemController compraPassagemController;
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private ImageView btnBack;
	private Button btnConfirmar;
	private EditText edtNome, edtSobrenome, edtEmail;
	private EditText edtTelefone, edtCEP;
	private LinearLayout llEndereco;
	private EditText edtRua, edtNComplemento, edtBairro, edtCidade;
    /**
     * True while a CEP value is being set by code or an address lookup is pending, so the CEP
     * watcher does not start another lookup; popularAddress resets it to false.
     */
    private boolean requestingAddress;
	private Spinner spnEstado;

	/**
	 * Keys for the contact fields inside the "BuyTicketContactCache" shared preferences entry;
	 * saveMapCache writes them and loadMapCache matches them case-insensitively.
	 */
	private String firstNameKeyCache = "FirstNameKeyCache";
	private String lastNameKeyCache = "LastNameKeyCache";
	private String emailKeyCache = "EmailKeyCache";
	private String telephoneKeyCache = "TelephoneKeyCache";
	private String zipcodeKeyCache = "ZipCodeKeyCache";
	private String addressKeyCache = "AddressKeyCache";
	private String numberComplKeyCache = "NumberComplKeyCache";
	private String neighborhoodKeyCache = "NeighborhoodKeyCache";
	private String cityKeyCache = "CityKeyCache";
	private String stateKeyCache = "StateKeyCache";

	//validation
	private String message;
	/**
	 * Set after the invalid-CEP alert is shown; the next invalid trigger only clears it, so
	 * back-to-back invalid triggers show the alert every other time. Starts null, which counts as
	 * false.
	 */
	private Boolean exibindoMensagem;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Kept as a field because listeners, dialogs and keyboard helpers later need the host
		// activity after this call.
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_compra_passagem_contato, container, false);
			compraPassagemController = CompraPassagemController.getInstance();
			// Called on every view creation, before the form is filled.
			compraPassagemController.updateCartToEcommerce(fragmentActivityPai);
			initComponents();

			return mainView;
		}
		catch (Exception e){
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return null;
	}

	public void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		edtNome = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_nome);
		edtSobrenome  = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_sobrenome);
		edtEmail = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_email);

		edtTelefone = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_telefone);
		edtCEP = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_cep);

		llEndereco = (LinearLayout) mainView.findViewById(R.id.fragment_compra_passagem_contato_endereco);
		edtRua = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_rua);
		edtNComplemento = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_ncomplemento);
		edtBairro = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_bairro);
		edtCidade = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_cidade);

		spnEstado = (Spinner) mainView.findViewById(R.id.fragment_compra_passagem_contato_spn_estado);
		btnConfirmar = (Button) mainView.findViewById(R.id.fragment_compra_passagem_contato_btn_confirmar_dados);

		// An empty filter array replaces whatever filters the layout set (such as a max length),
		// so these text fields accept input of any length here.
		edtNome.setFilters(new InputFilter[]{});
		edtSobrenome.setFilters(new InputFilter[]{});
		edtEmail.setFilters(new InputFilter[]{});
		edtRua.setFilters(new InputFilter[]{});
		edtNComplemento.setFilters(new InputFilter[]{});
		edtBairro.setFilters(new InputFilter[]{});
		edtCidade.setFilters(new InputFilter[]{});

		btnBack.setOnClickListener(this);
		btnConfirmar.setOnClickListener(this);
		// Masks are applied before getContact fills the fields, so the prefilled phone and CEP are
		// shown in masked form.
		MaskUtil.putCEPMask(edtCEP);
		MaskUtil.putTelMask(edtTelefone);

		// Must run before getContact: popularAddress calls selectSpnEstado, which needs the
		// spinner adapter already in place.
		popularProvinceStates();
		getContact();

		// The watcher is attached only after getContact has set the stored CEP, so prefilling
		// never starts a lookup.
		edtCEP.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

			@Override
			public void afterTextChanged(Editable editable) {
				// Acts only once the masked text is nine characters long and no lookup is running.
				if (editable.toString().length() == 9 && !requestingAddress) {
					// Accepts exactly eight digits that are not all the same digit: "12345678"
					// matches, "00000000" is rejected by the negative lookahead.
					String regex = "(?!(\\d)\\1{7})\\d{8}";

					Pattern pat = Pattern.compile(regex);
					Matcher mat = pat.matcher(MaskUtil.unmask(edtCEP.getText().toString()));
					if (mat.matches()) {
						hideKeyboard();
						// Set before the call so text changes made while the lookup runs do not
						// start a second request.
						requestingAddress = true;
						compraPassagemController.actionGetAddress(CompraPassagemContatoFragment.this, MaskUtil.unmask(edtCEP.getText().toString()));
					}
					else{
						// A true flag means an alert was just shown; this trigger only resets the
						// flag instead of clearing fields and alerting again.
						if(exibindoMensagem != null && exibindoMensagem){
							exibindoMensagem = false;
						} else {
							String message = "O CEP informado não é valido";
							// An invalid CEP clears the address fields and resets the state
							// spinner to the hint so no address from the earlier CEP stays.
							edtRua.setText("");
							edtNComplemento.setText("");
							edtBairro.setText("");
							edtCidade.setText("");
							spnEstado.setSelection(0);

							DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, message);

							exibindoMensagem = true;
						}
					}
				}
			}
		});

		// A non-empty login marks a logged-in user, whose data is shown read-only; onClick then
		// skips isValid for the same case.
		if(!"".equals(UsuarioTudoAzul.getInstance().getLogin())) {
			disableFields();
		}
	}

	/**
	 * Fills the form from the first booking contact. loadMapCache runs first so cached values fill
	 * only contact fields still null.
	 */
	private void getContact() {
		loadMapCache();
		// First and last name each fall back to the first passenger's name when the contact's own
		// value is null.
		edtNome.setText((((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getName().getFirstName() == null ? ((BWSBookingPassengerBean) compraPassagemController.getBookingRequest().getBookingPassengers().get(0)).getName().getFirstName() : ((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getName().getFirstName()));
		edtSobrenome.setText((((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getName().getLastName() == null ? ((BWSBookingPassengerBean) compraPassagemController.getBookingRequest().getBookingPassengers().get(0)).getName().getLastName() : ((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getName().getLastName()));
		edtEmail.setText(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getEmailAddress());

		if(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getHomePhone() != null && !((BWSBookingContactBean)compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getHomePhone().isEmpty())
			edtTelefone.setText(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getHomePhone());
		else
			edtTelefone.getText().clear();
		// Set before setText so the CEP change made here is not treated as user input;
		// popularAddress resets it right after.
		requestingAddress = true;
		edtCEP.setText(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getPostalCode());
		popularAddress();
	}

	/**
	 * With no states loaded yet, asks the controller for them and shows a one-item hint adapter
	 * meanwhile. Otherwise lists the state codes behind a NothingSelectedSpinnerAdapter, whose
	 * position 0 is the hint; that is why selectSpnEstado adds 1 and isValid rejects position 0.
	 */
	public void popularProvinceStates() {
		if (compraPassagemController.getProvinceStates() == null || compraPassagemController.getProvinceStates().isEmpty()) {
			compraPassagemController.actionGetProvinceStates(this);
			spnEstado.setAdapter(new ArrayAdapter<>(fragmentActivityPai
					, R.layout.fragment_compra_passagem_estado_txtview_spinner_hint
					, Arrays.asList(getResources().getString(R.string.fragment_compra_passagem_contato_spn_edttext_estado_hint))));
		} else {
			List<String> provinceStateList = new ArrayList<String>();
			for (ProvinceStateBean provinceState : compraPassagemController.getProvinceStates()) {
				provinceStateList.add(provinceState.getCode());
			}

			ArrayAdapter<String> adapterEstado = new ArrayAdapter<String>(fragmentActivityPai
					, R.layout.fragment_compra_passagem_txtview_spinner
					, provinceStateList);

			adapterEstado.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnEstado.setAdapter(new NothingSelectedSpinnerAdapter(adapterEstado
					, R.layout.fragment_compra_passagem_estado_txtview_spinner_hint
					, fragmentActivityPai));
		}
		selectSpnEstado();
	}

	/**
	 * Resets to the hint, then selects the state whose code equals the contact's state ignoring
	 * case. Example: codes [AC, SP] and contact state "sp" match at index 1, so the spinner moves
	 * to position 2. Leaves the hint when the contact has no state, no states are loaded or
	 * nothing matches.
	 */
	public void selectSpnEstado() {
		spnEstado.setSelection(0);
		if (((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getProvinceState() != null
				&& compraPassagemController.getProvinceStates() != null && !compraPassagemController.getProvinceStates().isEmpty()) {
			for (int position = 0; position < compraPassagemController.getProvinceStates().size(); position++) {
				ProvinceStateBean provinceState = compraPassagemController.getProvinceStates().get(position);
				if (provinceState.getCode().toUpperCase().equals(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getProvinceState().toUpperCase())) {
					spnEstado.setSelection(position + 1);
					return;
				}
			}
		}
	}

	public void popularAddress() {
        requestingAddress = false;
		// The address block is shown only once a CEP is present; with an empty CEP nothing below
		// runs.
		llEndereco.setVisibility(TextUtils.isEmpty(edtCEP.getText()) ? View.GONE : View.VISIBLE);
		if (llEndereco.getVisibility() == View.VISIBLE) {
			edtRua.setText(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getAddressLine1());

			// Complement is filled from the contact only when empty, so text already typed by the
			// user is kept.
			if (edtNComplemento.getText().toString().equals("")) {
				edtNComplemento.setText(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getAddressLine2());
			}

			edtBairro.setText(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getAddressLine3());
			edtCidade.setText(((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getCity());

			selectSpnEstado();

			// Each field is first made editable, then locked again if it already holds a value, so
			// only blanks stay editable. An empty street gets focus and the keyboard.
			edtRua.setFocusable(true);
			edtRua.setFocusableInTouchMode(true);
			if (TextUtils.isEmpty(edtRua.getText())) {
				edtRua.requestFocus();
				edtRua.requestFocusFromTouch();
				showKeyboard();
			} else {
				edtRua.setFocusable(false);
				edtRua.setFocusableInTouchMode(false);
			}

			// When the street is filled but the complement is empty, the complement takes focus
			// with a Done action instead of Next.
			edtNComplemento.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			if (!TextUtils.isEmpty(edtRua.getText()) && TextUtils.isEmpty(edtNComplemento.getText())) {
				edtNComplemento.setImeOptions(EditorInfo.IME_ACTION_DONE);
				edtNComplemento.requestFocus();
				edtNComplemento.requestFocusFromTouch();
				showKeyboard();
			}

			edtBairro.setFocusable(true);
			edtBairro.setFocusableInTouchMode(true);
			if (!TextUtils.isEmpty(edtBairro.getText())) {
				edtBairro.setFocusable(false);
				edtBairro.setFocusableInTouchMode(false);
			}

			edtCidade.setFocusable(true);
			edtCidade.setFocusableInTouchMode(true);
			if (!TextUtils.isEmpty(edtCidade.getText())) {
				edtCidade.setFocusable(false);
				edtCidade.setFocusableInTouchMode(false);
			}

			// The state spinner stays enabled only while the hint is selected; a chosen state
			// locks it.
			spnEstado.setEnabled(true);
			if (spnEstado.getSelectedItemPosition() > 0) {
				spnEstado.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fragment_header_btn_back:
				// Back pops this fragment from the host's back stack without saving the form.
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
			case R.id.fragment_compra_passagem_contato_btn_confirmar_dados:
				// Logged-in users skip isValid; otherwise isValid must pass and leaves its error
				// text in message for the else branch.
				if (!"".equals(UsuarioTudoAzul.getInstance().getLogin()) || isValid()) {
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getName().setFirstName(edtNome.getText().toString());
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).getName().setLastName(edtSobrenome.getText().toString());
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setEmailAddress(edtEmail.getText().toString());
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setHomePhone(MaskUtil.unmask(edtTelefone.getText().toString()));
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setPostalCode(MaskUtil.unmask(edtCEP.getText().toString()));
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setAddressLine1(edtRua.getText().toString());
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setAddressLine2(edtNComplemento.getText().toString());
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setAddressLine3(edtBairro.getText().toString());
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setCity(edtCidade.getText().toString());
					((BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0)).setProvinceState(spnEstado.getSelectedItem().toString());

					// The display list is rebuilt from scratch on each confirm, so repeated clicks
					// do not duplicate entries.
					compraPassagemController.setPassengersList(new ArrayList<String>());
					for (BWSBookingPassengerBean passenger : compraPassagemController.getBookingRequest().getBookingPassengers()) {
						// Passenger type is compared case-insensitively with the configured adult
						// type; any other type is labeled as a child.
						compraPassagemController.getPassengersList().add(String.format(getString(R.string.fragment_compra_passagem_finalizada_txtview_lista_passageiro)
								, passenger.getName().getFirstName()
								, passenger.getName().getLastName()
								, passenger.getPaxPriceType().getPaxType().toUpperCase().equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase())
										? getString(R.string.fragment_compra_passagem_passageiro_txtview_info_adulto)
										: getString(R.string.fragment_compra_passagem_passageiro_txtview_info_crianca)
								));

						// An infant attached to a passenger gets its own entry right after that
						// passenger, labeled as a baby.
						if (passenger.getPassengerInfant() != null) {
							compraPassagemController.getPassengersList().add(String.format(getString(R.string.fragment_compra_passagem_finalizada_txtview_lista_passageiro)
									, passenger.getPassengerInfant().getName().getFirstName()
									, passenger.getPassengerInfant().getName().getLastName()
									, getString(R.string.fragment_compra_passagem_passageiro_txtview_info_bebe)
							));
						}
					}
					// With pending SSR requests the controller sells them first; nextFragment is
					// called directly only when none are pending.
					if (compraPassagemController.getSSRRequests() != null && !compraPassagemController.getSSRRequests().isEmpty()) {
						compraPassagemController.actionSellSSR(CompraPassagemContatoFragment.this);
					}
					else{
						nextFragment();
					}
				}
				else{
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, message);
				}
				break;
			default:
				break;
		}
		// Runs after any click, including back and failed validation.
		hideKeyboard();
	}

	/**
	 * Returns true only when every check passes; otherwise stores the first failing check's text
	 * in message. Order: blank fields (state hint counts as blank), first name, last name, email,
	 * then CEP. The phone is only checked for being non-empty.
	 */
	private boolean isValid() {
		message = null;

		if (TextUtils.isEmpty(edtNome.getText())
                || TextUtils.isEmpty(edtSobrenome.getText())
                || TextUtils.isEmpty(edtEmail.getText())
                || TextUtils.isEmpty(edtTelefone.getText())
                || TextUtils.isEmpty(edtCEP.getText())
                || TextUtils.isEmpty(edtRua.getText())
                || TextUtils.isEmpty(edtNComplemento.getText())
                || TextUtils.isEmpty(edtBairro.getText())
                || TextUtils.isEmpty(edtCidade.getText())
                || spnEstado.getSelectedItemPosition() == 0) {

			message = fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco);
		}
		else if (!edtNome.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,31}$")){
			message = fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_contato_msg_nome);
		}
		else if (!edtSobrenome.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,31}$")){
			message = fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_contato_msg_sobrenome);
		}
		else if(!ValidacoesUtil.validaEmail(edtEmail.getText().toString())){
			message = fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_contato_msg_email);
		}
		else if(!ValidacoesUtil.validaCEP(MaskUtil.unmask(edtCEP.getText().toString()))){
			message = fragmentActivityPai.getResources().getString(R.string.erro_cep_incorreto);
		}
		else {
			return true;
		}
		return false;
	}

	/**
	 * Saves the contact bean, just filled from the form by onClick, so a later purchase can
	 * prefill through loadMapCache.
	 */
	private void saveMapCache() {
		BWSBookingContactBean contact = (BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0);
		Map<String, Object> map = new HashMap<>();
		map.put(firstNameKeyCache, contact.getName().getFirstName());
		map.put(lastNameKeyCache, contact.getName().getLastName());
		map.put(emailKeyCache, contact.getEmailAddress());
		map.put(telephoneKeyCache, contact.getHomePhone());
		map.put(zipcodeKeyCache, contact.getPostalCode());
		map.put(addressKeyCache, contact.getAddressLine1());
		map.put(numberComplKeyCache, contact.getAddressLine2());
		map.put(neighborhoodKeyCache, contact.getAddressLine3());
		map.put(cityKeyCache, contact.getCity());
		map.put(stateKeyCache, contact.getProvinceState());
		StorageUtil.writeToSharedPreferences(fragmentActivityPai, "BuyTicketContactCache", map);
	}

	/**
	 * Cached values only fill contact fields that are still null, so data already in the booking
	 * request always wins over the cache.
	 */
	private void loadMapCache() {
		BWSBookingContactBean contact = (BWSBookingContactBean) compraPassagemController.getBookingRequest().getBookingContacts().get(0);
		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, "BuyTicketContactCache");
		for (String key : map.keySet()) {
			if (key.equalsIgnoreCase(firstNameKeyCache) && contact.getName().getFirstName() == null) {
				contact.getName().setFirstName(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(lastNameKeyCache) && contact.getName().getLastName() == null) {
				contact.getName().setLastName(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(emailKeyCache) && contact.getEmailAddress() == null) {
				contact.setEmailAddress(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(telephoneKeyCache) && contact.getHomePhone() == null) {
				contact.setHomePhone(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(zipcodeKeyCache) && contact.getPostalCode() == null) {
				contact.setPostalCode(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(addressKeyCache) && contact.getAddressLine1() == null) {
				contact.setAddressLine1(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(numberComplKeyCache) && contact.getAddressLine2() == null) {
				contact.setAddressLine2(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(neighborhoodKeyCache) && contact.getAddressLine3() == null) {
				contact.setAddressLine3(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(cityKeyCache) && contact.getCity() == null) {
				contact.setCity(map.get(key).toString());
				continue;
			} else if (key.equalsIgnoreCase(stateKeyCache) && contact.getProvinceState() == null) {
				contact.setProvinceState(map.get(key).toString());
			}
		}
	}

	/**
	 * Identity fields are dimmed to 0.5 alpha and address fields to 0.7; all become non-editable.
	 */
	private void disableFields() {
		edtNome.setEnabled(false);
		edtNome.setAlpha(0.5f);

		edtSobrenome.setEnabled(false);
		edtSobrenome.setAlpha(0.5f);

		edtEmail.setEnabled(false);
		edtEmail.setAlpha(0.5f);

		edtTelefone.setEnabled(false);
		edtTelefone.setAlpha(0.5f);

		edtCEP.setEnabled(false);
		edtCEP.setAlpha(0.5f);

		llEndereco.setEnabled(false);
		llEndereco.setAlpha(0.7f);

		edtRua.setEnabled(false);
		edtRua.setAlpha(0.7f);

		edtNComplemento.setEnabled(false);
		edtNComplemento.setAlpha(0.7f);

		edtBairro.setEnabled(false);
		edtBairro.setAlpha(0.7f);

		edtCidade.setEnabled(false);
		edtCidade.setAlpha(0.7f);

		spnEstado.setEnabled(false);
		spnEstado.setAlpha(0.7f);
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager;
		inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a focused view for the window token; with nothing focused the keyboard is left as
		// is.
		if(fragmentActivityPai.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
	}

	private void showKeyboard() {
		InputMethodManager inputMethodManager;
		inputMethodManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the keyboard open, but only when some view holds focus, which popularAddress
		// arranges just before calling this.
		if(fragmentActivityPai.getCurrentFocus() != null)
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
	}

	/**
	 * Saves the contact cache first, then shows a progress dialog that every branch dismisses. The
	 * seat assignment step runs only when the config value parses as "true" ignoring case; a
	 * missing or other value goes straight to payment.
	 */
	public void nextFragment() {
		saveMapCache();
		final ProgressDialog progressDialog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.general_progress_dialog_title, R.string.general_progress_dialog_msg);
		Boolean bookingFlowEnableAssignSeat = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.BOOKING_FLOW_ENABLE_ASSIGN_SEAT.toString()));

		if (bookingFlowEnableAssignSeat) {
			compraPassagemController.actionGetBookingFromState(this, new CallBack<GetBookingFromStateResponse>() {
				@Override
				public void executeTask(GetBookingFromStateResponse getBookingFromStateResponse) {

					// An unsuccessful booking-state response skips seat assignment and opens
					// payment.
					if(getBookingFromStateResponse.getResultado().getSucesso()) {

						AssignSeatFragment assignSeatFragment;
						// Passenger colors come from a pipe-separated config value, one entry per
						// passenger index.
						String[] passengerColors = CacheData.getConfigurationValue(ConfiguracaoEnum.TABELA_CORES_CHECKIN_PASSAGEIROS.toString()).split("\\|");

						Map<Integer, Boolean> journeysMap = new LinkedHashMap<>(); //Voo de ida/volta
						Map<Integer, String> passengersMap = new LinkedHashMap<>(); //Cores dos passageiros
						BookingBean booking = getBookingFromStateResponse.parseToBooking();
						List<GetSingleCabinRequest> getSingleCabinRequestList = new ArrayList<>();
						GetSingleCabinRequest getSingleCabinRequest;

						// Builds one cabin request per journey, segment and passenger. Example: 2
						// journeys of 1 segment each and 3 passengers give 6 requests; journeysMap
						// gets keys 0 and 1 and passengersMap keys 0 to 2, each color stored once.
						for (int j = 0; j < booking.getJourneys().size(); j++) {

							journeysMap.put(j, true);
							for (int k = 0; k < booking.getJourneys().get(j).getSegments().size(); k++) {

								for (int i = 0; i < booking.getPassengers().size(); i++) {
									if (!passengersMap.containsKey(i))
										passengersMap.put(i, passengerColors[i]);

									getSingleCabinRequest = new GetSingleCabinRequest();
									getSingleCabinRequest.setPassengerIndex(i);
									getSingleCabinRequest.setSegmentIndex(k);
									getSingleCabinRequest.setJourneyIndex(j);
									// Names are copied from the booking request by the same index,
									// so booking passengers must be in the request's order.
									booking.getPassengers().get(i).setFirstName(compraPassagemController.getBookingRequest().getBookingPassengers().get(i).getName().getFirstName());
									booking.getPassengers().get(i).setLastName(compraPassagemController.getBookingRequest().getBookingPassengers().get(i).getName().getLastName());

									getSingleCabinRequestList.add(getSingleCabinRequest);
								}
							}
						}

						// Restarts the session timer just before entering seat assignment.
						SessionManager.setSessionTimeMillis(System.currentTimeMillis());
						assignSeatFragment = new AssignSeatFragment();
						assignSeatFragment.setBooking(booking);
						assignSeatFragment.setJourneysMap(journeysMap);
						assignSeatFragment.setPassengersMap(passengersMap);
						assignSeatFragment.setGetSingleCabinRequestList(getSingleCabinRequestList);
						// Seat assignment starts at the first passenger, journey and segment; this
						// fragment is its listener and receives nextStep.
						assignSeatFragment.setPassengerNumber(0);
						assignSeatFragment.setJourneyIndex(0);
						assignSeatFragment.setSegmentIndex(0);
						assignSeatFragment.setListener(CompraPassagemContatoFragment.this);
						// For any payment method other than MONEY, the availability total becomes
						// both the value paid with points and the booking's balance due.
						if (compraPassagemController.getPaymentMethod() != CompraPassagemController.PaymentMethodEnum.MONEY) {
							assignSeatFragment.setValuePayWithPoints(compraPassagemController.getAvailability().getTotal());
							booking.getBookingInfo().setBalanceDue(compraPassagemController.getAvailability().getTotal());
						}

						progressDialog.dismiss();
						callFragment(assignSeatFragment, null);
					}
					else {
						progressDialog.dismiss();
						callFragment(new CompraPassagemPagamentoFragment(), null);
					}
				}
			});
		} else {
			progressDialog.dismiss();
			callFragment(new CompraPassagemPagamentoFragment(), null);
		}
	}

	/**
	 * Called when seat assignment finishes: the booking's balance due replaces the availability
	 * total, the seat selection is stored for payment, then payment opens.
	 */
	@Override
	public void nextStep(BookingBean bookingBean, Map<String, HashMap<Integer, SeatType>> listSegmentsAssignSeatTudoAzulPayment) {
		compraPassagemController.getAvailability().setTotal(bookingBean.getBookingInfo().getBalanceDue());
		compraPassagemController.setListSegmentsAssignSeatTudoAzulPayment(listSegmentsAssignSeatTudoAzulPayment);
		callFragment(new CompraPassagemPagamentoFragment(), null);
	}

	/**
	 * Sends analytics only when a field loses focus with text in it. Name data is sent only when
	 * both first and last name are filled, whichever field lost focus.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		if(!hasFocus){

			switch (view.getId()) {
				case R.id.fragment_compra_passagem_contato_edttext_email:
					if (!edtEmail.getText().toString().isEmpty()) {
						new PiwikAnalytics(fragmentActivityPai).sendEvent(getString(R.string.analytics_event_tracker_form_category), getString(R.string.analytics_event_tracker_form_action), getString(R.string.analytics_event_tracker_form_email));
						new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.SEARCH_CONTACT_EMAIL, edtEmail.getText().toString());
					}
					break;
				case R.id.fragment_compra_passagem_contato_edttext_nome:
				case R.id.fragment_compra_passagem_contato_edttext_sobrenome:
					if (!edtNome.getText().toString().isEmpty() && !edtSobrenome.getText().toString().isEmpty()) {
						new PiwikAnalytics(fragmentActivityPai).sendEvent(getString(R.string.analytics_event_tracker_form_category), getString(R.string.analytics_event_tracker_form_action), getString(R.string.analytics_event_tracker_form_full_name));
						// Formats with a Brazilian Portuguese locale, first and last name joined
						// by one space.
						new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.SEARCH_CONTACT_NAME, String.format(new Locale("pt", "BR"), "%s %s", edtNome.getText().toString(), edtSobrenome.getText().toString()));
					}
					break;
				case R.id.fragment_compra_passagem_contato_edttext_telefone:
					if (!edtTelefone.getText().toString().isEmpty()) {
						new PiwikAnalytics(fragmentActivityPai).sendEvent(getString(R.string.analytics_event_tracker_form_category), getString(R.string.analytics_event_tracker_form_action), getString(R.string.analytics_event_tracker_form_phone));
						new PiwikAnalytics(fragmentActivityPai).setCustomDimension(PiwikAnalytics.SEARCH_CONTACT_PHONE, edtTelefone.getText().toString());
					}
					break;
				default:
					break;
			}
		}
	}
}
