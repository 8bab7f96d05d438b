package br.com.cyteno.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.model.bean.dto.MinhaContaDTO;

import java.util.List;

/**
 * Adapter para a lista de opcoes de Minha Conta; cada linha (um TextView) mostra o titulo.
 */
public class MinhaContaAdapter extends ArrayAdapter<MinhaContaDTO> {

	public MinhaContaAdapter(Context context, int resource, List<MinhaContaDTO> list) {
		super(context, resource, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getRowTitulo());
		return view;
	}
}
