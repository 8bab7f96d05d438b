/*
 * Builds the check-in identification form, with one row for each passenger in passengersMap who
 * either has not checked in or has no document on the booking. Each row is filled first from the
 * booking, then from a SharedPreferences cache keyed by the passenger's displayed name.
 * initComponents reads booking, passengersMap and checkedIn, so they must be set before the view
 * is created. On confirm, every row is validated, and each changed loyalty number becomes a
 * mileage request. Each passenger's document request replaces any earlier one in the shared
 * request list. The form is then cached, and the terms or contact fragment receives the booking,
 * both maps and both request lists.
 */
package br.com.cyteno.fragment.checkin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.checkin.CheckinIdentificacaoController;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.ContactBean;
import br.com.cyteno.model.bean.DocumentBean;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.bean.PassengerData;
import br.com.cyteno.model.bean.webservice.request.MileageProgramRequest;
import br.com.cyteno.model.bean.webservice.request.SaveContactAndDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SaveDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SaveMileageProgramRequest;
import br.com.cyteno.util.AzulApplication;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.checkin.CheckinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragmento da Identificacao 
 * 
 */
public class CheckinIdentificacaoFragment extends TrackedFragment implements View.OnClickListener {
	/**
	 * Read only by loadCustomerNames, which must run after the rows exist. The field is public and
	 * is assigned from outside this class.
	 */
	public PassengerData[] listPassengersComNumeroTudoAzul;
	
	/**
	 * Not read here; it is only passed on to the next fragment.
	 */
	private Map<Integer,Boolean> journeysMap;
	/**
	 * Keys are passenger numbers matched against the booking's passengers, and they decide which
	 * rows are built. The values are not read here and are only passed on.
	 */
	private Map<Integer,String> passengersMap;	
	
	/**
	 * When true, the emergency contact checkbox is hidden and confirm always builds
	 * SaveDocumentRequest entries and opens the terms fragment.
	 */
	private boolean checkedIn;

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private ImageView btnHome;
	private ImageView btnBack;	
	private TextView txtInfo;
	private LinearLayout llPassageiros;
	private CheckBox chkContatoEmergencia;
	private Button btnConfirmar;    	
	private CheckinIdentificacaoController checkinIdentificacaoController;  
	private BookingBean booking;

	//Caches 
	private String typeDocumentKeyCache = "TypeDocumentKeyCache";
	private String documentKeyCache = "DocumentKeyCache";
	
	/**
	 * Holds SaveDocumentRequest and SaveContactAndDocumentRequest objects. removeItem casts
	 * anything that is not a SaveDocumentRequest to the other type, so no third type may be added.
	 * The setter stores the caller's list as given, and this same object goes on to the next
	 * fragment.
	 */
	private List<Object> saveContactAndDocumentRequestList;	


	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	
		// Any failure while building the view ends this activity and restarts the app from the
		// splash screen. This includes a booking or passengers map that was never set.
		//Pegar Activity pai
		fragmentActivityPai = super.getActivity();
		try {
			mainView=inflater.inflate(R.layout.fragment_checkin_identificacao, container, false);
			initComponents(container);
			// The controller is created only after the rows exist, and it receives this fragment.
			checkinIdentificacaoController = new CheckinIdentificacaoController(this);
			return mainView;
			
		}catch (Exception e){
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		// Reached only after the restart has been started; no view is returned.
		return null;
    }
	
	public View getMainView(){
		return mainView;
	}

	/**
	 * For each built row, every entry with a matching passenger index and a non-empty customer
	 * number overwrites the loyalty field, so a later match wins. Example: a row for passenger 2
	 * and an entry with index 2 and customer "X" leave "X" in that row's field.
	 */
	public void loadCustomerNames() {
		for (int i = 0; i < llPassageiros.getChildCount(); i++) {
			final ViewHolder viewHolder = (ViewHolder) llPassageiros.getChildAt(i).getTag();
			
			for (PassengerData pax: listPassengersComNumeroTudoAzul) {
				// The short is cast to int so it boxes to Integer. Without the cast it would box
				// to Short, and Integer.equals would never match it.
				if (pax.getPassengerIndex().equals((int) viewHolder.passagerNumber) && !pax.getCustomerNumber().equals("")) 
					viewHolder.edtTudoAzul.setText(pax.getCustomerNumber());
			}
		}
	}

