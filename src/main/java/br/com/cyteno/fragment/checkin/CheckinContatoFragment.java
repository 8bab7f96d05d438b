/*
 * Shows the check-in step that collects an emergency contact (name, relationship, phone),
 * prefilled from the logged-in user's profile contact or else from a comma-joined cache file in
 * internal storage. On the check-in button the fields are checked for blanks. A logged-in user
 * whose entries differ from the profile is asked whether to send them as a preferences update
 * through CheckinContatoController, and a user with an empty login is asked whether to write them
 * to the cache file. Each dialog button, and the no-dialog path, ends in saveDocument, which
 * copies the fields into the pending contact requests and opens CheckinTermoDeCompromissoFragment
 * with the booking data received through the setters. preferenciasSalvasSucesso writes the entered
 * contact into the profile, stores the user through UsuarioTudoAzulDAO and shows a success
 * message.
 */
package br.com.cyteno.fragment.checkin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.checkin.CheckinContatoController;
import br.com.cyteno.dao.UsuarioTudoAzulDAO;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.EmergencyContactBean;
import br.com.cyteno.model.bean.webservice.request.SaveContactAndDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SaveMileageProgramRequest;
import br.com.cyteno.model.bean.webservice.request.UpdatePreferencesRequest;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.MaskUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.List;
import java.util.Map;

