/*
 * Collects passport and address data for each passenger of a booking during pre-check-in, one
 * passenger per screen, stepping back and forward through the positions of passengerAvailable. The
 * form for the current position is loaded from, and saved back to, the two request lists at index
 * currentItem. shelveDocuments writes the form into the lists before any step or picker, and
 * carregaItems reads them back when the view is built. Country names come from a static
 * CountryBean cache filled by a web call when empty, and states are fetched per country into
 * provinceStates. Country and state choices arrive through paisEscolhido, and the last step asks
 * the controller to save everything.
 */
package br.com.cyteno.fragment.checkin;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.controller.checkin.CheckinPreInformacoesController;
import br.com.cyteno.fragment.components.SelectCountryProvinceStateFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.CountryBean;
import br.com.cyteno.model.bean.DocumentBean;
import br.com.cyteno.model.bean.PassengerAddressBean;
import br.com.cyteno.model.bean.ProvinceStateBean;
import br.com.cyteno.model.bean.SegmentBean;
import br.com.cyteno.model.bean.webservice.request.GetProvinceStatesRequest;
import br.com.cyteno.model.bean.webservice.request.SaveDocumentRequest;
import br.com.cyteno.model.bean.webservice.request.SavePassengerAddressRequest;
import br.com.cyteno.model.bean.webservice.response.GetCountriesReponse;
import br.com.cyteno.model.bean.webservice.response.GetProvinceStatesResponse;
import br.com.cyteno.util.CallBack;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.DatePickerDialogCustom;
import br.com.cyteno.util.component.Helper;
import br.com.cyteno.util.webservice.WebService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DateFormat;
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

/**
 * Callers must set booking, passengerAvailable and both request lists before the view is created.
 * onCreateView reads booking at once, and carregaItems, shelveDocuments and paisEscolhido index
 * the lists by currentItem, so each list needs one entry per position of passengerAvailable.
 */
public class CheckinPreInformacoesFragment extends TrackedFragment implements View.OnClickListener, SelectCountryProvinceStateFragment.PaisEscolhidoListener {

	private View mainView;
	/**
	 * Host activity, captured in onCreateView. It must be a SlidingFragmentActivity, because the
	 * cast there throws otherwise and the catch then sends the user to the splash screen.
	 */
	private FragmentActivity fragmentActivityPai;

	private ImageView btnHome;
	private ImageView btnBack;

	private TextView  btnOne;
	private TextView btnTwo;
	private TextView txtPassengerName;
	private Button btnDataExpiracao;
	private EditText txtNumeroDocumento;
	private Button btnPaisEmissor;
	private Button btnPaisDestino;
	private EditText txtCEP;
	private EditText txtEndereco;
	private EditText txtNumeroEnd;
	private EditText txtComplemento;
	private Button btnEstado;
	private EditText txtCidade;
	/**
	 * Formats the expiration date shown on the button and parses that same text back in
	 * shelveDocuments, so both sides depend on the dd/MM/yyyy pattern set in initComponents.
	 */
	private DateFormat dateFormat;
	private CheckBox checkBoxUtilizarATodosOsPax;
	private TextView txtViewCheckBoxUtilizarTodos;

	/**
	 * Key of passengerAvailable at position currentItem, recomputed by initComponents.
	 * onCreateView reads it before that happens, so it must already be set when the view is first
	 * built. Otherwise the lookup throws and the catch restarts at the splash screen.
	 */
	public Integer passengerIndex;
	/**
	 * Zero-based position of the passenger on screen among the keys of passengerAvailable. Back
	 * and next move it by one, and it also indexes both request lists. It is kept across view
	 * rebuilds, so returning from a picker shows the same passenger.
	 */
	private int currentItem;
	public CheckinPreInformacoesController checkinPreInformacoesController;
	public CheckinAssentosFragment chekckinAssentosFragment;

	/**
	 * Passengers to fill in, keyed by passenger index. currentItem counts positions in its key
	 * iteration order, and its size marks the last step.
	 */
	public Map<Integer, String> passengerAvailable;
	public Map<Integer, Boolean> journeysMap;
	public List<SaveDocumentRequest> listSaveDocumentRequest;
	public List<SavePassengerAddressRequest> listSavePassengerAddressRequest;

	/**
	 * States of the last country fetched, sorted by code. It is set to null before each reply is
	 * read, so it stays null after a failed or unsuccessful call, and the state picker then does
	 * not open.
	 */
	public List<ProvinceStateBean> provinceStates;

