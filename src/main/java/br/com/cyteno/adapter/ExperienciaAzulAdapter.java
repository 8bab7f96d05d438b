package br.com.cyteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.ExperienciaAzulDTO;

import java.util.List;

/**
 * Adapter para as listas de opcoes com icone e titulo (Experiencia Azul e Sobre o TudoAzul).
 */
public class ExperienciaAzulAdapter extends ArrayAdapter<ExperienciaAzulDTO> {

	private Context context;
	private List<ExperienciaAzulDTO> list;

	public ExperienciaAzulAdapter(Context context, int resource, List<ExperienciaAzulDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_experiencia_azul, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.item_experiencia_azul_img);
		TextView txtViewTitulo = (TextView) convertView.findViewById(R.id.item_experiencia_azul_txtview_titulo);

		ExperienciaAzulDTO experienciaAzulDTO = list.get(position);
		img.setImageResource(experienciaAzulDTO.getRowImagem());
		txtViewTitulo.setText(experienciaAzulDTO.getRowTitulo());

		return convertView;
	}
}
