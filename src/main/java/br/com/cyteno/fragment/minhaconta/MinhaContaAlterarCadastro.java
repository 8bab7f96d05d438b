/*
 * Shows the user's registration data from the shared UsuarioTudoAzul instance in a form, lets the
 * user edit it and sends it back. When that user has no agent bean or no names, it first asks
 * MinhaContaMeuCadastroController for the data. loadCadastroComponents assigns every form field
 * and wires its listeners, so it must run before validation, saving or an address response, since
 * those all read the fields it sets. Typing a complete postal code starts an address lookup whose
 * answer arrives in onGetAddressResponse and fills the address fields. A valid save builds an
 * UpdateAgentAccountRequest for the controller, and cadastroSalvoSucesso then copies the form into
 * the agent bean and persists it through UsuarioTudoAzulDAO.
 */
package br.com.cyteno.fragment.minhaconta;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import br.com.cyteno.R;
import br.com.cyteno.controller.minhaconta.MinhaContaMeuCadastroController;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.bean.AddressBean;
import br.com.cyteno.model.bean.webservice.request.GetAddressByZipCodeRequest;
import br.com.cyteno.model.bean.webservice.request.GetAgentRequest;
import br.com.cyteno.model.bean.webservice.request.UpdateAgentAccountRequest;
import br.com.cyteno.model.bean.webservice.response.GetAddressByZipCodeResponse;
import br.com.cyteno.util.ConversaoDadosUtil;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.UtilDate;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DatePickerDialogCustom;

import java.util.Calendar;

/**
 * A single onClick switch on the view id handles the home and back header buttons, the birth date
 * button and the save button.
 */