	private void initComponents(@Nullable ViewGroup container) {
		btnBack = (ImageView)mainView.findViewById(R.id.fragment_header_btn_back);		
		btnHome = (ImageView)mainView.findViewById(R.id.fragment_header_btn_home);
		txtInfo = (TextView)mainView.findViewById(R.id.fragment_checkin_identificacao_txtview_info);
		llPassageiros = (LinearLayout)mainView.findViewById(R.id.fragment_checkin_identificacao_ll_passageiros);
		chkContatoEmergencia = (CheckBox)mainView.findViewById(R.id.fragment_checkin_identificacao_chk_contato);
		btnConfirmar = (Button)mainView.findViewById(R.id.fragment_checkin_identificacao_btn_confirmar);
		
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);		
		btnConfirmar.setOnClickListener(this);
		 	
		// Re-parses the layout's own text as HTML so that any markup in it renders.
		txtInfo.setText(Html.fromHtml(txtInfo.getText().toString()));
		
		LayoutInflater inflater = LayoutInflater.from(fragmentActivityPai);
		//Inserindo os passegeiros do grupo
		for (Iterator<Integer> iterator = passengersMap.keySet().iterator(); iterator.hasNext();) {
			Integer passengerNumber = iterator.next();
			
			for (PassengerBean passenger : booking.getPassengers()) {
				
				//Passageiro não fez checkin ou não possui documento
				if (passenger.getNumber().compareTo(passengerNumber) == 0 &&  
						 ( !CheckinUtil.isPassengerCheckedIn(booking, passengerNumber) || !hasDocument(passengerNumber)) ) {    
					
					// The container is passed only for layout parameters; the row is attached
					// later by addView.
					final View childView = inflater.inflate(R.layout.row_checkin_identificacao, container, false);
					
					final ViewHolder viewHolder = new ViewHolder();
					// Narrowed to short; onClick and loadCustomerNames widen it back to match
					// Integer passenger numbers.
					viewHolder.passagerNumber = passenger.getNumber().shortValue();
					viewHolder.txtNome = (TextView)childView.findViewById(R.id.row_checkin_identificacao_txtview_nome);
					viewHolder.txtTudoAzul = (TextView)childView.findViewById(R.id.row_checkin_identificacao_txtview_tudoazul);
					viewHolder.edtTudoAzul = (EditText)childView.findViewById(R.id.row_checkin_identificacao_edttext_tudoazul);
					viewHolder.llExpandable = (LinearLayout)childView.findViewById(R.id.row_checkin_identificacao_ll_expandable);
					viewHolder.spnDocumento = (Spinner)childView.findViewById(R.id.row_checkin_identificacao_spn_documento);
					viewHolder.edtDocumento = (EditText)childView.findViewById(R.id.row_checkin_identificacao_edttext_documento);
					viewHolder.llImgExpand = (LinearLayout)childView.findViewById(R.id.row_checkin_identificacao_ll_imgview_expand);
					viewHolder.imgExpand = (ImageView)childView.findViewById(R.id.row_checkin_identificacao_imgview_expand);

					//Preenchendo nome
					viewHolder.txtNome.setText(String.format("%s %s", passenger.getFirstName(), passenger.getLastName()));
					
					//Preenchendo tudo azul
					viewHolder.txtTudoAzul.setText(Html.fromHtml(viewHolder.txtTudoAzul.getText().toString()));
					
					//Se ja possuir tudo azul, preencher o campo e desabilita-lo
					if (passenger.getMileageProgram() != null && !passenger.getMileageProgram().getNumber().trim().isEmpty()) {
						// A loyalty number already on the booking is shown read-only by removing
						// focusability.
						viewHolder.edtTudoAzul.setText(passenger.getMileageProgram().getNumber());
						viewHolder.edtTudoAzul.setFocusable(false);
						viewHolder.edtTudoAzul.setFocusableInTouchMode(false);
					}
					// Se não possuir tudo azul, limpar e habilitar o campo 
					else {
						viewHolder.edtTudoAzul.setText("");
						viewHolder.edtTudoAzul.setFocusable(true);
						viewHolder.edtTudoAzul.setFocusableInTouchMode(true);
					}
					
					//Preeencher o texto do campo Tudo Azul com o cache
					if (viewHolder.edtTudoAzul.getText().toString().equals("")) {
								// Cache slot 0 is used only when the booking gave no loyalty
								// number.
								viewHolder.edtTudoAzul.setText(loadMapCache(viewHolder.txtNome.getText().toString(), 0));
					}
					
					//Preenchendo tipo do documento
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragmentActivityPai, R.layout.custom_spinner_item,	Arrays.asList(new String[] {"RG", "CNH"}));
					// Position 0 is RG and position 1 is CNH; the setSelection calls and the
					// cached type position rely on this order.
					adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
					viewHolder.spnDocumento.setAdapter(adapter);
					viewHolder.spnDocumento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Switches the input hint to match the selected document type.
							if(viewHolder.spnDocumento.getItemAtPosition(position).toString().equalsIgnoreCase("RG")){
								viewHolder.edtDocumento.setHint(childView.getResources().getString(R.string.fragment_checkin_identificacao_documento_rg_hint));
							}
							else{
								viewHolder.edtDocumento.setHint(childView.getResources().getString(R.string.fragment_checkin_identificacao_documento_cnh_hint));
							}
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						
						}
					});
					
					//Se ja possuir documento, preencher o campo
					if (passenger.getDocument() != null && !passenger.getDocument().getDocumentNumber().trim().isEmpty()) {
						// A known document type collapses the row and shows the down icon. Any
						// other type is not loaded and leaves the row expanded and empty.
						if(passenger.getDocument().getDocumentType().equalsIgnoreCase("RG")){ //RG
							viewHolder.spnDocumento.setSelection(0);
							viewHolder.edtDocumento.setText(passenger.getDocument().getDocumentNumber());
							viewHolder.llExpandable.setVisibility(View.GONE);
							viewHolder.imgExpand.setImageResource(R.drawable.ico_down);
						}
						else if(passenger.getDocument().getDocumentType().equalsIgnoreCase("CNH")){ //CNH
							viewHolder.spnDocumento.setSelection(1);
							viewHolder.edtDocumento.setText(passenger.getDocument().getDocumentNumber());
							viewHolder.llExpandable.setVisibility(View.GONE);
							viewHolder.imgExpand.setImageResource(R.drawable.ico_down);
						}else{ //Outro tipo de documento
							viewHolder.spnDocumento.setSelection(0);
							viewHolder.edtDocumento.setText("");
							viewHolder.llExpandable.setVisibility(View.VISIBLE);
							viewHolder.imgExpand.setImageResource(R.drawable.ico_top);
						}
					}
					else{
						// A passenger with no document gets RG, an empty field and an expanded
						// row.
						viewHolder.spnDocumento.setSelection(0);
						viewHolder.edtDocumento.setText("");
						viewHolder.llExpandable.setVisibility(View.VISIBLE);
						viewHolder.imgExpand.setImageResource(R.drawable.ico_top);	
					}
					
					//Preeencher tipo do documento e o texto do campo com cache
					if (viewHolder.edtDocumento.getText().toString().equals("")) {
						
						// Slot 1 holds the spinner position as a decimal string, and it is "" when
						// the name has no cache entry, so the RG default stays.
						String typeDocumentString = loadMapCache(viewHolder.txtNome.getText().toString(), 1);
						if (!typeDocumentString.isEmpty()) {
							int typeDocument = Integer.parseInt(typeDocumentString);
							viewHolder.spnDocumento.setSelection(typeDocument);
						}
							// Slot 2 is the cached document number, or "" when there is none.
							viewHolder.edtDocumento.setText(loadMapCache(viewHolder.txtNome.getText().toString(), 2));
					}
					
					//Clicar LinearLayout de Ver Mais
					(viewHolder.llImgExpand).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//Mostrar Layout que esta escondido
							if(viewHolder.llExpandable.getVisibility() == View.GONE){
								viewHolder.llExpandable.setVisibility(View.VISIBLE);
								viewHolder.imgExpand.setImageResource(R.drawable.ico_top);
								viewHolder.llImgExpand.setBackgroundColor(getResources().getColor(R.color.gray));
							}
							//Esconder o Layout que esta sendo mostrado
							else{
								viewHolder.llExpandable.setVisibility(View.GONE);
								viewHolder.imgExpand.setImageResource(R.drawable.ico_down);
								viewHolder.llImgExpand.setBackgroundColor(getResources().getColor(R.color.white));
							}							
						}
					});
					
					// loadCustomerNames, onClick and saveMapCache read this tag to reach the row's
					// views and passenger number.
					childView.setTag(viewHolder);
					// Rows share view ids, so their subtree state is not saved or restored by the parent.
					childView.setSaveFromParentEnabled(false);
					llPassageiros.addView(childView);
					// Stops after the first booking passenger with this number, so each map key
					// yields at most one row.
					break;
				}
			}
		}
		
		//Contato de Emergencia
		chkContatoEmergencia.setChecked(false);
		//Se já fez checkin os dados já estarão definidos
		if(checkedIn){
			// The checkbox is unchecked first, so a hidden checkbox can never steer confirm.
			chkContatoEmergencia.setVisibility(View.GONE);
		}else{
			chkContatoEmergencia.setVisibility(View.VISIBLE);
		}

	}
	
	@Override
	public void onClick(View view) {
		// Every click falls through to the keyboard hiding at the end of this method.
		switch (view.getId()) {
            case R.id.fragment_header_btn_home:
    			callHome();
                break;

            case R.id.fragment_header_btn_back:
    			// Back returns to the fragment under this one on the back stack.
    			fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;

            case R.id.fragment_checkin_identificacao_btn_confirmar:
            	
		            	// The message is set only when a row fails validation.
		            	boolean error = false;
						String message = null;
						
		            	List<SaveMileageProgramRequest> saveMileageProgramRequests = new ArrayList<>();
		            	
		            	// Validation stops at the first row with an empty document. Rows before it
		            	// have already replaced their entries in the shared list by then.
		            	for(int i=0; i<llPassageiros.getChildCount(); i++){

							final ViewHolder viewHolder = (ViewHolder) (llPassageiros.getChildAt(i)).getTag();

		            		if(TextUtils.isEmpty(viewHolder.edtDocumento.getText())){
		            			message = getResources().getString(R.string.fragment_checkin_identificacao_documento_dialog_erro_msg);
		            			error = true;
		            			break;
		            		}
		            		else{
								
								// Finds the booking passenger whose number equals the row's
								// widened passenger number.
								PassengerBean passenger = null;
								for (PassengerBean p : booking.getPassengers()) {
									if(p.getNumber().compareTo(Integer.valueOf(viewHolder.passagerNumber)) == 0){
										passenger = p;
										break;
									}
								}
			            		
			            		// A mileage request is made only when the field is non-empty and
			            		// differs, ignoring case, from the number on the booking. Example:
			            		// booking "123" and field "123" give no request, while field "456"
			            		// gives one.
			            		if(!TextUtils.isEmpty(viewHolder.edtTudoAzul.getText()) && 
			            				(passenger.getMileageProgram() == null || !passenger.getMileageProgram().getNumber().equalsIgnoreCase(viewHolder.edtTudoAzul.getText().toString()))
			            				){
			            			
			            			MileageProgramRequest mileageProgramRequest = new MileageProgramRequest();
			            			mileageProgramRequest.setCode("AD");
			            			mileageProgramRequest.setNumber(viewHolder.edtTudoAzul.getText().toString());

			            			SaveMileageProgramRequest saveMileageProgramRequest = new SaveMileageProgramRequest();
			            			saveMileageProgramRequest.setSessionId(AzulApplication.getSessionId());
			            			saveMileageProgramRequest.setMileageProgram(mileageProgramRequest);
			            			saveMileageProgramRequest.setPassengerIndex(passenger.getNumber());
			            			
			            			saveMileageProgramRequests.add( saveMileageProgramRequest );
									
			            		}
			            		
								// The document type is the spinner's text, "RG" or "CNH".
								DocumentBean document = new DocumentBean();
								document.setDocumentType(viewHolder.spnDocumento.getSelectedItem().toString());
								document.setDocumentNumber(viewHolder.edtDocumento.getText().toString());
								
								// With the checkbox checked or check-in done, only the document is
								// saved. Otherwise an empty ContactBean goes with the document,
								// and the contact fragment opened below receives this same list.
								if(chkContatoEmergencia.isChecked() || checkedIn){
									SaveDocumentRequest saveDocumentRequest = new SaveDocumentRequest();
									saveDocumentRequest.setSessionId(AzulApplication.getSessionId());
									saveDocumentRequest.setDocument(document);
									saveDocumentRequest.setPassengerIndex(passenger.getNumber());
									
									// Dropping this passenger's earlier entry first keeps one
									// request per passenger when the user confirms again after
									// going back.
									this.removeItem(passenger.getNumber());
									saveContactAndDocumentRequestList.add(saveDocumentRequest);
								}
								else{
									ContactBean contact = new ContactBean();
									
									SaveContactAndDocumentRequest saveContactAndDocumentRequest = new SaveContactAndDocumentRequest();
									saveContactAndDocumentRequest.setContact(contact);
									saveContactAndDocumentRequest.setDocument(document);
				            		saveContactAndDocumentRequest.setSessionId(AzulApplication.getSessionId());
				            		saveContactAndDocumentRequest.setPassengerIndex(passenger.getNumber());	
				            		
				            		this.removeItem(passenger.getNumber());
			            			saveContactAndDocumentRequestList.add(saveContactAndDocumentRequest);
								}
		            		}
	            		
		            	}		            			            			            	
		            			            			            				
		            	if(error){
		    				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, message);
		            	}
		            	else{	
							// The cache is written only after all rows pass validation.
							saveMapCache();
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
			            	//Escondendo o ContatoEmergencia
			            	if(chkContatoEmergencia.isChecked() || checkedIn){
								CheckinTermoDeCompromissoFragment checkinTermoDeCompromissoFragment = new CheckinTermoDeCompromissoFragment();
								checkinTermoDeCompromissoFragment.setContactInBooking(false);
								checkinTermoDeCompromissoFragment.setBooking(booking);  	
								
								checkinTermoDeCompromissoFragment.setJourneysMap(journeysMap);
								checkinTermoDeCompromissoFragment.setPassengersMap(passengersMap);
								checkinTermoDeCompromissoFragment.setSaveContactAndDocumentRequestList(saveContactAndDocumentRequestList);
								checkinTermoDeCompromissoFragment.setSaveMileageProgramRequestList(saveMileageProgramRequests);
				            	transaction.replace(R.id.activity_menu_meio_fragment, checkinTermoDeCompromissoFragment, CheckinTermoDeCompromissoFragment.class.getName());
			            	}
			            	else{
								CheckinContatoFragment checkinContatoFragment = new CheckinContatoFragment();
								checkinContatoFragment.setBookingBean(booking);																
								
								checkinContatoFragment.setJourneysMap(journeysMap);
								checkinContatoFragment.setPassengersMap(passengersMap);
								checkinContatoFragment.setSaveContactAndDocumentRequestList(saveContactAndDocumentRequestList);								
								checkinContatoFragment.setSaveMileageProgramRequestList(saveMileageProgramRequests);

				            	transaction.replace(R.id.activity_menu_meio_fragment, checkinContatoFragment, CheckinContatoFragment.class.getName());
			            	}
							// This fragment's tag names the back stack entry, so back returns to
							// this form.
							transaction.addToBackStack(getTag());
							transaction.commit();
		            	}
                break;
        }

		// Runs after every click, including a failed confirm, so the error dialog is not covered
		// by the keyboard.
		InputMethodManager inputManager = (InputMethodManager)fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);

		if(fragmentActivityPai.getCurrentFocus() != null){
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	/**
	 * Linear search for the first request whose passenger index equals passengerNumber, which is
	 * removed; it returns whether one was found. Example: with entries for passengers 1 and 2,
	 * removeItem(2) removes index 1 and returns true, while removeItem(3) changes nothing and
	 * returns false.
	 */
	private boolean removeItem(Integer passengerNumber){
		boolean removed = false;
		int index = -1;
		
		for(int i=0; i<saveContactAndDocumentRequestList.size(); i++){
			Object objectRequest = saveContactAndDocumentRequestList.get(i);
			// Always overwritten by one of the two branches below.
			Integer passengerIndex = 0;
			
			if(objectRequest instanceof SaveDocumentRequest){
				passengerIndex = ((SaveDocumentRequest) objectRequest).getPassengerIndex();
			}
			else{
				passengerIndex = ((SaveContactAndDocumentRequest) objectRequest).getPassengerIndex();
			}
			
			if(passengerIndex.compareTo(passengerNumber) == 0){
				index = i;
				break;
			}
		}
		
		if(index > -1){
			saveContactAndDocumentRequestList.remove(index);
			removed = true;
		}
		
		return removed;
	}

	/**
	 * A passenger counts as documented when CheckinUtil finds a document on the booking.
	 */
	private boolean hasDocument(Integer passengerNumber) {
		return CheckinUtil.getDocument(booking, passengerNumber) != null;
	}
	
	/**
	 * Builds a map from the displayed name to "loyalty-typePosition-document", for example
	 * "12345-1-998877", and writes it under "CheckinIdentificationCache". Only the rows now shown
	 * are included, and two rows with the same name keep the later one.
	 */
	private void saveMapCache(){

		Map<String, Object> map = new HashMap<>();
		String passengerId="";
		String tudoAzul="";
		String rg="";
		String typeRg="";

		for(int i=0; i<llPassageiros.getChildCount(); i++){

			final ViewHolder viewHolder = (ViewHolder) (llPassageiros.getChildAt(i)).getTag();

			passengerId = viewHolder.txtNome.getText().toString();
			tudoAzul = viewHolder.edtTudoAzul.getText().toString();
			// Stores the spinner position, not its text, so loadMapCache can pass it straight to
			// setSelection.
			typeRg = String.valueOf(viewHolder.spnDocumento.getSelectedItemPosition());
			rg = viewHolder.edtDocumento.getText().toString();

				map.put(passengerId, tudoAzul + "-" + typeRg + "-" + rg);
		}

		StorageUtil.writeToSharedPreferences(fragmentActivityPai, "CheckinIdentificationCache", map);

	}
	
	/**
	 * posicao selects the slot: 0 for the loyalty number, 1 for the document type position, 2 for
	 * the document number. It returns "" when no cached name matches.
	 */
	private String loadMapCache(String nameKeyCache, int posicao) {
		String retornaCache = "";

		//tudoAzul = 0
		//typeRg = 1
		//rg = 2

		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, "CheckinIdentificationCache");

		// Example: "12345-1-99-88" splits into "12345", "1" and "99-88". An empty loyalty number,
		// as in "-0-998877", gives "" in slot 0.
		for (String key : map.keySet()) { 
			if (key.equals(nameKeyCache)) {
				// Limite 3 para que o documento possa conter "-"
				retornaCache = map.get(key).toString().split("-", 3)[posicao];
			} 
		}

		return retornaCache;
	}
	
	public List<Object> getSaveContactAndDocumentRequestList() {
		return saveContactAndDocumentRequestList;
	}

	public void setSaveContactAndDocumentRequestList(List<Object> saveContactAndDocumentRequestList) {
		this.saveContactAndDocumentRequestList = saveContactAndDocumentRequestList;
	}

	public Map<Integer,String> getPassengersMap() {
		return passengersMap;
	}
	public void setPassengersMap(Map<Integer,String> passengersMap) {
		this.passengersMap = passengersMap;
	}
	public Map<Integer,Boolean> getJourneysMap() {
		return journeysMap;
	}
	public void setJourneysMap(Map<Integer,Boolean> journeysMap) {
		this.journeysMap = journeysMap;
	}
	public boolean isCheckedIn() {
		return checkedIn;
	}
	/**
	 * Must be called before the view is created, since initComponents reads it.
	 */
	public void setCheckedIn(boolean checkedIn) {
		this.checkedIn = checkedIn;
	}
	public BookingBean getBooking() {
		return booking;
	}
	/**
	 * Must be set before the view is created; initComponents and confirm both look up passengers
	 * in it.
	 */
	public void setBooking(BookingBean booking) {
		this.booking = booking;
	}
	
	/**
	 * Holds one row's views and its passenger number, and is attached to the row view as its tag.
	 */
	private class ViewHolder {
		short passagerNumber;
		TextView txtNome;
		TextView txtTudoAzul;
		EditText edtTudoAzul;
		LinearLayout llExpandable;
		Spinner spnDocumento;
		EditText edtDocumento;
		LinearLayout llImgExpand;
		ImageView imgExpand;
	}
}
