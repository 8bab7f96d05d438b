package br.com.cyteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.MinhaContaDTO;

import java.util.List;

/**
 * Adapter para a lista de opcoes de Minha Conta.
 */
public class MinhaContaAdapter extends ArrayAdapter<MinhaContaDTO> {

	private Context context;
	private List<MinhaContaDTO> list;

	public MinhaContaAdapter(Context context, int resource, List<MinhaContaDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_minha_conta, parent, false);
		}
		TextView txtViewTitulo = (TextView) convertView.findViewById(R.id.item_minha_conta_txtview_titulo);
		txtViewTitulo.setText(list.get(position).getRowTitulo());

		return convertView;
	}
}
