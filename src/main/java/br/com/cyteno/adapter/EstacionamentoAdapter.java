package br.com.cyteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.ParkingBean;

import java.util.List;

/**
 * Adapter para a lista de estacionamentos; cada linha mostra o nome.
 */
public class EstacionamentoAdapter extends ArrayAdapter<ParkingBean> {

	private Context context;
	private List<ParkingBean> list;

	public EstacionamentoAdapter(Context context, int resource, List<ParkingBean> list) {
		super(context, resource, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_estacionamento, parent, false);
		}
		TextView txtViewNome = (TextView) convertView.findViewById(R.id.item_estacionamento_txtview_nome);
		txtViewNome.setText(list.get(position).getName());

		return convertView;
	}
}
