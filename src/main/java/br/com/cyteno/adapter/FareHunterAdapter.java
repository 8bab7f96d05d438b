/*
 * Shows each FareHunterDTO title in a row inflated from the given layout, reusing a recycled row
 * when the list view offers one.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.FareHunterDTO;

import java.util.List;

/**
 * Adapter para a lista de opcoes do cacador de tarifas: cada linha mostra o titulo do item.
 */
public class FareHunterAdapter extends ArrayAdapter<FareHunterDTO> {

	private Context context;
	private int resource;
	/**
	 * The same list is given to ArrayAdapter; getView reads the titles from it by position.
	 */
	private List<FareHunterDTO> list;

	public FareHunterAdapter(Context context, int resource, List<FareHunterDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, parent, false);
		}

		// The row layout must contain row_fare_hunter_txtview_titulo, or this lookup returns null
		// and setText fails.
		TextView txtViewTitulo = (TextView) convertView.findViewById(R.id.row_fare_hunter_txtview_titulo);
		txtViewTitulo.setText(list.get(position).getRowTitulo());

		return convertView;
	}
}
