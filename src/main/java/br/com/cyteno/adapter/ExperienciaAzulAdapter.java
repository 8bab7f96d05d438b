/*
 * Fills icon-and-title rows: ArrayAdapter inflates or reuses the row, then getView sets the item's
 * image and title on it.
 */
package br.com.cyteno.adapter;

import android.content.Context;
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

	public ExperienciaAzulAdapter(Context context, int resource, List<ExperienciaAzulDTO> list) {
		// Passing the title TextView id lets ArrayAdapter find its text field inside a larger row
		// layout; it writes the item's toString() there before getView replaces it.
		super(context, resource, R.id.row_experiencia_azul_txtview_titulo, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Both the image and the title are set on every call, so a recycled row never keeps the
		// previous item's icon or title.
		ExperienciaAzulDTO experienciaAzulDTO = getItem(position);
		((ImageView) view.findViewById(R.id.row_experiencia_azul_img)).setImageResource(experienciaAzulDTO.getRowImagem());
		((TextView) view.findViewById(R.id.row_experiencia_azul_txtview_titulo)).setText(experienciaAzulDTO.getRowTitulo());
		return view;
	}
}
