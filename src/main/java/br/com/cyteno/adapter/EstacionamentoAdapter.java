/*
 * Binds each ParkingBean to a row that ArrayAdapter inflates from the given layout, then replaces
 * the default text with the bean's name.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.model.bean.ParkingBean;

import java.util.List;

/**
 * Adapter para a lista de estacionamentos; cada linha (um TextView) mostra o nome.
 */
public class EstacionamentoAdapter extends ArrayAdapter<ParkingBean> {

	public EstacionamentoAdapter(Context context, int resource, List<ParkingBean> list) {
		super(context, resource, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast needs a layout whose root is a TextView; ArrayAdapter first writes the item's
		// toString() there, and the next line overwrites it.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
