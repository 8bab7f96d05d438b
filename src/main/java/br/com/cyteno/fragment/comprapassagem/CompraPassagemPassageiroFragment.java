/*
 * Collects the name, gender and birth date of each adult and child passenger in the booking held
 * by CompraPassagemController, showing one passenger at a time on the same form. The index
 * currentPax walks the controller's passenger list: confirming a valid form writes the fields into
 * the current passenger and moves forward, and back moves one step backwards or leaves for
 * CompraPassagemFragment when it drops below zero. Before each passenger is shown, empty fields
 * are filled from a SharedPreferences cache of earlier entries. When the last passenger is
 * confirmed, the whole list is written back to that cache and the flow moves on to the infant or
 * contact screen.
 */
package br.com.cyteno.fragment.comprapassagem;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import br.com.cyteno.model.bean.bws.enums.BWSGenderEnum;
import br.com.cyteno.model.bean.bws.enums.BWSWeightCategoryEnum;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each passenger's data lives only in the controller's booking request, so this fragment keeps no
 * copy except the birth date being edited and the index of the current passenger.
 */
public class CompraPassagemPassageiroFragment extends TrackedFragment implements View.OnClickListener{

    /***
     * Controles para manter o cache momentâneo dos valores preenchidos
     */
    private String paxTypeKeyCache = "PaxTypeKeyCache";
    /**
     * The four field keys name the entries of each cached passenger map, and paxTypeKeyCache
     * prefixes the per-type list key built in saveMapCache and loadMapCache.
     */
    private String firsNameKeyCache = "FirsNameKeyCache";
    private String lastNameKeyCache = "LastNameKeyCache";
    private String genderKeyCache = "GenderKeyCache";
    private String birthDateKeyCache = "BirthDateKeyCache";

    private ImageView btnBack;
    private TextView txtTitulo;
    private TextView txtInfo;
    private TextView txtTudoAzul;
    private EditText edtTudoAzul;
    private EditText edtNome;
    private EditText edtSobrenome;
    private Spinner spnSexo;
    private Button btnDataNascimento;
    private Button btnConfirmar;
    
    private String message;

    private View mainView;

    private FragmentActivity fragmentActivityPai;

    private CompraPassagemController compraPassagemController;

    private Date dataNascimento;
    
    /**
     * Index into the controller's passenger list; it reaches paxCount after the last confirm and
     * -1 after backing out of the first passenger, and initComponents pulls those two values back
     * into range.
     */
    private short currentPax;
    /**
     * Adults plus children only, so infants are never edited here.
     */
    private short paxCount;

    /**
     * Base for the birth-date bounds and for the date built in onDateSet, so both carry the same
     * cleared time fields.
     */
    private Calendar today;
    private DateFormat dateFormat;


