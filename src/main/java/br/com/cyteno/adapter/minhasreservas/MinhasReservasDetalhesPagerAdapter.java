package br.com.cyteno.adapter.minhasreservas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.cyteno.controller.minhasreservas.MinhasReservasDetalhesController;
import br.com.cyteno.fragment.minhasreservas.MinhasReservasDetalhesFragmentPage;
import br.com.cyteno.model.bean.FindBookingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe estende uma implementação de {@link FragmentPagerAdapter} para exibir os
 * detalhes das reservas em abas
 */
public class MinhasReservasDetalhesPagerAdapter extends FragmentPagerAdapter {

	private List<FindBookingBean> findBookingsBean;
	private MinhasReservasDetalhesController minhasReservasDetalhesController;
	private ArrayList<Fragment> fragments;
	
	/**
	 * Com base na lista de fragmentos, inicializa a lista de fragmentos exibidos em cada uma
	 * das abas de exibição de reservas
	 * @param fm Fragment manager utilizado pelo adapter
	 * @param fragments
	 * Lista de fragments que serão exibidos em cada uma das abas de exibição de reservas
	 */
	public MinhasReservasDetalhesPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        
        MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes = new ArrayList<>();
		// The static list on MinhasReservasDetalhesFragmentPage and this adapter share one
		// instance, so a change made through either is seen by both.
		MinhasReservasDetalhesFragmentPage.listaFragmentosDetalhes = fragments;
		this.fragments = fragments;
    }

	@Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE makes the ViewPager treat every page as removed on notifyDataSetChanged,
	    // so pages are rebuilt from the current list.
	    return POSITION_NONE;
	}

    @Override
    public Fragment getItem(int position) {
        // The position must be within 0..getCount()-1.
        return fragments.get(position);
    }

	@Override
	public int getCount() {
        return fragments.size();
    }
}
