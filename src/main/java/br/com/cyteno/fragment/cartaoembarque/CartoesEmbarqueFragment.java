/*
 * Shows the boarding passes read from PasskitDAO, sorted by departure date, in a list that shows
 * an empty-state layout when there are none. initComponents loads and sorts passkitBeans and binds
 * them to a CartoesEmbarqueAdapter. onItemClick then reads the same list by row position and opens
 * a CartaoEmbarqueFragment for the chosen pass in the middle container, keeping this list on the
 * back stack. The header home button calls callHome and the menu button opens the host's secondary
 * sliding menu.
 */
package br.com.cyteno.fragment.cartaoembarque;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.cartaoembarque.CartoesEmbarqueAdapter;
import br.com.cyteno.dao.PasskitDAO;
import br.com.cyteno.model.bean.PasskitBean;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment para acessar um dos cartões de embarque salvos pelo usuário no aparelho.
 */
public class CartoesEmbarqueFragment extends TrackedFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private View mainView;
	private ListView fragment_cartoes_embarque_listview;
	private ImageView btnMenu;
	private ImageView btnHome;
	private String url;
	private FragmentActivity fragmentActivityPai;
	
	/**
	 * Holds the sorted passes for both the adapter and onItemClick, so a row position is also an
	 * index into this list.
	 */
	List<PasskitBean> passkitBeans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If any step below throws, no view is returned, the activity is finished
		// and the splash screen is started in a new task.
		View view = null;
		try { 
			mainView = inflater.inflate(R.layout.fragment_cartoes_embarque,
					container, false);
			fragmentActivityPai = CartoesEmbarqueFragment.super.getActivity();
			initComponents();
			view = mainView;
		} catch (Exception e) {
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
		case R.id.fragment_header_btn_home:
			callHome();
			break;
		case R.id.fragment_header_btn_menu:
			((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
		break;

		}
	}

	/**
	 * Inicializar os componentes da tela.
	 */
	private void initComponents() {
		fragment_cartoes_embarque_listview = (ListView) mainView
				.findViewById(R.id.fragment_cartoes_embarque_listview);

		// When the adapter holds no passes, the list view hides itself and shows list_empty_layout
		// instead.
		fragment_cartoes_embarque_listview
				.setEmptyView(mainView.findViewById(R.id.list_empty_layout));

		btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
		btnMenu   = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
		
		btnHome.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
		
		
		PasskitDAO passkitDAO = new PasskitDAO(fragmentActivityPai);
		passkitBeans = passkitDAO
				.consultar();
		
		// Sorts in place by ascending departure date, earliest first, before the adapter is built,
		// so the displayed order and the list order are the same.
		Collections.sort(passkitBeans, new Comparator<PasskitBean>() {

			@Override
			public int compare(PasskitBean passkit1, PasskitBean passkit2) {
				return passkit1.getDepartureDate().compareTo(passkit2.getDepartureDate());
			}
		});		

		ArrayAdapter<PasskitBean> adapter = new CartoesEmbarqueAdapter(
				fragmentActivityPai, R.layout.row_cartoes_embarque,
				passkitBeans);
		fragment_cartoes_embarque_listview.setAdapter(adapter);
		fragment_cartoes_embarque_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		
		CartaoEmbarqueFragment cartaoEmbarqueFragment = new CartaoEmbarqueFragment();
		cartaoEmbarqueFragment.setPasskitBean(passkitBeans.get(position));
	
		// Replaces whatever occupies activity_menu_meio_fragment and tags the new fragment with
		// its class name.
		transaction.replace(R.id.activity_menu_meio_fragment, cartaoEmbarqueFragment, CartaoEmbarqueFragment.class.getName());
		// Adding this transaction to the back stack under this fragment's tag lets Back pop the
		// detail fragment and return to the list.
		transaction.addToBackStack(getTag());
		transaction.commit();
	}


}
