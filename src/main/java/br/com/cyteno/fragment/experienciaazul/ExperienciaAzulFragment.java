package br.com.cyteno.fragment.experienciaazul;

import android.content.Context;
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
import br.com.cyteno.fragment.experienciaazul.estacionamento.EstacionamentoFragment;
import br.com.cyteno.fragment.experienciaazul.onibus.OnibusFragment;
import br.com.cyteno.fragment.experienciaazul.stores.StoresFragment;
import br.com.cyteno.fragment.experienciaazul.tvaovivo.TvAoVivoFragment;
import br.com.cyteno.model.bean.dto.ExperienciaAzulDTO;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu screen with four fixed rows. Tapping a row opens the matching screen in the shared content
 * container.
 */
public class ExperienciaAzulFragment extends TrackedFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// screen components
	private View mainView;
	private ImageView btnMenu, btnHome;
	private ListView listView;
	private ExperienciaAzulAdapter adapter;

	// variaveis da aplicacao
	private FragmentActivity fragmentActivityPai;
	private List<ExperienciaAzulDTO> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If building the screen throws, the activity is finished and the splash is started. In
		// that case this first value is what gets returned.
		View view = null;

		try {
			// Needs to be set before initComponents, because the adapter is built with this
			// activity.
			this.fragmentActivityPai = super.getActivity();
			mainView = inflater.inflate(R.layout.fragment_experiencia_azul, container, false);

			// chama metodo initComponents()
			this.initComponents();
			view = mainView;

		} catch (Exception e) {
			// Trata qualquer problema ocorrido ao montar a tela.

			// Finaliza a Activity onde ocorreu o problema
			this.fragmentActivityPai.finish();

			/*
			 * Cria uma intent apontando para o splash deixando sem variaveis
			 * pois nao conseguiu ser feita.
			 */
			Intent i = new Intent(this.fragmentActivityPai, SplashActivity.class);

			// Deleta a pilha de Activitys
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Roda a Activity como FLAG_ACTIVITY_NEW_TASK
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Inicia como uma nova Intent
			startActivity(i);
		}

		return view;
	}

	/**
	 * Método responsavel por inicializar os componentes de tela.
	 */
	private void initComponents() {

		btnMenu = (ImageView) this.mainView.findViewById(R.id.fragment_header_btn_menu);
		btnHome = (ImageView) this.mainView.findViewById(R.id.fragment_header_btn_home);

		// adiciona listeners (onClick) nos botoes
		btnMenu.setOnClickListener(this);
		btnHome.setOnClickListener(this);

		// fills objects in data
		list = initList();

		// setup list
		listView = (ListView) this.mainView.findViewById(R.id.fragment_experiencia_azul_listview);
		// The adapter shows the same list that onItemClick indexes, so a row position maps
		// straight to an entry.
		adapter = new ExperienciaAzulAdapter(this.fragmentActivityPai, R.layout.row_experiencia_azul, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The menu case casts the host activity to SlidingFragmentActivity, so this screen only
		// works inside one.
		switch (v.getId()) {
		// se for o botão de Menu exibe menu
		case R.id.fragment_header_btn_menu:
			((SlidingFragmentActivity) this.fragmentActivityPai).showSecondaryMenu();
			break;
		// se for o botão de Home, chama ação padrão pela tela.
		case R.id.fragment_header_btn_home:
			this.callHome();
			break;
		// Botão padrão, a principio nao ocorre.
		default:
			break;
		}
		// Esconde o teclado se estiver visivel
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus. Hiding the keyboard is then skipped.
		if (this.fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Metodo que popula o dto de lista.
	 */
	private List<ExperienciaAzulDTO> initList() {
		// The order of the adds is the order the rows appear on screen. Each title id is also the
		// key used in onItemClick, so a new row needs a matching case there.
		List<ExperienciaAzulDTO> experienciaAzulDTO = new ArrayList<ExperienciaAzulDTO>();
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_experiencia_azul_row_estacionamento_titulo,
				R.drawable.ico_vantagens_estacione));
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_experiencia_azul_row_lojas_azul_titulo,
				R.drawable.ico_lojas_azul));
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_experiencia_azul_row_onibus_azul_titulo,
				R.drawable.ico_onibus));
		experienciaAzulDTO.add(new ExperienciaAzulDTO(R.string.fragment_experiencia_azul_row_tv_ao_vivo_titulo,
				R.drawable.ico_tv));
		return experienciaAzulDTO;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		ExperienciaAzulDTO experienciaAzulDTO = list.get(position);

		Fragment space = null;

		// This dispatches on the title id, not on position, so reordering rows in initList keeps
		// each row opening its own screen. An id with no case leaves space null and the tap does
		// nothing.
		switch (experienciaAzulDTO.getRowTitulo()) {
		case R.string.fragment_experiencia_azul_row_estacionamento_titulo:
			space = new EstacionamentoFragment();
			break;
		case R.string.fragment_experiencia_azul_row_lojas_azul_titulo:
			space = new StoresFragment();
			break;
		case R.string.fragment_experiencia_azul_row_onibus_azul_titulo:
			space = new OnibusFragment();
			break;
		case R.string.fragment_experiencia_azul_row_tv_ao_vivo_titulo:
			space = new TvAoVivoFragment();
			break;
		default:
			break;
		}

		if (space != null) {
			FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
			transaction.replace(R.id.activity_menu_meio_fragment, space);
			// The back stack entry uses this fragment's tag, so pressing back returns to this
			// menu.
			transaction.addToBackStack(this.getTag());
			transaction.commit();
		}
	}

}
