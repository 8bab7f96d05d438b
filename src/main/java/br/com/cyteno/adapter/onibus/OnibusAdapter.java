package br.com.cyteno.adapter.onibus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.ProvinceStateBean;

import java.util.List;

/**
 * Adapter para a lista de estados com onibus; cada linha mostra o nome do estado.
 */
public class OnibusAdapter extends ArrayAdapter<ProvinceStateBean> {

	private Context context;
	private List<ProvinceStateBean> list;

	public OnibusAdapter(Context context, int resource, List<ProvinceStateBean> list) {
		super(context, resource, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_onibus, parent, false);
		}
		TextView txtViewEstado = (TextView) convertView.findViewById(R.id.item_onibus_txtview_estado);
		txtViewEstado.setText(list.get(position).getName());

		return convertView;
	}
}
