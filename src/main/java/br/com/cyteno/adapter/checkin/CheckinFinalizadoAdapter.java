package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;

import java.util.List;

/**
 * Adapter para as opcoes da tela de check-in finalizado (limites de bagagem, proximos passos,
 * dicas de seguranca).
 */
public class CheckinFinalizadoAdapter extends ArrayAdapter<String> {

	private Context context;
	private List<String> list;

	public CheckinFinalizadoAdapter(Context context, int resource, List<String> list) {
		super(context, resource, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_checkin_finalizado, parent, false);
		}
		TextView txtViewTitulo = (TextView) convertView.findViewById(R.id.item_checkin_finalizado_txtview_titulo);
		txtViewTitulo.setText(list.get(position));

		return convertView;
	}
}
