/*
 * Feeds a Spinner with state names: the constructor copies the map's values once, and criarView
 * builds both the closed view and the dropdown rows from Android's stock spinner layouts.
 */
package br.com.cyteno.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Spinner dos estados que tem lojas. Recebe o mapa codigo -> nome e mostra os nomes na ordem de
 * iteracao do mapa; a posicao p corresponde a p-esima chave.
 */
public class StoresAdapter extends BaseAdapter implements SpinnerAdapter {

	private List<String> nomes;

	public StoresAdapter(Map<String, String> statesByName) {
		// Copied at construction, so later changes to the map are not shown; an empty map gives a
		// count of zero.
		this.nomes = new ArrayList<String>(statesByName.values());
	}

	@Override
	public int getCount() {
		return nomes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the name, not the state code; the code is found through the same position in the
		// map's key order.
		return nomes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return criarView(android.R.layout.simple_spinner_item, position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return criarView(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
	}

	private View criarView(int layout, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Both stock layouts have a TextView as root, which the cast below relies on.
			convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		}
		((TextView) convertView).setText(nomes.get(position));
		return convertView;
	}
}