public class CheckinContatoFragment extends TrackedFragment implements View.OnClickListener {

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private ImageView btnBack;
	private ImageView btnHome;
	private Button btnCheckin;
	/**
	 * Last "name,relationship,phone" string built for the cache file; being static, it is shared
	 * by every instance of this fragment.
	 */
	private static String contato;
	private EditText edtTextContato;
	private EditText edtTextParentesco;
	private EditText edtTextTelefone;
	/**
	 * Name of the internal-storage file that initComponents reads to prefill the fields and that
	 * the "Sim" button writes for users with an empty login.
	 */
	private static String CACHE_CHECKIN_CONTATO = "cache_checkin_contato";
	private CheckinContatoController checkinContatoController;
	private EmergencyContactBean emergencyContactBean;
	/**
	 * Singleton read for the prefill, for contatoAtualizado and in preferenciasSalvasSucesso;
	 * onClick fetches the same instance again into a local variable.
	 */
	private UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();
	private BookingBean bookingBean;
	/**
	 * These maps and lists are not read here except by saveDocument, which fills the contact
	 * requests and hands all of them to the next fragment.
	 */
	private Map<Integer, Boolean> journeysMap;
	private Map<Integer, String> passengersMap;
	/**
	 * Holds mixed request objects; only entries that are SaveContactAndDocumentRequest get the
	 * contact fields written into them.
	 */
	private List<Object> saveContactAndDocumentRequestList;
	private List<SaveMileageProgramRequest> saveMileageProgramRequestList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Any failure while building the screen finishes the host activity and restarts at the
		// splash screen with the task cleared. No view is returned in that case.
		try {
			fragmentActivityPai = super.getActivity();
			mainView = inflater.inflate(R.layout.fragment_checkin_contato, container, false);
			// The controller is created before initComponents and keeps a reference to this
			// fragment.
			checkinContatoController = new CheckinContatoController(this);
			initComponents();
		}
		catch (Exception e) {

			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return null;
		}
		return mainView;
	}
	


	/**
	 * Finds the header and form views and fills each field by one precedence rule: the profile
	 * value if logged in, an agent bean is present and that value is non-empty; otherwise the
	 * matching cache entry. For example, a cache of "X,mother,1199998888" splits into three parts,
	 * giving index 0 to the contact, 1 to the relationship and 2 to the phone.
	 */
	private void initComponents() {
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);

		// Cached contact from a previous check-in: "name,relationship,phone"
		String[] response = new String[0];

		// A null read means no cache file, so response stays empty and the length checks below
		// skip every cached value.
		if (StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, CACHE_CHECKIN_CONTATO) != null) {
			response = StorageUtil.readFromFileInInternalStorage(fragmentActivityPai, CACHE_CHECKIN_CONTATO).split(",");
		}

		edtTextContato = (EditText) mainView.findViewById(R.id.fragment_checkin_contato_edttext_contato);
		// Clearing the filters removes any input filters the layout declared before text is filled
		// in.
		edtTextContato.setFilters(new InputFilter[] {});
		edtTextContato.getText().clear();
		// An empty login means no user is logged in, so the profile is skipped and only the cache
		// can fill the field.
		if (!user.getLogin().equals("") && user.getAgentBean() != null) {
			if (user.getAgentBean().getEmergencyContact().getName() != null && !user.getAgentBean().getEmergencyContact().getName().equals("")) {
				edtTextContato.setText(user.getAgentBean().getEmergencyContact().getName());
			}
			else if(response.length > 1) {
				edtTextContato.setText(response[0]);
			}
		}
		else if(response.length > 1) {
			edtTextContato.setText(response[0]);
		}

		edtTextParentesco = (EditText) mainView.findViewById(R.id.fragment_checkin_contato_edttext_parentesco);
		edtTextParentesco.setFilters(new InputFilter[] {});
		edtTextParentesco.getText().clear();
		if (!user.getLogin().equals("") && user.getAgentBean() != null) {
			if (user.getAgentBean().getEmergencyContact().getRelationship() != null && !user.getAgentBean().getEmergencyContact().getRelationship().equals("")) {
				edtTextParentesco.setText(user.getAgentBean().getEmergencyContact().getRelationship());
			}
			else if(response.length > 1) {
				edtTextParentesco.setText(response[1]);
			}
		}
		else if(response.length > 1) {
			edtTextParentesco.setText(response[1]);
		}

		edtTextTelefone = (EditText) mainView.findViewById(R.id.fragment_checkin_contato_edttext_telefone);
		edtTextTelefone.getText().clear();
		// Unlike the other two fields, the phone keeps its filters and gets the telephone mask
		// from MaskUtil before any text is set.
		MaskUtil.putTelMask(edtTextTelefone);
		if (!user.getLogin().equals("") && user.getAgentBean() != null) {
			if (user.getAgentBean().getEmergencyContact().getPhoneNumber() != null && !user.getAgentBean().getEmergencyContact().getPhoneNumber().equals("")) {
				edtTextTelefone.setText(user.getAgentBean().getEmergencyContact().getPhoneNumber());
			}
			else if(response.length > 1) {
				edtTextTelefone.setText(response[2]);
			}
		}
		else if(response.length > 1) {
			edtTextTelefone.setText(response[2]);
		}

		btnCheckin = (Button) mainView.findViewById(R.id.fragment_checkin_contato_btn_checkin);
		btnCheckin.setOnClickListener(this);

	}

	/**
	 * Returns false as soon as one field is empty, checking contact, relationship and phone in
	 * that order. Only length is tested, so a field holding just a space counts as filled.
	 */
	private Boolean verificarCampos() {

		Boolean resultado = true;



		if (edtTextContato.getText().toString().length() == 0)
			resultado = false;
		else if (edtTextParentesco.getText().toString().length() == 0)
			resultado = false;
		else if (edtTextTelefone.getText().toString().length() == 0)
			resultado = false;

		return resultado;

	}

	/**
	 * Compares the fields with the profile contact. A null getAgentBean() counts as not updated and
	 * a null profile phone as updated. Name and relationship must match exactly. The phone is compared with spaces and
	 * hyphens removed, so "11 9999-8888" equals "1199998888".
	 */
	private Boolean contatoAtualizado() {

		Boolean resultado = false;

		if (user.getAgentBean() == null)
			return resultado;

		// String.equals returns false for a null profile name or relationship, so a null there
		// also counts as updated.
		if(!edtTextContato.getText().toString().equals(user.getAgentBean().getEmergencyContact().getName()))
			resultado = true;
		else if(!edtTextParentesco.getText().toString().equals(user.getAgentBean().getEmergencyContact().getRelationship()))
			resultado = true;
		else if(user.getAgentBean().getEmergencyContact().getPhoneNumber() == null)
			resultado = true;
		else if(!edtTextTelefone.getText().toString().trim().replace(" ", "").replace("-", "").equals(user.getAgentBean().getEmergencyContact().getPhoneNumber().trim().replace(" ", "").replace("-", "")))
			resultado = true;

		return resultado;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragment_header_btn_home:
			callHome();
			break;

		case R.id.fragment_header_btn_back:
			// Back only pops the support fragment back stack; nothing typed is saved.
			fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;

		case R.id.fragment_checkin_contato_btn_checkin:

			if (verificarCampos()) {

				final UsuarioTudoAzul user = UsuarioTudoAzul.getInstance();

				// The profile branch is taken only for a non-empty login; otherwise the contact
				// can be kept only in the local cache.
				if(!user.getLogin().equals("")){

					// When the entries match the profile, no question is asked and the flow goes
					// straight to saveDocument.
					if(contatoAtualizado()){

						AlertDialog mensagem = new AlertDialog.Builder(fragmentActivityPai).create();
						mensagem.setTitle(R.string.general_progress_dialog_title);
						mensagem.setMessage("Gostaria de salvar o contato de emergência informado em seu cadastro TudoAzul?");

						// "Sim" builds an UpdatePreferencesRequest from the three fields and the
						// customer number, then calls saveDocument directly after
						// salvarPreferencias returns.
						mensagem.setButton("Sim", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								UpdatePreferencesRequest updatePreferencesRequest = new UpdatePreferencesRequest();
								// The contact sent in the update is also kept in the
								// emergencyContactBean field.
								emergencyContactBean = new EmergencyContactBean();

								emergencyContactBean.setName(edtTextContato.getText().toString());
								emergencyContactBean.setPhoneNumber(edtTextTelefone.getText().toString());
								emergencyContactBean.setRelationship(edtTextParentesco.getText().toString());

								updatePreferencesRequest.setEmergencyContact(emergencyContactBean);
								updatePreferencesRequest.setCustomerNumber(user.getCustomerNumber());

								checkinContatoController.salvarPreferencias(updatePreferencesRequest);
								
								saveDocument();

							}
						});
						mensagem.setButton2("Não", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								saveDocument();
							}
						});
						mensagem.show();
					} else {						
						saveDocument();
					}

				} else {
					AlertDialog mensagem = new AlertDialog.Builder(fragmentActivityPai).create();
					mensagem.setTitle(R.string.general_progress_dialog_title);
					mensagem.setMessage("Gostaria de salvar o contato de emergência?");

					mensagem.setButton("Sim", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Joined with commas in the same order that initComponents reads back
							// by index after split(",").
							contato = edtTextContato.getText().toString() + "," + edtTextParentesco.getText().toString() + ","
									+ edtTextTelefone.getText().toString();
							StorageUtil.writeToFileInInternalStorage(fragmentActivityPai, CACHE_CHECKIN_CONTATO, contato);
							saveDocument();

						}
					});

					mensagem.setButton2("Não", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							saveDocument();
						}
					});

					mensagem.show();
				}

			}
			else {
				// Shown when verificarCampos finds a blank field; nothing is sent or cached and
				// the screen stays open.
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco));
			}

			break;

		default:
			break;
		}

		// Runs after every click, including unknown ids; the focus check is needed because
		// getCurrentFocus returns null when no view has focus.
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Dereferences getAgentBean() without a check; in the shown code the update request is only
	 * built after contatoAtualizado found it non-null. The phone is stored as typed, including
	 * mask characters, which contatoAtualizado strips before comparing.
	 */
	public void preferenciasSalvasSucesso() {

		user.getAgentBean().getEmergencyContact().setName(edtTextContato.getText().toString());
		user.getAgentBean().getEmergencyContact().setRelationship(edtTextParentesco.getText().toString());
		user.getAgentBean().getEmergencyContact().setPhoneNumber(edtTextTelefone.getText().toString());

		UsuarioTudoAzulDAO userDAO = new UsuarioTudoAzulDAO(fragmentActivityPai);
		userDAO.updateUsuario(user);

		DialogUtil.showAlertDialog(getActivity(), R.string.erro_titulo,
				R.string.fragment_minha_conta_preferencias_mensagem_sucesso_servico);
	}

	/**
	 * Writes the contact into each SaveContactAndDocumentRequest, setting the second phone and
	 * email to empty strings, then replaces the content container with
	 * CheckinTermoDeCompromissoFragment. It is added to the back stack under this fragment's tag,
	 * so back returns to this screen.
	 */
	public void saveDocument(){
		
		// Needs setSaveContactAndDocumentRequestList to have been called before the check-in
		// button is used, since the list is iterated here.
		for(Object objectRequest : saveContactAndDocumentRequestList){
			
			if(objectRequest instanceof SaveContactAndDocumentRequest){
				
				SaveContactAndDocumentRequest saveContactAndDocumentRequest = (SaveContactAndDocumentRequest) objectRequest;
			
				saveContactAndDocumentRequest.getContact().setName(edtTextContato.getText().toString());
				saveContactAndDocumentRequest.getContact().setRelation(edtTextParentesco.getText().toString());
				saveContactAndDocumentRequest.getContact().setPhone1(edtTextTelefone.getText().toString());
				saveContactAndDocumentRequest.getContact().setPhone2("");
				saveContactAndDocumentRequest.getContact().setEmail("");
			}
		}
		
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		CheckinTermoDeCompromissoFragment checkinTermoDeCompromissoFragment = new CheckinTermoDeCompromissoFragment();
		checkinTermoDeCompromissoFragment.setContactInBooking(true);
		checkinTermoDeCompromissoFragment.setBooking(bookingBean);
		checkinTermoDeCompromissoFragment.setJourneysMap(journeysMap);
		checkinTermoDeCompromissoFragment.setPassengersMap(passengersMap);
		checkinTermoDeCompromissoFragment.setSaveContactAndDocumentRequestList(saveContactAndDocumentRequestList);
		checkinTermoDeCompromissoFragment.setSaveMileageProgramRequestList(saveMileageProgramRequestList);
		transaction.replace(R.id.activity_menu_meio_fragment, checkinTermoDeCompromissoFragment, CheckinTermoDeCompromissoFragment.class.getName());
		transaction.addToBackStack(getTag());
		transaction.commit();
	}

	/*========== getters and setters ===========*/
	
	public List<SaveMileageProgramRequest> getSaveMileageProgramRequestList() {
		return saveMileageProgramRequestList;
	}

	/**
	 * The setters here are read only by saveDocument when it hands everything to the next
	 * fragment, so they must be called before the check-in button is pressed.
	 */
	public void setSaveMileageProgramRequestList(List<SaveMileageProgramRequest> saveMileageProgramRequestList) {
		this.saveMileageProgramRequestList = saveMileageProgramRequestList;
	}
	
	public List<Object> getSaveContactAndDocumentRequestList() {
		return saveContactAndDocumentRequestList;
	}

	public void setSaveContactAndDocumentRequestList(List<Object> saveContactAndDocumentRequestList) {
		this.saveContactAndDocumentRequestList = saveContactAndDocumentRequestList;
	}

	public Map<Integer, String> getPassengersMap() {
		return passengersMap;
	}

	public void setPassengersMap(Map<Integer, String> passengersMap) {
		this.passengersMap = passengersMap;
	}

	public Map<Integer, Boolean> getJourneysMap() {
		return journeysMap;
	}

	public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
		this.journeysMap = journeysMap;
	}
	
	public BookingBean getBookingBean() {
		return bookingBean;
	}

	/**
	 * The booking is passed on to the next screen through setBooking; this fragment never reads
	 * its contents.
	 */
	public void setBookingBean(BookingBean bookingBean) {
		this.bookingBean = bookingBean;
	}
}
