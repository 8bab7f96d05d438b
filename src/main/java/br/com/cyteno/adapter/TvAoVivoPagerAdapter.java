package br.com.cyteno.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Paginas dos canais da TV ao vivo, uma por fragment da lista.
 */
public class TvAoVivoPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public TvAoVivoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
