/*
 * Menu screen listing the information sections, where tapping a row replaces the central content
 * container with the matching screen and puts this screen on the back stack. initComponents wires
 * the header buttons and fills the list from initList, which adds some rows only when a
 * configuration flag is set or when no user is logged in. onItemClick maps each row's title
 * resource to the fragment to open. Any header button click also hides the soft keyboard.
 */
package br.com.cyteno.fragment.sobretudoazul;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.ExperienciaAzulAdapter;
import br.com.cyteno.fragment.login.CadastroFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulFragment;
import br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul.ConhecaTudoAzulItaucardFragment;
import br.com.cyteno.model.bean.dto.ExperienciaAzulDTO;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.UsuarioTudoAzul;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class SobreTudoAzulFragment extends TrackedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private ExperienciaAzulAdapter adapter;
	private List<ExperienciaAzulDTO> list;

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private ImageView btnHome;
	private ImageView btnMenu;
	/**
	 * Set by initList from the configuration value and used there to decide whether the card row
	 * is shown.
	 */
	boolean itauCardVisible;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try{
			mainView = inflater.inflate(R.layout.fragment_sobre_tudo_azul, container, false);
			initComponents();
			view = mainView;
		}catch(Exception e){
			fragmentActivityPai.finish();
			Intent i = new Intent(fragmentActivityPai, SplashActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		return view;
	}

	private void initComponents() {
		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);

		btnHome.setOnClickListener(this);
		btnMenu.setOnClickListener(this);

		list = initList();
		listView = (ListView) mainView.findViewById(R.id.fragment_sobre_tudo_azul_listview);
		adapter = new ExperienciaAzulAdapter(fragmentActivityPai, R.layout.row_experiencia_azul, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fragment_header_btn_home: callHome(); break;
		// The host activity must be a SlidingFragmentActivity for this cast; the menu button opens
		// its secondary side menu.
		case R.id.fragment_header_btn_menu:((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu(); break;
		}
		// Runs after either button; the focus check is needed because getCurrentFocus returns null
		// when no view has focus.
		InputMethodManager imm = (InputMethodManager)fragmentActivityPai.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if(fragmentActivityPai.getCurrentFocus() != null){
			imm.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0); 
		}
	}
	
	private List<ExperienciaAzulDTO> initList() {
		// Boolean.parseBoolean returns true only for "true" in any letter case; a null or any
		// other value gives false and hides the card row.
		this.itauCardVisible = Boolean.parseBoolean(CacheData.getConfigurationValue(ConfiguracaoEnum.ITAU_CARD_VISIBLE.toString()));
		List<ExperienciaAzulDTO> experienciaAzulDTO = new ArrayList<ExperienciaAzulDTO>();
		
		// Row order is fixed: with the flag false and a user logged in, the list has four rows:
		// about, FAQ, rules and contact.
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_sobre_tudo_azul_row_conheca_tudo_azul, R.drawable.ico_item_tudo_azul));
		if(this.itauCardVisible) {
			experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_sobre_tudo_azul_row_tudo_azul_itaucard, R.drawable.ico_credit_card));
		}
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_sobre_tudo_azul_row_perguntas_frequentes, R.drawable.ico_interrogacao));
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_sobre_tudo_azul_row_regulamento, R.drawable.ico_regulamento));
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_sobre_tudo_azul_row_contato, R.drawable.ico_vantagens_telefone));
		// The sign-up row appears only when the stored login is empty.
		if(UsuarioTudoAzul.getInstance().getLogin().equals("")){
			experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_sobre_tudo_azul_row_cadastrese, R.drawable.ico_register));
		}
		
		return experienciaAzulDTO;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
		ExperienciaAzulDTO experienciaAzulDTO = list.get(position);
		Fragment fragmentToStart = null;
		// Chooses by title resource instead of by position, because the optional rows shift
		// positions; with the card row hidden, position 1 is the FAQ.
		switch (experienciaAzulDTO.getRowTitulo()) {
		case R.string.fragment_sobre_tudo_azul_row_cadastrese: fragmentToStart = new CadastroFragment(); break;
		case R.string.fragment_sobre_tudo_azul_row_conheca_tudo_azul: fragmentToStart = new ConhecaTudoAzulFragment(); break;
		case R.string.fragment_sobre_tudo_azul_row_tudo_azul_itaucard: fragmentToStart = new ConhecaTudoAzulItaucardFragment(); break;
		case R.string.fragment_sobre_tudo_azul_row_contato: fragmentToStart = new ContatoTudoAzulFragment(); break;
		case R.string.fragment_sobre_tudo_azul_row_perguntas_frequentes: fragmentToStart = new FAQFragment(); break;
		case R.string.fragment_sobre_tudo_azul_row_regulamento: fragmentToStart = new RegulamentoFragment(); break;
		}
		// A title not listed above leaves the fragment null, and the click does nothing.
		if (fragmentToStart != null) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.activity_menu_meio_fragment, fragmentToStart);
			// The back stack entry is named with this fragment's tag, so popBackStack in the
			// opened screens returns to this list.
			transaction.addToBackStack(getTag());
			transaction.commit();
		}
	}


}
