package br.com.cyteno.fragment.experienciaazul.estacionamento;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import br.com.cyteno.adapter.EstacionamentoAdapter;
import br.com.cyteno.controller.EstacionamentoController;
import br.com.cyteno.model.bean.ParkingBean;
import br.com.cyteno.model.bean.webservice.response.GetParkingLotsResponse;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.Generico;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;
import br.com.cyteno.util.component.Helper;

import com.google.gson.Gson;

import java.util.List;

/**
 * Lists parking lots, read from cache or fetched by the controller. Tapping one opens its detail
 * screen.
 */
public class EstacionamentoFragment extends TrackedFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// screen components
	private View mainView;
	private ImageView btnHome, btnBack;
	private ListView listView;

	// variaveis da aplicacao
	private FragmentActivity fragmentActivityPai;
	private EstacionamentoController estacionamentoController;
	/**
	 * initList and onItemClick both read this field, so it must be set before initList runs.
	 */
	private List<ParkingBean> listEstacionamento;
	public List<ParkingBean> getListEstacionamento() {
		return listEstacionamento;
	}

	public void setListEstacionamento(List<ParkingBean> listEstacionamento) {
		this.listEstacionamento = listEstacionamento;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		this.fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_estacionamento, container, false);
			// Created before initComponents, because verifyCacheParking may call getParkingLots
			// right away.
			estacionamentoController = new EstacionamentoController(this);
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

		btnHome = (ImageView) this.mainView.findViewById(R.id.fragment_header_btn_home);
		btnBack = (ImageView) this.mainView.findViewById(R.id.fragment_header_btn_back);

		// setup list view
		listView = (ListView) this.mainView.findViewById(R.id.fragment_estacionamento_listview);

		// adiciona listeners (onClick) nos botoes
		btnHome.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// Runs last, because it may call initList, which needs listView already found.
		this.verifyCacheParking();
	}

	public void verifyCacheParking() {
		// The cache is used only when the timestamp key is still valid for the long duration and
		// the file exists. If either check fails, the network path is taken.
		if (CacheData.isValidCache(this.fragmentActivityPai,
				"cache_experience_parking_last_update",
				ConfiguracaoEnum.CACHE_TIME_LONG_DURATION.toString())
				&& StorageUtil.fileExists(this.fragmentActivityPai, "cache_experience_parking")) {
			String response = StorageUtil.readFromFileInInternalStorage(this.fragmentActivityPai, "cache_experience_parking");
			Gson gson = new Gson();
			// load at file
			GetParkingLotsResponse resultadoResponse = gson.fromJson(response, GetParkingLotsResponse.class);
			// The cached list is stored in the ParkingBean singleton and read back from it, so
			// both hold the same list.
			ParkingBean parkingBean = ParkingBean.getInstance();
			parkingBean.setParkingBeanList(resultadoResponse.getList());
			this.setListEstacionamento(ParkingBean.getInstance().getParkingBeanList());
			initList();
		} else {
			// Here initList is not called. When offline, only an alert is shown and the list stays
			// empty.
			if (Generico.isOnline(this.fragmentActivityPai)) {
				estacionamentoController.getParkingLots();
			} else {
				Helper.alertNotOnline(this.fragmentActivityPai);
			}
		}
	}

	public void initList() {
		// setup list
		EstacionamentoAdapter adapter = new EstacionamentoAdapter(this.fragmentActivityPai, R.layout.row_estacionamento,
				listEstacionamento);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// se for o botão de Home, chama ação padrão pela tela.
		case R.id.fragment_header_btn_home:
			this.callHome();
			break;
		// Se for o botão de Voltar volta para a última página no backstack.
		case R.id.fragment_header_btn_back:
			this.fragmentActivityPai.getSupportFragmentManager().popBackStack();
			break;
		// Botão padrão, a principio nao ocorre.
		default:
			break;
		}
		// Esconde o teclado se estiver visivel
		InputMethodManager imm = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.fragmentActivityPai.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The position indexes listEstacionamento, the same list given to the adapter in initList.
		ParkingBean parkingBean = this.listEstacionamento.get(position);
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		EstacionamentoDetalhesFragment mainFragment = new EstacionamentoDetalhesFragment();
		// Set before the commit, because the detail screen reads it when its view is created.
		mainFragment.parkingBean = parkingBean;
		// call fragment
		transaction.replace(R.id.activity_menu_meio_fragment, mainFragment);
		// The back stack entry uses this fragment's tag, so back from the detail screen returns to
		// this list.
		transaction.addToBackStack(this.getTag());
		transaction.commit();
	}
}
