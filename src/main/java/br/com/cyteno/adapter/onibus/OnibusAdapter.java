package br.com.cyteno.adapter.onibus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.model.bean.ProvinceStateBean;

import java.util.List;

/**
 * Adapter para a lista de estados com onibus; cada linha (um TextView) mostra o nome do estado.
 */
public class OnibusAdapter extends ArrayAdapter<ProvinceStateBean> {

    public OnibusAdapter(Context context, int resource, List<ProvinceStateBean> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