    /**
     * Returns null when setup fails, after finishing the activity and sending the user back to
     * SplashActivity as a new task with the stack above it cleared.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        this.fragmentActivityPai = super.getActivity();
        try {

            mainView = inflater.inflate(R.layout.fragment_compra_passagem_passageiro, container, false);

            compraPassagemController = CompraPassagemController.getInstance();
            compraPassagemController.updateCartToEcommerce(this.fragmentActivityPai);

            // Runs after the controller is fetched because initComponents reads passenger counts
            // and the booking request from it.
            initComponents();
            view = mainView;

        } catch (Exception ex) {
            this.fragmentActivityPai.finish();
            Intent intent = new Intent(this.fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return view;
    }

    /**
     * Looks up views, wires listeners and the gender spinner, computes today, fixes currentPax and
     * shows the current passenger.
     */
    private void initComponents(){
        this.btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        this.txtTitulo = (TextView) mainView.findViewById(R.id.fragment_header_title);
        this.txtInfo = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_txtview_info);
        this.txtTudoAzul = (TextView) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_txtview_tudoazul);
        this.edtTudoAzul = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_edttext_tudoazul);
        this.edtNome = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_edttext_nome);
        this.edtSobrenome = (EditText) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_edttext_sobrenome);
        this.spnSexo = (Spinner) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_spn_sexo);
        this.btnDataNascimento = (Button) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_edttext_data_nascimento);
        this.btnConfirmar = (Button) mainView.findViewById(R.id.fragment_compra_passagem_passageiro_btn_confirmar_dados);
        
        // The loyalty number views start hidden; getPassenger shows them only when the passenger
        // already carries a customer number.
        this.txtTudoAzul.setVisibility(View.GONE);
        this.edtTudoAzul.setVisibility(View.GONE);
        // The 32-character limit matches the longest name the isValid pattern accepts, one leading
        // letter plus up to 31 more.
        this.edtNome.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
        this.edtSobrenome.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
        // Gray marks an empty birth date; onDateSet switches the color once a date is chosen.
        this.btnDataNascimento.setTextColor(this.fragmentActivityPai.getResources().getColor(R.color.gray));

        this.btnBack.setOnClickListener(this);
        this.btnDataNascimento.setOnClickListener(this);
        this.btnConfirmar.setOnClickListener(this);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.fragmentActivityPai,
                R.array.fragment_compra_passagem_passageiro_spn_sexo, R.layout.fragment_compra_passagem_txtview_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Wrapping the adapter puts a hint at position 0, so real genders sit at position ordinal
        // + 1 and position 0 means nothing was chosen.
        this.spnSexo.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.fragment_compra_passagem_sexo_txtview_spinner_hint, this.fragmentActivityPai));
        
        // Clearing the time-of-day fields leaves a calendar for the current date that the picker
        // bounds are derived from.
        today = Calendar.getInstance();
        today.clear(Calendar.HOUR_OF_DAY);
        today.clear(Calendar.HOUR);
        today.clear(Calendar.AM_PM);
        today.clear(Calendar.MINUTE);
        today.clear(Calendar.SECOND);
        today.clear(Calendar.MILLISECOND);
        
        this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt-BR"));
        this.paxCount = (short)(compraPassagemController.getNumeroAdultos() + compraPassagemController.getNumeroCriancas());
        // When the view is rebuilt on return from the next screen, currentPax equals paxCount
        // after the last confirm, so it is pulled back to the last passenger; a negative or zero
        // value starts at the first.
        currentPax = currentPax <= 0  ? 0 :
            currentPax == this.paxCount ? (short)(this.paxCount - 1) : currentPax;
        
        this.edtTudoAzul.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Fires on any edit, including setText calls from getPassenger; those return early
            // because the text then equals the stored number or no number is stored.
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            	String customerNumber = compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getCustomerNumber();
            	
            	// With no stored customer number the field holds free text and nothing is reset.
            	if(customerNumber == null || (cs.toString().equalsIgnoreCase(customerNumber)))
            		return;
            	
            	CompraPassagemPassageiroFragment.this.hideKeyboard();

		    	// Editing a stored loyalty number drops it together with the name, gender and
		    	// birth date, so the passenger must be filled in again by hand.
		    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).setCustomerNumber(null);
		    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getName().setFirstName(null);
		    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getName().setLastName(null);
		    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).setGender(null);
		    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).setDOB(null);

		        // Redraws the form for the same passenger; the loyalty field is now empty, so the
		        // fields are unlocked again, though loadMapCache may refill them from the cache.
		        getPassenger();
		        CompraPassagemPassageiroFragment.this.edtNome.requestFocus();
		        CompraPassagemPassageiroFragment.this.edtNome.requestFocusFromTouch();
            } 
        });

        getPassenger();
    }

    @Override
    public void onBackCustom() {
        previousPassenger();
    }

    @Override
    public void onClick(final  View v) {
        switch (v.getId()) {
            case R.id.fragment_header_btn_back:
                previousPassenger();
                break;
            case R.id.fragment_compra_passagem_passageiro_edttext_data_nascimento:
                // startYearCalendar stays null for adults, which leaves the picker without a lower
                // bound.
                Calendar startYearCalendar = null, endYearCalendar, dateOfBirthCalendar;
        	    	
        	    // Adults are compared with the configured adult pax type ignoring case; any other
        	    // type gets the child bounds.
        	    if(compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getPaxPriceType().getPaxType().toUpperCase()
        	    		.equals(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase())) {
        	    	// An adult must be at least 12 years old, so the latest selectable date is 12
        	    	// years before today.
        	    	endYearCalendar = (Calendar) today.clone();
        	    	endYearCalendar.add(Calendar.YEAR, -12);
        	    }
        	    else {
        	    	// A child's earliest date is a fixed number of seconds before today and the
        	    	// latest is 2 years before today.
        	    	startYearCalendar = (Calendar) today.clone();
        	    	startYearCalendar.add(Calendar.SECOND, -378596712);
        	    	endYearCalendar = (Calendar) today.clone();
        	    	endYearCalendar.add(Calendar.YEAR, -2);
        	    }
        	    
    	    	// The picker opens on a date already chosen for this passenger, or else on the
    	    	// latest allowed date.
    	    	dateOfBirthCalendar = (Calendar) endYearCalendar.clone();
        		if(dataNascimento != null)
        			dateOfBirthCalendar.setTime(dataNascimento);
        	    
        	    showDatePicker(new DatePickerDialog.OnDateSetListener() {
        	    	public void onDateSet(DatePicker view, int year, int monthOfYear,
        	    			int dayOfMonth) {
        	    		// Starting from a clone of today keeps the cleared time fields, so only
        	    		// year, month and day come from the picker.
        	    		Calendar c = (Calendar) today.clone();
        	    		c.set(Calendar.YEAR, year);
        	    		c.set(Calendar.MONTH, monthOfYear);
        	    		c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        	    		dataNascimento = c.getTime();
        	    		btnDataNascimento.setText(dateFormat.format(dataNascimento));
        	    		btnDataNascimento.setTextColor(fragmentActivityPai.getResources().getColor(R.color.azul_escuro));
        	        }
    		    }, dateOfBirthCalendar, startYearCalendar, endYearCalendar);

        	    break;
            case R.id.fragment_compra_passagem_passageiro_btn_confirmar_dados:
                // On failure isValid has stored the reason in message, which is shown in the
                // alert.
                if (this.isValid()) {
                	setPassenger();

                    // setPassenger has already advanced currentPax, so this shows the next
                    // passenger or, after the last one, leaves the screen.
                    if (currentPax < this.paxCount)
                    	getPassenger();
                    else this.nextFragment();
                } else DialogUtil.showAlertDialog(this.fragmentActivityPai, R.string.fragment_compra_passagem_error_msg_titulo, this.message);
                break;
        }

        this.hideKeyboard();
    }

    /**
     * Fills the form from the passenger at currentPax and locks the personal fields when a loyalty
     * number is present.
     */
    private void getPassenger() {
        BWSBookingPassengerBean passenger = compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax);
        // Counts the passengers of the same type up to the current one, giving its 1-based place
        // within that type; for a list of adult 1, adult 2 and child 3, the child gets 1.
        int paxNumber = 0;
        for (BWSBookingPassengerBean _passenger : compraPassagemController.getBookingRequest().getBookingPassengers()) {
            if (!_passenger.getPaxPriceType().getPaxType().equalsIgnoreCase(passenger.getPaxPriceType().getPaxType())) 
            	continue;
            
            paxNumber++;
            if(_passenger.getPassengerNumber() == passenger.getPassengerNumber())
            	break;
        }

        int fragmentTitle = R.string.fragment_compra_passagem_passageiro_titulo;
        // The title total is the adult count unless the passenger is of the configured child type.
        int totalPax = compraPassagemController.getNumeroAdultos();
        if (passenger.getPaxPriceType().getPaxType().equalsIgnoreCase(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_CRIANCA.toString()))) {
            fragmentTitle = R.string.fragment_compra_passagem_crianca_titulo;
            totalPax = compraPassagemController.getNumeroCriancas();
        }
        this.txtTitulo.setText(String.format(this.getString(fragmentTitle), paxNumber, totalPax));
        this.txtInfo.setText(String.format(this.getString(R.string.fragment_compra_passagem_passageiro_txtview_info),
        	(compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getPaxPriceType().getPaxType().toUpperCase()
        			.compareTo(CacheData.getConfigurationValue(ConfiguracaoEnum.PAX_TYPE_ADULTO.toString()).toUpperCase()) == 0 ? "adulto" : "criança")));

        // Reparses the text already in the view as HTML so markup in it is rendered.
        txtTudoAzul.setText(Html.fromHtml(txtTudoAzul.getText().toString()));
        
        String customerNumber = compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getCustomerNumber();
        if(customerNumber != null && !customerNumber.trim().isEmpty())
        	edtTudoAzul.setText(customerNumber);
        else edtTudoAzul.getText().clear();

        // Must run before the fields are read below, since it fills empty passenger fields from
        // the cache.
        loadMapCache();
        
        edtNome.setText(compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getName().getFirstName());
        edtSobrenome.setText(compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getName().getLastName());
        // Position 0 is the hint, so a missing gender selects it and a set gender selects its
        // ordinal plus 1.
        spnSexo.setSelection(compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getGender() == null ? 0 : compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getGender().ordinal() + 1 );
        dataNascimento = compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getDOB();
        btnDataNascimento.setText(dataNascimento == null ? "" : dateFormat.format(dataNascimento));
        
        txtTudoAzul.setVisibility(View.GONE);
        edtTudoAzul.setVisibility(View.GONE);
        // Name, surname, gender and birth date can only be edited when the loyalty field is empty;
        // otherwise they stay locked and the loyalty views are shown.
        if(TextUtils.isEmpty(edtTudoAzul.getText())) {
        	btnDataNascimento.setEnabled(true);
        	spnSexo.setEnabled(true);
        	edtSobrenome.setFocusableInTouchMode(true);
        	edtSobrenome.setFocusable(true);
        	edtNome.setFocusableInTouchMode(true);
        	edtNome.setFocusable(true);
        }
        else {
			txtTudoAzul.setVisibility(View.VISIBLE);
	        edtTudoAzul.setVisibility(View.VISIBLE); 
        	btnDataNascimento.setEnabled(false);
        	spnSexo.setEnabled(false);
        	edtSobrenome.setFocusableInTouchMode(false);
        	edtSobrenome.setFocusable(false);
        	edtNome.setFocusableInTouchMode(false);
        	edtNome.setFocusable(false);
        }
    }
    
    /**
     * Reads the form back into the passenger at currentPax and advances the index; callers must
     * run isValid first, since a spinner at position 0 would give index -1.
     */
    private void setPassenger() {
    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getName().setFirstName(edtNome.getText().toString());
    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getName().setLastName(edtSobrenome.getText().toString());
    	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).setGender(BWSGenderEnum.values()[spnSexo.getSelectedItemPosition() - 1]);
        // Any gender other than MALE maps to the FEMALE weight category.
        if(compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).getGender() == BWSGenderEnum.MALE)
        	compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).setWeightCategory(BWSWeightCategoryEnum.MALE);
        else compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).setWeightCategory(BWSWeightCategoryEnum.FEMALE);
        
        compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax).setDOB(dataNascimento);
        
        currentPax++;
    }

    /**
     * Opens the custom dialog on the day, month and year of date, limited to minDate and maxDate;
     * a null minDate means no lower limit.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener mDateSetListener, Calendar date, Calendar minDate, Calendar maxDate) {
    	int year = date.get(Calendar.YEAR);
  	  	int month = date.get(Calendar.MONTH);
  	  	int day = date.get(Calendar.DAY_OF_MONTH);
  	  	      	  	
        DatePickerDialogCustom dateDialog = new DatePickerDialogCustom(fragmentActivityPai, mDateSetListener, year, month, day, minDate, maxDate);
    	
        dateDialog.show();
    }
    
    /**
     * Sets message to the reason whenever it returns false.
     */
    private boolean isValid() {
    	boolean valid = false;
    	
    	this.message = null;
    	
    	// All four fields must be filled and a real gender chosen before the name patterns are
    	// checked; otherwise the blank-field message is used.
    	if (!TextUtils.isEmpty(this.edtNome.getText())
    			&& !TextUtils.isEmpty(this.edtSobrenome.getText()) 
    			&& this.spnSexo.getSelectedItemPosition() != 0
    			&& dataNascimento != null) {
    		// A name must start with a letter, accented ones in the à-ú and À-Ú ranges included,
    		// followed by up to 31 letters, digits or spaces; "Ana Maria" passes and "1Ana" fails.
    		if (!this.edtNome.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,31}$")) {
    			message = this.fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_passageiro_msg_nome);
    		}
    		else if (!this.edtSobrenome.getText().toString().matches("^[a-zà-úA-ZÀ-Ú][a-zà-úA-ZÀ-Ú0-9\\s]{0,31}$")) {
    			message = this.fragmentActivityPai.getResources().getString(R.string.fragment_compra_passagem_passageiro_msg_sobrenome);
    		}
    		else valid = true;
    	}
    	else {
    		message = this.fragmentActivityPai.getResources().getString(R.string.erro_campo_em_branco);
    	}

    	return valid;
    }
    
    /**
     * Reached only after every index up to paxCount - 1 was confirmed through setPassenger, so
     * each passenger has a gender and birth date for saveMapCache.
     */
    private void nextFragment() {
        this.saveMapCache();

    	// Passengers listed as infants are handled on a separate screen before contact data.
    	if(compraPassagemController.getPassengerInfants().isEmpty())
    		this.callFragment(new CompraPassagemContatoFragment(), null);
    	else
    		this.callFragment(new CompraPassagemBebeFragment(), null);
    }
    
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.fragmentActivityPai
            .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without a focused view there is no window token to close the keyboard with.
        if (this.fragmentActivityPai.getCurrentFocus() != null) inputMethodManager.hideSoftInputFromWindow(
        	this.fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Decrements first, so going back from the first passenger gives -1 and leaves for the search
     * screen.
     */
    private void previousPassenger() {
        this.currentPax--;
        if (this.currentPax >= 0) {
        	this.getPassenger();
        } else {
            this.fragmentToBack(new CompraPassagemFragment());
        }
    }

    /**
     * Writes all passengers to the cache stored under BuyTicketPassengerCache, one JSON list per
     * pax type, where each passenger keeps its 0-based place within its type.
     */
    private void saveMapCache() {
        Map<String, Object> map = StorageUtil.readFromSharedPreferences(this.fragmentActivityPai, "BuyTicketPassengerCache");
        for (BWSBookingPassengerBean bookingPassenger : this.compraPassagemController.getBookingRequest().getBookingPassengers()) {
            // Same counting as in getPassenger but starting at -1, so the first passenger of a
            // type gets index 0.
            int indexCache = -1;
            for (BWSBookingPassengerBean passenger : this.compraPassagemController.getBookingRequest().getBookingPassengers()) {
                if (!passenger.getPaxPriceType().getPaxType().equalsIgnoreCase(bookingPassenger.getPaxPriceType().getPaxType())) 
                	continue;
                
                indexCache++;
                if(passenger.getPassengerNumber() == bookingPassenger.getPassengerNumber())
                	break;
            }

            Map<String, Object> pax = new HashMap<>();
            pax.put(this.firsNameKeyCache, bookingPassenger.getName().getFirstName());
            pax.put(this.lastNameKeyCache, bookingPassenger.getName().getLastName());
            // Gender is stored as its ordinal in text form and birth date as dd/MM/yyyy, the forms
            // loadMapCache parses back.
            pax.put(this.genderKeyCache, String.valueOf(bookingPassenger.getGender().ordinal()));
            pax.put(this.birthDateKeyCache, this.dateFormat.format(bookingPassenger.getDOB()));

            // Each type gets its own key, prefix plus pax type joined by an underscore, so adult
            // and child indexes do not collide.
            String paxType = String.format("%s_%s", this.paxTypeKeyCache, bookingPassenger.getPaxPriceType().getPaxType());
            List<Map<String,Object>> paxes = new ArrayList<>();
            // An empty JSON list is seeded for a type not yet cached so the parse below always
            // finds a value.
            if(!map.containsKey(paxType)) map.put(paxType, new Gson().toJson(paxes));
            
            List<Map<String, Object>> savedPaxes = new Gson().fromJson(map.get(paxType).toString(), paxes.getClass());
            // An existing entry at this index is overwritten; a shorter list gets the entry
            // appended.
            if(indexCache < savedPaxes.size())
            	savedPaxes.set(indexCache, pax);
            else savedPaxes.add(indexCache, pax);
                        
            map.put(paxType, new Gson().toJson(savedPaxes));
        }


        StorageUtil.writeToSharedPreferences(this.fragmentActivityPai, "BuyTicketPassengerCache", map);
    }

    /**
     * Fills only empty fields of the passenger at currentPax from the cached entry with the same
     * type and 0-based place, so values typed in this session take priority over cached ones.
     */
    private void loadMapCache() {
        BWSBookingPassengerBean passenger = this.compraPassagemController.getBookingRequest().getBookingPassengers().get(currentPax);

        int indexCache = -1;
        for (BWSBookingPassengerBean _passenger : this.compraPassagemController.getBookingRequest().getBookingPassengers()) {
            if (!_passenger.getPaxPriceType().getPaxType().equalsIgnoreCase(passenger.getPaxPriceType().getPaxType())) 
            	continue;

            indexCache++;
            if(_passenger.getPassengerNumber() == passenger.getPassengerNumber()) 
            	break;
        }
        
        String paxType = String.format("%s_%s", this.paxTypeKeyCache, passenger.getPaxPriceType().getPaxType());
        
        Map<String, Object> map = StorageUtil.readFromSharedPreferences(this.fragmentActivityPai, "BuyTicketPassengerCache");
        // With no list for this type, or no entry at this index, the passenger is left as it is.
        if (map.containsKey(paxType)) {
        	List<Map<String,Object>> paxes = new ArrayList<>();
            List<Map<String, Object>> savedPaxes = new Gson().fromJson(map.get(paxType).toString(), paxes.getClass());

            if(indexCache < savedPaxes.size()) {
	        	Map<String, Object> pax = savedPaxes.get(indexCache);
	        	
	        	for (String key : pax.keySet()) {
	        		if (key.equalsIgnoreCase(this.firsNameKeyCache)) {
	        			// A null or empty first name counts as missing; the last name below
	        			// follows the same rule.
	        			if (passenger.getName().getFirstName() == null || passenger.getName().getFirstName().isEmpty())
	        				passenger.getName().setFirstName(pax.get(key).toString());
	        		} else if (key.equalsIgnoreCase(this.lastNameKeyCache)) {
	        			if (passenger.getName().getLastName() == null || passenger.getName().getLastName().isEmpty())
	        				passenger.getName().setLastName(pax.get(key).toString());
	        		} else if (key.equalsIgnoreCase(this.genderKeyCache)) {
	        			// The cached ordinal picks the enum constant directly, so the cache
	        			// assumes BWSGenderEnum keeps its order.
	        			if (passenger.getGender() == null)
	        				passenger.setGender(BWSGenderEnum.values()[Integer.valueOf(pax.get(key).toString())]);
	        		} else if (key.equalsIgnoreCase(this.birthDateKeyCache)) {
	        			if (passenger.getDOB() == null) {
	        				try {
	        					// A cached date that does not parse as dd/MM/yyyy is skipped and
	        					// the birth date stays empty.
	        					passenger.setDOB(this.dateFormat.parse(pax.get(key).toString()));
	        				} catch (ParseException e) {
	        					// pula valor...
	        				}
	        			}
	        		}
	        	}
            }
        }
    }
}
