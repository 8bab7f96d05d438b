/*
 * Collects a contact message: a subject picked from a spinner built from a comma-separated
 * configuration value with a hint item appended, plus name, surname, e-mail and message text. On
 * send, getData gathers the raw values and checkData trims them, rejects blanks, and validates the
 * subject and e-mail. Input that passes is stored in the "ContactUsCache" shared preferences and
 * handed to FaleConoscoController.actionEmail. On creation, the fields are cleared, the spinner is
 * built, and loadMapCache restores the last accepted subject position, names and e-mail.
 * messageSuccess is public and shows a success dialog carrying a protocol number.
 */
package br.com.cyteno.fragment.faleconosco;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.HintSpinnerAdapter;
import br.com.cyteno.controller.FaleConoscoController;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.ValidacoesUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FaleConoscoMensagemFragment extends TrackedFragment implements
		View.OnClickListener {
	private FragmentActivity fragmentActivityPai;
	private View mainView;
	public Spinner assuntoSpinner;
	public EditText edtNome;
	public EditText edtSobrenome;
	public EditText edtEmail;
	public EditText edtMensagem;
	private Button btnEnviar;
	private FaleConoscoController faleConoscoController;
	String getFaleConosco;
	/**
	 * Keys inside the "ContactUsCache" preferences. saveMapCache writes them and loadMapCache
	 * matches them, so renaming one orphans data that is already stored.
	 */
	private String assuntoKeyCache = "AssuntoKeyCache";
	private String firstNameKeyCache = "FirstNameKeyCache";
	private String lastNameKeyCache = "LastNameKeyCache";
	private String emailKeyCache = "EmailKeyCache";
	
	/**
	 * Keys for the map built by getData; checkData looks up the subject and e-mail by these
	 * constants.
	 */
	private enum fields{
		ASSUNTO,
		NOME,
		SOBRENOME,
		EMAIL,
		MENSAGEM;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_fale_conosco_mensagem,
					container, false);
			// Built before the view lookups, so a failure while constructing it also takes the
			// splash-screen path.
			faleConoscoController = new FaleConoscoController(this);
			initComponents();
			view = mainView;
		} catch(Exception e){
			fragmentActivityPai.finish();
    		Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(i);
		}
		
		return view;
	}

	public void initComponents() {
		assuntoSpinner = (Spinner) mainView
				.findViewById(R.id.fragment_fale_conosco_mensagem_assunto);		
		edtNome = (EditText) mainView
				.findViewById(R.id.fragment_fale_conosco_mensagem_nome);
		edtSobrenome = (EditText) mainView
				.findViewById(R.id.fragment_fale_conosco_mensagem_sobrenome);
		edtEmail = (EditText) mainView
				.findViewById(R.id.fragment_fale_conosco_mensagem_email);
		edtMensagem = (EditText) mainView
				.findViewById(R.id.fragment_fale_conosco_mensagem_mensagem);
		btnEnviar = (Button) mainView
				.findViewById(R.id.fragment_fale_conosco_mensagem_btn_enviar);
		// The fields are emptied first; loadMapCache then refills name, surname and e-mail. The
		// message text is never cached, so it always starts empty.
		edtNome.setText("");
		edtSobrenome.setText("");
		edtEmail.setText("");
		edtMensagem.setText("");
		
		setSpinnerAssunto();
		setMensagem();
		
		btnEnviar.setOnClickListener(this);
		
		// Runs after setSpinnerAssunto so the adapter exists; a cached subject position replaces
		// the hint selection made there.
		loadMapCache("ContactUsCache");
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.fragment_fale_conosco_mensagem_btn_enviar:

			// The map is used only for checking. The values cached and sent below are read again
			// from the views.
			Map<Enum, String> received_data = getData();

			if (checkData(received_data)) {
				
				// The cache is written only after validation passes and before the controller
				// call. The subject is stored as its position, for example "2", and not as its
				// text.
				saveMapCache("ContactUsCache", String.valueOf(assuntoSpinner.getSelectedItemPosition()), edtNome.getText().toString(), edtSobrenome.getText().toString(), edtEmail.getText().toString());
				
				faleConoscoController.actionEmail(
						edtEmail.getText().toString(), 
						edtMensagem.getText().toString(), 
						assuntoSpinner.getSelectedItem()
								.toString(), 
						edtNome.getText().toString(), 
						edtSobrenome.getText().toString());
			}
			break;
			
		}
		
		// The keyboard is hidden after every click, including one whose input was rejected.
		InputMethodManager imm = (InputMethodManager)fragmentActivityPai.getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		if(fragmentActivityPai.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);

	}
	
	/**
	 * Trims each value in place through setValue and stops at the first empty one. For example, a
	 * name of "   " trims to "" and shows the empty-field dialog. Since every empty field gets the
	 * same dialog, the unspecified HashMap order does not matter. After that, the subject is
	 * checked before the e-mail, so only the first failing check is reported.
	 */
	private boolean checkData(Map<Enum, String> received_data){

		for (Map.Entry<Enum, String> entry : received_data.entrySet()) {
			entry.setValue(entry.getValue().trim());
			if (entry.getValue().equals(""))
			{
				DialogUtil
						.showAlertDialog(
								fragmentActivityPai,
								R.string.erro_titulo,
								R.string.fragment_fale_conosco_mensagem_erro_campo_vazio);
				return false;
			}
		}
	
		if (!ValidacoesUtil.validaAssunto(received_data.get(fields.ASSUNTO))) {
			DialogUtil.showAlertDialog(fragmentActivityPai,
					R.string.erro_titulo,
					R.string.fragment_fale_conosco_mensagem_erro_assunto);
			return false;
		} else if (!ValidacoesUtil.validaEmail(received_data
				.get(fields.EMAIL))) {
			DialogUtil.showAlertDialog(fragmentActivityPai,
					R.string.erro_titulo,
					R.string.fragment_fale_conosco_mensagem_erro_email);
			return false;
		}
		return true;

	}
	
	private void setSpinnerAssunto() {
		// Splitting "A,B,C" gives three subjects. The pieces are not trimmed, so spaces around
		// commas stay in the item text.
		getFaleConosco = CacheData.getConfigurationValue(ConfiguracaoEnum.FALE_CONOSCO_ASSUNTO.toString());
		String[] faleConosco = getFaleConosco.split(",");
		List<Object> items = new ArrayList<Object>();
		
		for(int i = 0; i < faleConosco.length;i++){
			items.add(faleConosco[i]);
		}
		// The hint string is added last, so it sits at the index equal to the number of subjects,
		// which is 3 in the "A,B,C" example.
		items.add(getResources().getString(R.string.fragment_fale_conosco_mensagem_txtview_assunto_hint));
		HintSpinnerAdapter adapter = new HintSpinnerAdapter(fragmentActivityPai, items, R.layout.custom_spinner_item);
		adapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
		assuntoSpinner.setAdapter(adapter);
		// The initial selection uses the adapter's count as the position, so that the hint shows
		// before the user picks anything.
		assuntoSpinner.setSelection(adapter.getCount());
		assuntoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is matched by text, so the collapsed view is greyed whenever the
				// hint string is selected. The cast requires custom_spinner_item to produce a
				// TextView as the selected view.
				if(assuntoSpinner.getSelectedItem().equals(getResources().getString(R.string.fragment_fale_conosco_mensagem_txtview_assunto_hint)))
					((TextView)assuntoSpinner.getSelectedView()).setTextColor(getResources().getColor(R.color.gray));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	private void setMensagem(){
		// Lets the multi-line message field scroll inside a scrolling parent. Any touch on it
		// tells the parent not to intercept, and ACTION_UP hands interception back. ACTION_MASK
		// strips the pointer-index bits so that multi-touch up events also match. Returning false
		// leaves normal EditText touch handling in place.
		edtMensagem.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v.getId() == R.id.fragment_fale_conosco_mensagem_mensagem){
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            switch (event.getAction() & MotionEvent.ACTION_MASK){
		                case MotionEvent.ACTION_UP:
		                	v.getParent().requestDisallowInterceptTouchEvent(false);
		                    break;
		            }
					
				}
				return false;
			}
		});
	}
	
	/**
	 * Builds a new map on each call. The subject is the selected item's text, which is the hint
	 * string when nothing was chosen.
	 */
	private Map<Enum, String> getData(){
		Map<Enum, String> received_strings = new HashMap<Enum, String>();
		
		received_strings.put(fields.ASSUNTO, assuntoSpinner.getSelectedItem().toString());
		received_strings.put(fields.NOME, edtNome.getText().toString());
		received_strings.put(fields.SOBRENOME, edtSobrenome.getText().toString());
		received_strings.put(fields.EMAIL, edtEmail.getText().toString());
		received_strings.put(fields.MENSAGEM, edtMensagem.getText().toString());
		
		return received_strings;
	}
	
	/**
	 * The protocol number is appended directly after the resource text, and no separator is added
	 * here.
	 */
	public void messageSuccess(String nProtocolo){
		String mensagem = fragmentActivityPai.getResources().getString(R.string.fragment_fale_conosco_mensagem_sucesso);
		mensagem += nProtocolo;

		DialogUtil.showAlertDialog(fragmentActivityPai, R.string.fragment_fale_conosco_mensagem_sucesso_titulo, mensagem);
	}
	
	/**
	 * Every value is stored as a String, including the subject position; loadMapCache relies on
	 * this when it parses that value as an int.
	 */
	private void saveMapCache(String cacheName, String subjectValueCache, String fistNameValueCache, String lastNameValueCache, String emailValueCache){
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put(this.assuntoKeyCache, subjectValueCache);
		map.put(this.firstNameKeyCache, fistNameValueCache);
		map.put(this.lastNameKeyCache, lastNameValueCache);
		map.put(this.emailKeyCache, emailValueCache);
		
		StorageUtil.writeToSharedPreferences(fragmentActivityPai, cacheName, map);
	}
	
	/**
	 * Entries with unknown keys are skipped. The subject position is applied as stored, so if the
	 * configured subject list changes, it selects whatever item is now at that index.
	 */
	private void loadMapCache(String cacheName){
		Map<String, Object> map = StorageUtil.readFromSharedPreferences(fragmentActivityPai, cacheName);
		Set<String> mapKeys = map.keySet();
		
		for (String key : mapKeys){	
			
			if(key.equals(this.assuntoKeyCache)){
				assuntoSpinner.setSelection(Integer.parseInt(map.get(key).toString()));
			}else if(key.equals(this.firstNameKeyCache)){
				edtNome.setText(map.get(key).toString());
			}else if(key.equals(this.lastNameKeyCache)){
				edtSobrenome.setText(map.get(key).toString());
			}else if(key.equals(this.emailKeyCache)){
				edtEmail.setText(map.get(key).toString());
			}
		}
	}
}