public class MinhaContaAlterarCadastro extends TrackedFragment implements
		View.OnClickListener {

	/**
	 * Captured in onCreateView and used as the context for dialogs, spinner adapters, the DAO and
	 * the fragment manager.
	 */
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	private MinhaContaMeuCadastroController cadastroController;
	private LayoutInflater inflater;
	private View btnHome;
	private View btnBack;
	private Button btnDataNascimento;
	private Button btnSalvar;
	private Spinner spinnerSexo;
	private Spinner spinnerTitulo;
	private Spinner spinnerIdioma;
	private Spinner spinnerEstadoCivil;
	private EditText edtNumeroTudoAzul;
	private EditText edtPrimeiroNome;
	private EditText edtNomeMeio;
	private EditText edtUltimoNome;
	private EditText edtDocumento;
	private EditText edtCep;
	private EditText edtEndereco;
	private EditText edtNumero;
	private EditText edtBairro;
	private EditText edtCidadeCadastro;
	private EditText edtEstado;
	private EditText edtTelefone;
	private EditText edtEmail;
	/**
	 * The txt fields below hold the values from the most recent successful address lookup and are
	 * only read inside onGetAddressResponse.
	 */
	private String txtEndereco;
	private String txtBairro;
	private String txtCidade;
	private String txtEstado;
	/**
	 * Set when a lookup is sent and cleared only at the end of onGetAddressResponse, so at most
	 * one lookup is pending; until a response arrives, further postal code edits send nothing.
	 */
	private boolean requestingAddress;
	/**
	 * The instance is fetched once, when the fragment is built, and every read and write of the
	 * agent's data goes through it.
	 */
	private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception during inflation or setup finishes the host activity and returns no view.
		try {
			this.inflater = inflater;
			mainView = inflater.inflate(
					R.layout.fragment_minhaconta_meucadastro, container, false);
			fragmentActivityPai = super.getActivity();
			// The controller is built with this fragment. loadCadastroComponents,
			// cadastroSalvoSucesso and onGetAddressResponse are public, unlike the other helpers,
			// so code outside this class can call them.
			cadastroController = new MinhaContaMeuCadastroController(this);
			initComponents();
			return mainView;
		} catch (Exception e) {
			super.getActivity().finish();
			return null;
		}

	}

	private void initComponents() {

		// Both header views are cast to ImageView but kept as plain View, because only their click
		// listener is used.
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);

		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// Data is fetched when the agent bean is missing or when both first and last name are
		// null; a bean with just one name set counts as loaded. In the fetch branch
		// loadCadastroComponents is not called here, so the form fields stay unassigned until it
		// runs.
		if (user.getAgentBean() == null
					|| (user.getAgentBean().getFirstName() == null
							&& user.getAgentBean().getLastName() == null)) {
			GetAgentRequest getAgentRequest = new GetAgentRequest();
			getAgentRequest.setCustomerNumber(user.getCustomerNumber());
			cadastroController.requisitarMeusDados(getAgentRequest);
		} else {
			loadCadastroComponents();
		}		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_back:
			// Back pops the host activity's support fragment back stack instead of closing the
			// activity.
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		case R.id.fragment_minha_conta_meu_cadastro_btn_data_nascimento:
			showDatePicker();
			break;
		case R.id.fragment_minha_conta_meu_cadastro_btn_salvar:
			// A save request is sent only when validation passes; validarCadastro shows its own
			// alert when it fails.
			if (validarCadastro() ){
				UpdateAgentAccountRequest updateAgentAccountRequest = recolherDadosCadastro();
				cadastroController.salvarCadastro(updateAgentAccountRequest);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Metodo destinado a recolher os dados cadastrais para salvar o cadastro
	 * @return UpdateAgentAccountRequest - Request de envio de requisição
	 * dos dados cadastrais para o webservice
	 */
	private UpdateAgentAccountRequest recolherDadosCadastro() {

		// The spinners are looked up again from mainView, so the selections read below are the
		// ones on screen at save time.
		edtNumeroTudoAzul = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_edtText_numero_tudoazul);
		spinnerIdioma = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_idioma);
		spinnerTitulo = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_tratamento);
		spinnerSexo = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_sexo);
		spinnerEstadoCivil = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_estado_civil);

		// Phone and postal code go through MaskUtil.unmask before sending; all other address text
		// is sent as typed.
		AddressBean address = new AddressBean();
		address.setAddressLine1(edtEndereco.getText().toString());
		address.setAddressLine2(edtNumero.getText().toString());
		address.setAddressLine3(edtBairro.getText().toString());
		// Address type, phone type and country are fixed literals, not taken from the form.
		address.setAddressType("H");
		address.setCity(edtCidadeCadastro.getText().toString());
		address.setCountry("BRA");
		address.setPhoneNumber(MaskUtil.unmask(edtTelefone.getText().toString()));
		address.setPhoneType("H");
		address.setState(edtEstado.getText().toString());
		address.setZipCode(MaskUtil.unmask(edtCep.getText().toString()));

		UpdateAgentAccountRequest updateAgentAccountRequest = new UpdateAgentAccountRequest();

		updateAgentAccountRequest.setAddress(address);
		updateAgentAccountRequest.setCustomerNumber(user.getCustomerNumber());
		// If the birth date text cannot be parsed as dd/MM/yyyy, the exception is printed and dob
		// stays unset, but the request is still built and returned.
		try {
			updateAgentAccountRequest.setDob(UtilDate.getDateFromString(
					btnDataNascimento.getText().toString(), "dd/MM/yyyy"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The string form of the date is always sent empty; the date travels only in dob.
		updateAgentAccountRequest.setDobToString("");
		updateAgentAccountRequest.setEmail(edtEmail.getText().toString());
		updateAgentAccountRequest.setFirstName(edtPrimeiroNome.getText().toString());
		updateAgentAccountRequest.setGender(ConversaoDadosUtil
				.generoCodigo(spinnerSexo.getSelectedItem().toString()));
		// The same document text fills both the government id and the travel document id, and the
		// travel document type is the fixed value "4".
		updateAgentAccountRequest.setGovernmentId(edtDocumento.getText()
				.toString());
		updateAgentAccountRequest.setLanguage(ConversaoDadosUtil
				.linguagemCodigo(spinnerIdioma.getSelectedItem().toString()));
		updateAgentAccountRequest.setLastName(edtUltimoNome.getText().toString());
		updateAgentAccountRequest.setMaritalStatus(ConversaoDadosUtil
				.codigoEstadoCivil(spinnerEstadoCivil.getSelectedItem().toString()));
		updateAgentAccountRequest.setMiddleName(edtNomeMeio.getText().toString());
		updateAgentAccountRequest.setTitle(ConversaoDadosUtil
				.tituloCodigo(spinnerTitulo.getSelectedItem().toString()));
		updateAgentAccountRequest.setTravelDocumentId(edtDocumento.getText()
				.toString());
		updateAgentAccountRequest.setTravelDocumentType("4");

		return updateAgentAccountRequest;

	}

	/**
	 * Metodo chamado quando o cadastro é salvo com sucesso.
	 * Este método atualiza objeto user do tipo UsuarioTudoAzul
	 * e também atualiza a base de dados, através do objeto userDAO do
	 * tipo UsuarioTudoAzulDAO
	 */
	public void cadastroSalvoSucesso() {

		// The spinners are looked up again so the codes stored below match the selections on
		// screen when the save succeeded.
		spinnerIdioma = (Spinner) mainView
				.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_idioma);
		spinnerTitulo = (Spinner) mainView
				.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_tratamento);
		spinnerSexo = (Spinner) mainView
				.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_sexo);
		spinnerEstadoCivil = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_estado_civil);

		UsuarioTudoAzulDAO userDAO = null;
		// The button's date text is turned into milliseconds and into a year-month-day string by
		// UtilDate. Both are kept on the agent bean.
		user.getAgentBean().setDob(UtilDate.getDateMillisecondsFromDateString(
				btnDataNascimento.getText().toString()));
		user.getAgentBean().setDobString(
				UtilDate.getDateYMDFormat(btnDataNascimento.getText()
						.toString()));
		user.getAgentBean().setFirstName(edtPrimeiroNome.getText().toString());
		user.getAgentBean().setMiddleName(edtNomeMeio.getText().toString());
		user.getAgentBean().setLastName(edtUltimoNome.getText().toString());
		user.getAgentBean().setGovernmentId(edtDocumento.getText().toString());
		user.getAgentBean().setLanguage(
				ConversaoDadosUtil.linguagemCodigo(spinnerIdioma
						.getSelectedItem().toString()));
		user.getAgentBean().setTitle(
				ConversaoDadosUtil.tituloCodigo(spinnerTitulo
						.getSelectedItem().toString()));
		user.getAgentBean().setGender(
				ConversaoDadosUtil.generoCodigo(spinnerSexo
						.getSelectedItem().toString()));
		user.getAgentBean().setMaritalStatus(
				ConversaoDadosUtil.codigoEstadoCivil(spinnerEstadoCivil
						.getSelectedItem().toString()));
		// Locally the travel document type is stored as "1", while the request built in
		// recolherDadosCadastro sends "4".
		user.getAgentBean().setTravelDocumentType("1");
		user.getAgentBean()
				.setTravelDocumentId(edtDocumento.getText().toString());
		user.getAgentBean().setEmail(edtEmail.getText().toString());
		// The agent bean and its address must be non-null here, or these calls throw.
		user.getAgentBean().getAddress().setAddressType("H");
		user.getAgentBean().getAddress()
				.setAddressLine1(edtEndereco.getText().toString());
		user.getAgentBean().getAddress()
				.setAddressLine2(edtNumero.getText().toString());
		user.getAgentBean().getAddress()
				.setAddressLine3(edtBairro.getText().toString());
		user.getAgentBean().getAddress().setCountry("BRA");
		user.getAgentBean().getAddress().setState(edtEstado.getText().toString());
		user.getAgentBean().getAddress()
				.setCity(edtCidadeCadastro.getText().toString());
		// Postal code and phone are stored locally as shown in the masked fields, while the
		// request sends them unmasked.
		user.getAgentBean().getAddress()
				.setZipCode(edtCep.getText().toString());
		user.getAgentBean().getAddress()
				.setPhoneNumber(edtTelefone.getText().toString());
		user.getAgentBean().getAddress().setPhoneType("H");
		// The whole user object is persisted only after all in-memory updates, and the success
		// alert is shown after that.
		userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
		userDAO.updateUsuario(user);
		DialogUtil.showAlertDialog(getActivity(), R.string.general_progress_dialog_title,
				R.string.fragment_minha_conta_meu_cadastro_mensagem_sucesso_servico);
	}

	/**
	 * Returns false when a required field is empty, and the middle name is not required. It checks
	 * for exactly "", so text made only of spaces passes. The field check and the marital status
	 * check both run, so one call can show two alerts.
	 */
	private Boolean validarCadastro(){
	
		Boolean resultado= true;
	    
		//Verificar se os dados essenciais foram preenchidos.
		if (btnDataNascimento.getText().toString().equals("") ||
			edtPrimeiroNome.getText().toString().equals("") ||
			edtUltimoNome.getText().toString().equals("") ||
			edtDocumento.getText().toString().equals("") ||
			edtCep.getText().toString().equals("") ||
			edtEndereco.getText().toString().equals("") ||
			edtNumero.getText().toString().equals("") ||
			edtBairro.getText().toString().equals("") ||
			edtCidadeCadastro.getText().toString().equals("") ||
			edtEstado.getText().toString().equals("") ||
			edtTelefone.getText().toString().equals("") ||
			edtEmail.getText().toString().equals("") ){
			
			resultado = false;
			DialogUtil.showAlertDialog(fragmentActivityPai,R.string.erro_titulo, R.string.fragment_minha_conta_preferencias_mensagem_erro);
			
		}
		
		// Marital status is checked separately: an empty text on the selected spinner item counts
		// as missing.
		spinnerEstadoCivil = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_estado_civil);
		if (spinnerEstadoCivil.getSelectedItem().toString().equals("")){
			DialogUtil.showAlertDialog(fragmentActivityPai,R.string.erro_titulo, R.string.fragment_minha_conta_preferencias_mensagem_erro);
			resultado = false;
		}
		
		return resultado;
	}
	
	
	/**
	 * Assigns every form field, fills it from the agent bean and wires the click and text
	 * listeners. It needs a non-null agent bean and address, and it must run before any save or
	 * address response.
	 */
	public void loadCadastroComponents() {
	
		edtNumeroTudoAzul = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_edtText_numero_tudoazul);
		edtNumeroTudoAzul.setText(user.getCustomerNumber());

		Spinner idioma = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_idioma);
		ArrayAdapter<CharSequence> idiomaAdapter = ArrayAdapter.createFromResource(
				fragmentActivityPai, R.array.fragment_minhaconta_meucadastro_spinner_idioma, R.layout.fragment_cadastro_txtview_spinner);
		idiomaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		idioma.setAdapter(idiomaAdapter);
		// Each spinner's start position comes from ConversaoDadosUtil, which maps the stored code
		// to an index in that spinner's array resource.
		idioma.setSelection(ConversaoDadosUtil.posicaoLinguagem(
				user.getAgentBean().getLanguage()));

		Spinner tratamento = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_tratamento);
		ArrayAdapter<CharSequence> tratamentoAdapter = ArrayAdapter.createFromResource(
				fragmentActivityPai, R.array.fragment_minhaconta_meucadastro_spinner_tratamento, R.layout.fragment_cadastro_txtview_spinner);
		tratamentoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tratamento.setAdapter(tratamentoAdapter);
		// A null title is replaced with "" before the position lookup.
		tratamento.setSelection(ConversaoDadosUtil.posicaoTitulo(
				user.getAgentBean().getTitle() == null ? "" : user.getAgentBean().getTitle()));

		Spinner sexo = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_sexo);
		ArrayAdapter<CharSequence> sexoAdapter = ArrayAdapter.createFromResource(
				fragmentActivityPai, R.array.fragment_register_spn_gender, R.layout.fragment_cadastro_txtview_spinner);
		sexoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sexo.setAdapter(sexoAdapter);
		sexo.setSelection(ConversaoDadosUtil.posicaoGenero(
				user.getAgentBean().getGender()));

		Spinner estadoCivil = (Spinner) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_spinner_estado_civil);
		ArrayAdapter<CharSequence> estadoCivilAdapter = ArrayAdapter.createFromResource(
				fragmentActivityPai, R.array.fragment_minhaconta_meucadastro_spinner_estado_civil, R.layout.fragment_cadastro_txtview_spinner);
		estadoCivilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		estadoCivil.setAdapter(estadoCivilAdapter);
		int posicaoEstadoCivil = ConversaoDadosUtil.posicaoEstadoCivil(
				user.getAgentBean().getMaritalStatus());
		// A positive position is moved down by one before selecting, so 3 selects index 2; 0 stays
		// 0, so both 0 and 1 select the first item.
		if (posicaoEstadoCivil > 0)
			posicaoEstadoCivil--;
		estadoCivil.setSelection(posicaoEstadoCivil);

		btnDataNascimento = (Button) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_btn_data_nascimento);
		// The button shows the stored date string in black and opens the date picker when clicked.
		btnDataNascimento.setText(user.getAgentBean().getDobString());
		btnDataNascimento.setTextColor(fragmentActivityPai.getResources().getColor(R.color.black));
		btnDataNascimento.setOnClickListener(this);

		edtPrimeiroNome = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_edtText_primeiro_nome);
		edtPrimeiroNome.setText(user.getAgentBean().getFirstName());
		edtNomeMeio = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_edtText_nome_meio);
		edtNomeMeio.setText(user.getAgentBean().getMiddleName());
		edtUltimoNome = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_edtText_ultimo_sobrenome);
		edtUltimoNome.setText(user.getAgentBean().getLastName());
		edtDocumento = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_edtText_documento_de_identidade);
		edtDocumento.setText(user.getAgentBean().getGovernmentId());
		edtCep = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_cep);
		// The mask is attached before the stored code is shown, and the lookup watcher is added
		// after setText, so loading the saved code never starts a lookup.
		MaskUtil.putCEPMask(edtCep);
		edtCep.setText(user.getAgentBean().getAddress().getZipCode());

		edtCep.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The nine-character check counts the masked text, so any mask characters are
				// included in the nine.
				if (s.toString().length() == 9) {
					if (!requestingAddress) {
						// The lookup sends country "BR" with the unmasked postal code, and the
						// flag then blocks repeats until the response arrives.
						cadastroController.actionGetAddress(new GetAddressByZipCodeRequest("BR", MaskUtil.unmask(edtCep.getText().toString())));
						requestingAddress = true;
					}
				}
			}
		});

		edtEndereco = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_endereco);
		edtEndereco.setText(user.getAgentBean().getAddress().getAddressLine1());
		// Street, neighborhood, city and state start read-only and are unlocked only by
		// onGetAddressResponse; the number field stays editable.
		edtEndereco.setFocusable(false);
		edtEndereco.setFocusableInTouchMode(false);
		edtNumero = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_numero_e_complemento);
		edtNumero.setText(user.getAgentBean().getAddress().getAddressLine2());
		edtBairro = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_bairro);
		edtBairro.setText(user.getAgentBean().getAddress().getAddressLine3());
		edtBairro.setFocusable(false);
		edtBairro.setFocusableInTouchMode(false);
		edtCidadeCadastro = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_cidade);
		edtCidadeCadastro.setText(user.getAgentBean().getAddress().getCity());
		edtCidadeCadastro.setFocusable(false);
		edtCidadeCadastro.setFocusableInTouchMode(false);
		edtEstado = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_estado);
		edtEstado.setText(user.getAgentBean().getAddress().getState());
		edtEstado.setFocusable(false);
		edtEstado.setFocusableInTouchMode(false);

		edtTelefone = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_telefone);
		// As with the postal code, the phone mask is attached before the stored number is shown.
		MaskUtil.putTelMask(edtTelefone);
		edtTelefone.setText(user.getAgentBean().getAddress().getPhoneNumber());
		edtEmail = (EditText) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_txtView_email);
		edtEmail.setText(user.getAgentBean().getEmail());

		// Save is wired last, after every field it reads has been assigned.
		btnSalvar = (Button) mainView
				.findViewById(R.id.fragment_minha_conta_meu_cadastro_btn_salvar);
		btnSalvar.setOnClickListener(this);
	}
	
	/**
	 * First unlocks all four address fields. On success it fills them from the first entry of the
	 * returned list and locks again each field whose value is not empty, leaving empty ones open
	 * for manual entry.
	 */
	public void onGetAddressResponse(GetAddressByZipCodeResponse getAddressByZipCodeResponse){
		
		edtEndereco.setFocusable(true);
		edtEndereco.setFocusableInTouchMode(true);
		edtBairro.setFocusable(true);
		edtBairro.setFocusableInTouchMode(true);
		edtCidadeCadastro.setFocusable(true);
		edtCidadeCadastro.setFocusableInTouchMode(true);
		edtEstado.setFocusable(true);
		edtEstado.setFocusableInTouchMode(true);
		
		// On success the address list must have at least one entry, because get(0) is read with no
		// size check.
		if (getAddressByZipCodeResponse.getResultado().getSucesso()) {
			// Street text is the address type and street joined by a space. When both are empty
			// the result is a single space: "" + " " + "" gives " ", which is then cleared and
			// left editable.
			txtEndereco = getAddressByZipCodeResponse.getAddressDetailBeanList()
					.get(0).getAddressType() + " " + getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getStreet();
			txtBairro = getAddressByZipCodeResponse.getAddressDetailBeanList()
					.get(0).getNeighborhood1();
			txtCidade = getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getCity();
			txtEstado = getAddressByZipCodeResponse.getAddressDetailBeanList().get(0).getState();
			
			edtEndereco.setText(txtEndereco);		
			if (!txtEndereco.equals(" ")) {
				edtEndereco.setFocusable(false);
				edtEndereco.setFocusableInTouchMode(false);	
			} else {
				edtEndereco.setText("");
			}
			edtBairro.setText(txtBairro);
			
			if (!txtBairro.equals("")) {
				edtBairro.setFocusable(false);
				edtBairro.setFocusableInTouchMode(false);	
			}
			edtCidadeCadastro.setText(txtCidade);
			if (!txtCidade.equals("")) {
					edtCidadeCadastro.setFocusable(false);
					edtCidadeCadastro.setFocusableInTouchMode(false);
			}
			edtEstado.setText(txtEstado);
			if (!"".equals(txtEstado)) {
				edtEstado.setFocusable(false);
				edtEstado.setFocusableInTouchMode(false);
			}
			
		} else {
			// On failure the service's error message is shown and all four fields stay editable.
			DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo,
						getAddressByZipCodeResponse.getResultado().getErrorMessage());
		}
		// Cleared in both branches, so the next complete postal code starts a new lookup.
		requestingAddress = false;
		}
	
	
	/**
	 * Opens a DatePickerDialogCustom set to today's date and writes the chosen date onto the birth
	 * date button.
	 */
	private void showDatePicker() {

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker's month is zero-based, so one is added. Parts are not zero-padded:
				// day 5, month index 2 and year 1990 give "5/3/1990".
				String dataFormatada = dayOfMonth + "/" + (monthOfYear + 1)	+ "/" + year;
				// The button is found again through mainView, not through the btnDataNascimento
				// field.
				Button dobButton = (Button) mainView.findViewById(R.id.fragment_minha_conta_meu_cadastro_btn_data_nascimento);
				dobButton.setText(dataFormatada);
				dobButton.setTextColor(fragmentActivityPai.getResources().getColor(R.color.black));
			}
		};

		DatePickerDialog dateDialog = new DatePickerDialogCustom(
				fragmentActivityPai, mDateSetListener, year, month, day, null,
				c);

		dateDialog.show();
	}
}