	public Date dataEmbarque;
	public List<Integer> listPaxDocumentsInformados;

	/**
	 * Today with its time fields cleared, set in initComponents. It is the picker's lower bound
	 * and the base that a picked date is built on.
	 */
	private Calendar today;
	private SlidingMenu mSlidingMenu;
	/**
	 * Progress shown while countries load; created in onStart and dismissed in onFinish of the
	 * countries handler.
	 */
	private ProgressDialog progDailog;

	/**
	 * Both handlers are rebuilt before each request, so each holds the callback and flag of the
	 * latest call.
	 */
	private AsyncHttpResponseHandler responseHandlerGetCountries;
	private AsyncHttpResponseHandler responseHandlerGetProvinceStates;

	private BookingBean booking;



	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Stays null if anything below throws. In that case the activity is finished and the
		// splash screen is started with a cleared task.
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_checkin_precheckin_informacoes, container , false);

			checkinPreInformacoesController = new CheckinPreInformacoesController(this);

			super.onCreate(savedInstanceState);

			TextView txtView = (TextView)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_passenger_name);
			// Uses passengerIndex as set by the caller, before initComponents recomputes it from
			// currentItem.
			txtView.setText(booking.getPassengers().get(passengerIndex).getFirstName() + " "
					+ booking.getPassengers().get(passengerIndex).getLastName());

			// The country cache is static and shared. When it is empty, initComponents runs only
			// from onFinish of the countries request, once the reply has been handled, whether it
			// succeeded or not.
			if (CountryBean.getCountries() == null || CountryBean.getCountries().size() == 0){
				actionGetCountries();
			}
			else{
				initComponents();
			}

			mSlidingMenu = ((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu();
			mSlidingMenu.setSlidingEnabled(false);
			view = mainView;

		} catch(Exception e){
			fragmentActivityPai.finish();

			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return view;
	}

	/**
	 * Looks up the views, sets listeners and the date base, then clears the form and reloads it
	 * for currentItem. It runs on first build and again after each back or next step, so the
	 * passenger index is recomputed for the new position each time.
	 */
	private void initComponents(){

		passengerIndex = getPassengerIndex(currentItem);
		today = Calendar.getInstance();
		// Clearing every time field leaves today at the start of the day. The picker uses this as
		// its minimum, and picked dates start from it.
		today.clear(Calendar.HOUR_OF_DAY);
		today.clear(Calendar.HOUR);
		today.clear(Calendar.AM_PM);
		today.clear(Calendar.MINUTE);
		today.clear(Calendar.SECOND);
		today.clear(Calendar.MILLISECOND);

		dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt-BR"));

		btnHome = (ImageView)mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView)mainView.findViewById(R.id.fragment_header_btn_back);
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		// Controles da ActionBar
		btnOne = (TextView) mainView.findViewById(R.id.action_bar_checkin_btn_one);
		btnTwo = (TextView) mainView.findViewById(R.id.action_bar_checkin_btn_two);
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnOne.setText(R.string.fragment_checkin_precheckin_btn_voltar);
		btnTwo.setText(R.string.fragment_checkin_precheckin_btn_proximo);

		txtPassengerName = (TextView)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_passenger_name);
		btnDataExpiracao = (Button)mainView.findViewById(R.id.fragment_checkin_precheckin_edttext_data_expiracao);
		btnDataExpiracao.setTextColor(fragmentActivityPai.getResources().getColor(R.color.gray));
		btnPaisEmissor = (Button)mainView.findViewById(R.id.fragment_checkin_precheckin_btn_pais_emissor);
		btnPaisDestino = (Button)mainView.findViewById(R.id.fragment_checkin_precheckin_btn_pais);
		txtNumeroDocumento = (EditText)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_numero_documento);
		txtCEP = (EditText)mainView.findViewById(R.id.fragment_compra_passagem_contato_edttext_cep);
		txtEndereco = (EditText)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_endereco);
		txtNumeroEnd = (EditText)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_end_numero);
		txtComplemento = (EditText)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_complemento);
		btnEstado = (Button)mainView.findViewById(R.id.fragment_checkin_precheckin_btn_estado);
		txtCidade = (EditText)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_cidade);
		txtViewCheckBoxUtilizarTodos = (TextView)mainView.findViewById(R.id.fragment_checkin_precheckin_txtview_utilizar_mesmo_end_todos_pax);
		checkBoxUtilizarATodosOsPax = (CheckBox)mainView.findViewById(R.id.fragment_preCheckin_utilizar_mesmo_endereco_checkbox);
		
		btnDataExpiracao.setOnClickListener(this);
		btnPaisEmissor.setOnClickListener(this);
		btnPaisDestino.setOnClickListener(this);
		btnEstado.setOnClickListener(this);
		txtViewCheckBoxUtilizarTodos.setOnClickListener(this);
		checkBoxUtilizarATodosOsPax.setOnClickListener(this);

		// Fields are blanked first so values from the previous passenger do not remain where the
		// lists hold nothing for this one.
		this.limpaCampos();
		this.carregaItems();
	}

	/**
	 * Fills the form for currentItem from the two request lists. Fields stay blank where an entry
	 * has no document or address. The state label is filled later, once the states of the stored
	 * country have been fetched.
	 */
	public void carregaItems(){

		// Muda nomes dos botões de acordo com quantidade de pax
		if(currentItem == passengerAvailable.size()-1) 
			btnTwo.setText(R.string.fragment_checkin_precheckin_btn_finalizar);
		else
			btnTwo.setText(R.string.fragment_checkin_precheckin_btn_proximo);
		
		txtPassengerName.setText(booking.getPassengers().get(passengerIndex).getFirstName() 
				+ " " + booking.getPassengers().get(passengerIndex).getLastName());
		
		// The same-address option is hidden on the last step, which also covers a single
		// passenger. For example, with three passengers it shows at positions 0 and 1 only.
		if(passengerAvailable.size() == 1 || (currentItem+1) == passengerAvailable.size()){
			checkBoxUtilizarATodosOsPax.setVisibility(View.GONE);
			txtViewCheckBoxUtilizarTodos.setVisibility(View.GONE);
		}
		else{
			checkBoxUtilizarATodosOsPax.setVisibility(View.VISIBLE);
			txtViewCheckBoxUtilizarTodos.setVisibility(View.VISIBLE);
		}

		if((listSaveDocumentRequest != null) && (listSaveDocumentRequest.size() > 0)){
			// Reads by position, so once the list is non-empty it must hold at least currentItem +
			// 1 entries.
			SaveDocumentRequest saveDocumentRequest = listSaveDocumentRequest.get(currentItem);
			if(saveDocumentRequest.getDocument() != null){
	
				txtNumeroDocumento.setText(saveDocumentRequest.getDocument().getDocumentNumber());
				if (saveDocumentRequest.getDocument().getDocumentExpirationDate() == null)
					btnDataExpiracao.setText("");
				else
					btnDataExpiracao.setText(dateFormat.format(
						saveDocumentRequest.getDocument().getDocumentExpirationDate()));

				if(saveDocumentRequest.getDocument().getDocumentExpirationDate() != null && 
						!saveDocumentRequest.getDocument().getDocumentExpirationDate().equals(""))
					btnDataExpiracao.setTextColor(fragmentActivityPai.getResources().getColor(R.color.azul_escuro));	
	
				// Shows the country name for the stored code and keeps the code in the tag.
				// shelveDocuments reads the tag back; the text is only a label.
				btnPaisEmissor.setText(
						CountryBean.getCountryByCode(saveDocumentRequest.getDocument().getDocumentIssuedByCode()));
				btnPaisEmissor.setTag(saveDocumentRequest.getDocument().getDocumentIssuedByCode());
	
				// The text colour changes only when a country name was found for the code.
				if(!btnPaisEmissor.getText().equals(""))
					btnPaisEmissor.setTextColor(fragmentActivityPai.getResources().getColor(R.color.texview));
			}
		}

		if((listSavePassengerAddressRequest != null) && (listSavePassengerAddressRequest.size() > 0)){
			SavePassengerAddressRequest savePassengerAddressRequest = listSavePassengerAddressRequest.get(currentItem);
			if(savePassengerAddressRequest.getAddress() != null) {

				btnPaisDestino.setText(
						CountryBean.getCountryByCode(savePassengerAddressRequest.getAddress().getCountryCode()));
				btnPaisDestino.setTag(savePassengerAddressRequest.getAddress().getCountryCode());

				// Colour changes only when a destination code is stored; the label may still be
				// empty if the code is not in the cache.
				if(btnPaisDestino.getTag() != null && !btnPaisDestino.getTag().equals(""))
					btnPaisDestino.setTextColor(fragmentActivityPai.getResources().getColor(R.color.texview));

				txtCEP.setText(savePassengerAddressRequest.getAddress().getPostalCode());
				txtEndereco.setText(savePassengerAddressRequest.getAddress().getAddressLine1());
				txtNumeroEnd.setText(savePassengerAddressRequest.getAddress().getAddressLine2());
				txtComplemento.setText(savePassengerAddressRequest.getAddress().getAddressLine3());

				// Captures the position this request is for, because the reply arrives later and
				// the user may have moved to another passenger by then.
				final int requestItem = currentItem;
				// Passes false, so no alert is shown if the stored country has no states.
				actionGetProvinceStates(savePassengerAddressRequest.getAddress().getCountryCode(), new CallBack() {
				
					@Override
					public void executeTask(Object arg) {
					
						// A reply for a passenger no longer shown is ignored.
						if(requestItem != currentItem)
							return;
						// Reads the stored state from the list again when the reply arrives.
						// getProvinceStateByCode gives an empty label if the code is not among the
						// fetched states.
						btnEstado.setText(getProvinceStateByCode(
							listSavePassengerAddressRequest.get(currentItem).getAddress().getProvinceState()));
						btnEstado.setTag(
							listSavePassengerAddressRequest.get(currentItem).getAddress().getProvinceState());
						
						if(btnEstado.getTag() != null && !btnEstado.getTag().equals(""))
							btnEstado.setTextColor(fragmentActivityPai.getResources().getColor(R.color.texview));
					}
				}, false);
				
				txtCidade.setText(savePassengerAddressRequest.getAddress().getCity());
			}
		}
	}

	/**
	 * Blanks only the texts and resets the date colour. Tags on the country and state buttons keep
	 * their values until carregaItems sets them again.
	 */
	public void limpaCampos(){

		txtPassengerName.setText("");
		btnDataExpiracao.setText("");
		btnDataExpiracao.setTextColor(fragmentActivityPai.getResources().getColor(R.color.gray));
		btnPaisEmissor.setText("");
		btnPaisDestino.setText("");
		txtNumeroDocumento.setText("");
		txtCEP.setText("");
		txtEndereco.setText("");
		txtNumeroEnd.setText("");
		txtComplemento.setText("");
		btnEstado.setText("");
		txtCidade.setText("");
	}

	/**
	 * Requests the country list with no parameters. The handler built just before shows progress
	 * and ends by calling initComponents.
	 */
	public void actionGetCountries(){

		initResponseHandlerCountries();
		WebService.getTudoAzul(fragmentActivityPai, "ServiceManager.svc/GetCountries", 
				new HashMap<String, String>(), responseHandlerGetCountries);
	}

	/**
	 * Scans the fetched states for the given code and returns the name of the last match. It
	 * returns an empty string when nothing matches, when the list is empty, or when no states have
	 * been fetched.
	 */
	public String getProvinceStateByCode(String provinceStatecode){
		String state = "";
		if((provinceStates != null && provinceStates.size() > 0)) {
			for(int i = 0; i < provinceStates.size(); i++){
				if(provinceStates.get(i).getCode().equals(provinceStatecode)){
					state = provinceStates.get(i).getName();
				}
			}
		}
		return state;
	}

	/**
	 * Builds the countries handler: onStart shows progress, onSuccess fills the static cache, and
	 * onFinish dismisses progress and builds the form.
	 */
	private void initResponseHandlerCountries(){

		responseHandlerGetCountries = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				progDailog = DialogUtil.showProgressDialog(fragmentActivityPai, R.string.fragment_checkin_precheckin_titulo, 
						R.string.fragment_checkin_precheckin_progress_dialog_msg); 
			}

			@Override
			public void onSuccess(String response) {

				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
				try{

					GetCountriesReponse resultadoResponse = gson.fromJson(response, GetCountriesReponse.class);
					// Only a reply flagged as successful replaces the static cache with a fresh
					// list. Otherwise the cache stays as it was, and the form still opens from
					// onFinish.
					if(resultadoResponse.getResult().getSucesso()){

						CountryBean.setCountries(new ArrayList<CountryBean>());
						CountryBean countryBean;
						for(int i = 0; i < resultadoResponse.getCountries().length; i++){
							countryBean = new CountryBean();
							countryBean.setCountryCode(resultadoResponse.getCountries()[i].getCountryCode());
							countryBean.setName(resultadoResponse.getCountries()[i].getName());
							CountryBean.getCountries().add(countryBean);
						}
					}
				} catch (Exception e) {
					// A parse error or a missing result throws above and is reported through
					// onFailure with the generic error text.
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}
			}

			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
			}

			// Runs after success and failure alike, so the form is built once the request ends,
			// whatever the outcome.
			@Override
			public void onFinish() {
				progDailog.dismiss();
				initComponents();
			}
		};
	}

	/**
	 * Posts the country code as a JSON body and calls callBack once the request ends, whatever the
	 * outcome. exibeMensagemStatesIsEmpty decides whether an empty state list raises an alert.
	 */
	public void actionGetProvinceStates(String countryCode, final CallBack callBack, final Boolean exibeMensagemStatesIsEmpty){

		GetProvinceStatesRequest request = new GetProvinceStatesRequest();
		request.setCountryCode(countryCode);

		Gson gson = new Gson();
		String jsonBody = gson.toJson(request, GetProvinceStatesRequest.class);

		initResponseHandlerGetProvinceStates(callBack, exibeMensagemStatesIsEmpty);

		WebService.postTudoAzul(fragmentActivityPai, "ConfigurationManager.svc/GetProvinceStates", jsonBody, responseHandlerGetProvinceStates);
	}

	private void initResponseHandlerGetProvinceStates(final CallBack callBack, final Boolean exibeMensagemStatesIsEmpty){

		responseHandlerGetProvinceStates = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() { 
			}
			@Override
			public void onSuccess(String response) {
				try{
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
					GetProvinceStatesResponse resultadoResponse = gson.fromJson(response, GetProvinceStatesResponse.class);

					// Cleared first, so a failed or unsuccessful reply cannot leave the previous
					// country's states in place.
					provinceStates = null;

					if(resultadoResponse.getResultado().getSucesso()){
						provinceStates = resultadoResponse.getProvinceStates();

						//Ordena lista dos estados ao receber o retorno do service
						if( provinceStates == null || provinceStates.size() == 0 ){
							if(exibeMensagemStatesIsEmpty){
								DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_checkin_precheckin_msg_retorno_estados);
							}
						} else{
							// Sorts by code ignoring case. For example, codes sp, RJ and AC
							// compare as SP, RJ and AC and end up ordered AC, RJ, sp.
							Collections.sort(provinceStates, new Comparator<ProvinceStateBean>() {

								@Override
								public int compare(ProvinceStateBean lhs,ProvinceStateBean rhs) {
									String lhsUpper = lhs.getCode().toUpperCase();
									String rhsUpper = rhs.getCode().toUpperCase();
									return lhsUpper.compareTo(rhsUpper);
								}
							});
						}
					}

				} catch (Exception e) {
					onFailure(new Exception(fragmentActivityPai.getResources().getString(R.string.erro_generico)), response);
				}
			}
			@Override
			public void onFailure(Throwable e, String response) {
				Helper.getError(fragmentActivityPai, e);
				// Reports the error to the user, then lets the base handler run its own failure
				// handling.
				super.onFailure(e, response);
			}
			@Override
			public void onFinish() { 
				// Called after success and failure alike with a null argument, so callbacks must
				// read provinceStates rather than the argument.
				callBack.executeTask(null); 
			}
		};
	}

	/**
	 * Copies the form into both request lists at position currentItem, so the lists must already
	 * hold an entry for every position. If the expiration text is empty or not dd/MM/yyyy, parse
	 * throws and the empty catch swallows it. Only the expiration date then stays unset, and
	 * the partly filled document is still stored.
	 */
	public void shelveDocuments(int passengerIndex, int currentItem){

		DocumentBean documentBean = new DocumentBean();
		try{
			documentBean.setDocumentNumber(txtNumeroDocumento.getText().toString());
			// Document type and organisation are the same fixed values for every passenger.
			documentBean.setDocumentType("P");
			documentBean.setDocumentOrg("");
			// The issuer comes from the button tag, not its text. It is the code set by
			// carregaItems, or null when none was stored.
			documentBean.setDocumentIssuedByCode((btnPaisEmissor.getTag() != null)? btnPaisEmissor.getTag().toString() : null);
			documentBean.setDocumentExpirationDate(dateFormat.parse(btnDataExpiracao.getText().toString()));
		} 
		catch(Exception e){ } 

		PassengerAddressBean address = new PassengerAddressBean();
		try{
			address.setCountryCode((btnPaisDestino.getTag() != null)? btnPaisDestino.getTag().toString() : null);
			address.setPostalCode(txtCEP.getText().toString());
			address.setAddressLine1(txtEndereco.getText().toString());
			address.setAddressLine2(txtNumeroEnd.getText().toString());
			address.setAddressLine3(txtComplemento.getText().toString());
			address.setProvinceState((btnEstado.getTag() != null)? btnEstado.getTag().toString() : null);
			address.setCity(txtCidade.getText().toString());
			address.setTypeCode("A");
			// The station code is the arrival airport of the last segment of the last journey. If
			// the booking has no journeys or segments, the lookup throws and the empty catch
			// swallows it. Because this is the last step, only the station code stays unset.
			List<SegmentBean> listSegments = booking.getJourneys().get(booking.getJourneys().size() -1).getSegments();
			address.setStationCode(booking.getJourneys().get(
					booking.getJourneys().size() -1).getSegments().get(listSegments.size() -1).getArrivalAirportCode());
		} 
		catch(Exception e){ } 

		// Both entries at currentItem get the beans built here, so anything a picker set on the
		// previous beans is replaced by what the form holds now.
		listSaveDocumentRequest.get(currentItem).setDocument(new DocumentBean());
		listSaveDocumentRequest.get(currentItem).setDocument(documentBean);
		// Records which passenger, as a key of passengerAvailable, the entries at this position
		// belong to.
		listSaveDocumentRequest.get(currentItem).setPassengerIndex(passengerIndex);

		listSavePassengerAddressRequest.get(currentItem).setAddress(new PassengerAddressBean());
		listSavePassengerAddressRequest.get(currentItem).setAddress(address);
		listSavePassengerAddressRequest.get(currentItem).setPassengerIndex(passengerIndex);
	}

	/**
	 * Returns the key at the given position in passengerAvailable's key iteration order, or null
	 * when the position is at or past the end. For example, with keys iterated as 4, 1, 6,
	 * position 1 gives 1 and position 3 gives null. Results stay consistent only if that order is
	 * the same on each call.
	 */
	public Integer getPassengerIndex(Integer currentPosition){

		Integer passengerIndex = null;
		int currentIndex = 0;
		Iterator<Integer> itPassengers = passengerAvailable.keySet().iterator();
		while(itPassengers.hasNext()){
			if(currentPosition == currentIndex){
				passengerIndex = itPassengers.next();
				break;
			} else{
				itPassengers.next();
				currentIndex++;
			}
		}
		return passengerIndex;
	}

	public BookingBean getBooking() {
		return booking;
	}

	public void setBooking(BookingBean booking) {
		this.booking = booking;
	}

	@Override
	public void onClick(View v) {

		// Every branch that leaves the current passenger or opens a picker first saves the form
		// with shelveDocuments, because the form is rebuilt from the lists afterwards.
		switch(v.getId()){
		case R.id.action_bar_checkin_btn_one:
		case R.id.fragment_header_btn_back:{
			
			// On the first passenger, back leaves the screen without saving. Otherwise the form is
			// saved and the previous passenger is loaded.
			if(currentItem == 0)
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
			else if(currentItem <= passengerAvailable.size()){
				shelveDocuments(passengerIndex, currentItem);
				currentItem--;
				initComponents();
			}
			break;
		}
		case R.id.action_bar_checkin_btn_two:{
			
			// On the last passenger, next saves the form and validates it. If nothing is reported
			// empty or invalid, it asks the controller to save all passengers; otherwise it shows
			// an alert and stays.
			if(currentItem == passengerAvailable.size()-1){
				shelveDocuments(passengerIndex, currentItem);
				Boolean verifyFielsEmpty = checkinPreInformacoesController.verifyFieldsEmptyPassenger(currentItem);
				if(!verifyFielsEmpty){
					
					checkinPreInformacoesController.actionSavePassengers();
				}else{
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_checkin_precheckin_msg_erro_campos_invalidos_ou_vazio);
				}
			}
			else if(currentItem < passengerAvailable.size()-1){
				
				// Earlier passengers advance only after validation passes, but the form is stored
				// in the lists even when validation fails.
				shelveDocuments(passengerIndex, currentItem);
				Boolean verifyFielsEmpty = checkinPreInformacoesController.verifyFieldsEmptyPassenger(currentItem);
				if(!verifyFielsEmpty){
					currentItem++;
					initComponents();
				}else{
					DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_checkin_precheckin_msg_erro_campos_invalidos_ou_vazio);				
				}
			}
			break;
		}
		case R.id.fragment_header_btn_home:{
			callHome();
			break;
		}
		case R.id.fragment_checkin_precheckin_edttext_data_expiracao:{
			
			// The picker allows dates from today up to 30 years ahead and opens two years ahead,
			// because showDatePicker subtracts 28 from the year of maxDate. With today in year Y,
			// the bounds are Y and Y+30 and it starts at Y+2.
			Calendar minDate = (Calendar) today.clone();
			Calendar maxDate = (Calendar) today.clone();
			maxDate.add(Calendar.YEAR, 30);
			Calendar date = (Calendar) maxDate.clone();
			showDatePicker(new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					
						// Starts from today so the picked date keeps the cleared time fields.
						Calendar c = (Calendar) today.clone();
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						Date dataExpiracao = c.getTime();
						btnDataExpiracao.setText(dateFormat.format(dataExpiracao));
						btnDataExpiracao.setTextColor(fragmentActivityPai.getResources().getColor(R.color.azul_escuro));
				}
            }, date, minDate, maxDate);
	         break;
         }
		case R.id.fragment_checkin_precheckin_btn_pais_emissor:{
			
			// The issuer picker is placed through the activity's fragment manager and is given
			// this fragment's child manager. The flags true, false mark it as an issuer choice for
			// paisEscolhido.
			shelveDocuments(passengerIndex, currentItem);
			FragmentTransaction transaction = fragmentActivityPai.getSupportFragmentManager().beginTransaction();
			SelectCountryProvinceStateFragment selectCountryProvinceStateFragment = new SelectCountryProvinceStateFragment();
			selectCountryProvinceStateFragment.setManager(this.getChildFragmentManager());
			selectCountryProvinceStateFragment.setCountriesAvailabilities(CountryBean.getCountries());
			selectCountryProvinceStateFragment.setPaisEscolhido(this, true, false);
			transaction.replace(R.id.activity_menu_meio_fragment, selectCountryProvinceStateFragment);
			transaction.addToBackStack(this.getTag());
			transaction.commit(); 
			break;
		}
		case R.id.fragment_checkin_precheckin_btn_pais:{
			
			shelveDocuments(passengerIndex, currentItem);
			FragmentTransaction transactionPaisDestino = this.getFragmentManager().beginTransaction();
			SelectCountryProvinceStateFragment selectCountryProvinceStateFragmentPaisDestino = new SelectCountryProvinceStateFragment();
			selectCountryProvinceStateFragmentPaisDestino.setCountriesAvailabilities(CountryBean.getCountries());
			// The flags false, false mark a destination-country choice, which the last branch of
			// paisEscolhido handles.
			selectCountryProvinceStateFragmentPaisDestino.setPaisEscolhido(this, false, false);
			selectCountryProvinceStateFragmentPaisDestino.setCheckinPreInformacoesFragment(this);
			transactionPaisDestino.replace(R.id.activity_menu_meio_fragment, selectCountryProvinceStateFragmentPaisDestino);
			transactionPaisDestino.addToBackStack(this.getTag());
			transactionPaisDestino.commit(); 
			break;
		}
		case R.id.fragment_checkin_precheckin_btn_estado:{
			// The state picker opens only after states for the stored country have been fetched;
			// otherwise the click does nothing.
			if(provinceStates != null && provinceStates.size() > 0){
				shelveDocuments(passengerIndex, currentItem);
				FragmentTransaction transactionEstado = this.getFragmentManager().beginTransaction();
				SelectCountryProvinceStateFragment selectCountryProvinceStateFragmentEstado = new SelectCountryProvinceStateFragment();
				selectCountryProvinceStateFragmentEstado.setProvinceAvailabilities(provinceStates);
				selectCountryProvinceStateFragmentEstado.setPaisEscolhido(this, false, true);
				selectCountryProvinceStateFragmentEstado.setCheckinPreInformacoesFragment(this);
				transactionEstado.replace(R.id.activity_menu_meio_fragment, selectCountryProvinceStateFragmentEstado);
				transactionEstado.addToBackStack(this.getTag());
				transactionEstado.commit(); 
			}
			break;
		}
		case R.id.fragment_preCheckin_utilizar_mesmo_endereco_checkbox:{
		
			// The checkbox has already changed its own checked state when this runs. The address
			// is copied to all passengers only when the current form passes validation.
			shelveDocuments(passengerIndex, currentItem);
			Boolean verifyFielsEmpty = checkinPreInformacoesController.verifyFieldsEmptyPassenger(currentItem);
			if(!verifyFielsEmpty){
				checkinPreInformacoesController.assingAddressAllPax(currentItem);
			}else{
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_checkin_precheckin_msg_erro_campos_invalidos_ou_vazio);
			}
			break;
		}
		case R.id.fragment_checkin_precheckin_txtview_utilizar_mesmo_end_todos_pax:{
		
			shelveDocuments(passengerIndex, currentItem);
			Boolean verifyFielsEmpty = checkinPreInformacoesController.verifyFieldsEmptyPassenger(currentItem);
			if(!verifyFielsEmpty){
				// A click on the label toggles the box by hand, because the label is a separate
				// view and does not toggle the box on its own.
				if(!checkBoxUtilizarATodosOsPax.isChecked()){
					checkBoxUtilizarATodosOsPax.setChecked(true);
				}else{
					checkBoxUtilizarATodosOsPax.setChecked(false);
				}
				checkinPreInformacoesController.assingAddressAllPax(currentItem);
			}else{
				DialogUtil.showAlertDialog(fragmentActivityPai, R.string.erro_titulo, R.string.fragment_checkin_precheckin_msg_erro_campos_invalidos_ou_vazio);
			}
			break;
		}
		}
		// Esconde o teclado virtual
		InputMethodManager inputMethodManager = (InputMethodManager)  fragmentActivityPai.getSystemService(
				fragmentActivityPai.INPUT_METHOD_SERVICE);
		// Runs after every click and hides the keyboard when a view has focus.
		if(fragmentActivityPai.getCurrentFocus() != null) {
		    inputMethodManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Opens the custom dialog at the year of date minus 28, with the month and day of date. Since
	 * the caller passes maxDate as date, this is today plus two years.
	 */
	private void showDatePicker(DatePickerDialog.OnDateSetListener mDateSetListener, Calendar date, Calendar minDate, Calendar maxDate){

		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);

		DatePickerDialogCustom dateDialog = new DatePickerDialogCustom(
				fragmentActivityPai, mDateSetListener, year-28, month, day, minDate, maxDate);
		dateDialog.show();
	}

	public Map<Integer, String> getPassengerAvailable() {
		return passengerAvailable;
	}

	public void setPassengerAvailable(Map<Integer, String> passengerAvailable) {
		this.passengerAvailable = passengerAvailable;
	}

	/**
	 * Receives a picker choice and writes it into the request lists at currentItem, not into the
	 * form. The form shows the choice when carregaItems runs again. A null country makes this a
	 * no-op, even for a state choice.
	 */
	@Override
	public void paisEscolhido(CountryBean country, ProvinceStateBean provinceStateBean, Boolean isEmissor, Boolean isEstado) {
		if(country != null){
			if(isEstado){
				// Assumes an address already exists at this position. shelveDocuments stores one
				// before the state picker opens.
				listSavePassengerAddressRequest.get(currentItem).getAddress().setProvinceState(provinceStateBean.getCode());
			}
			else if(isEmissor){
				// A document is created when none is stored yet, so the issuer code is kept either
				// way.
				if(listSaveDocumentRequest.get(currentItem).getDocument() == null){
					DocumentBean documentBean = new DocumentBean();
					documentBean.setDocumentIssuedByCode(country.getCountryCode());
					listSaveDocumentRequest.get(currentItem).setDocument(documentBean);
				}else{
					listSaveDocumentRequest.get(currentItem).getDocument().setDocumentIssuedByCode(country.getCountryCode());
				}
			}
			else{
				if(listSavePassengerAddressRequest.get(currentItem).getAddress() == null){
					PassengerAddressBean passengerAddressBean = new PassengerAddressBean();
					passengerAddressBean.setCountryCode(country.getCountryCode());
					listSavePassengerAddressRequest.get(currentItem).setAddress(passengerAddressBean);
				}else{
					listSavePassengerAddressRequest.get(currentItem).getAddress().setCountryCode(country.getCountryCode());
				}
				// A new country makes the stored state invalid, so it is cleared and must be
				// chosen again.
				listSavePassengerAddressRequest.get(currentItem).getAddress().setProvinceState(null);
			}
		}
	}
}
