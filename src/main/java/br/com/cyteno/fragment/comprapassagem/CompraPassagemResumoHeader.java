package br.com.cyteno.fragment.comprapassagem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.enums.RowType;

/**
 * Header row of one schedule in the purchase summary: shows the given string resource, such as
 * the outbound or return label.
 */
public class CompraPassagemResumoHeader implements CompraPassagemItem {

	private final int titulo;

	public CompraPassagemResumoHeader(int titulo) {
		this.titulo = titulo;
	}

	@Override
	public int getViewType() {
		return RowType.HEADER_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		View view;

		if (convertView == null) {
			view = inflater.inflate(R.layout.row_compra_passagem_resumo_header, parent, false);
		} else {
			view = convertView;
		}

		TextView txtTitulo = (TextView) view.findViewById(R.id.row_compra_passagem_resumo_header_txtview_titulo);
		txtTitulo.setText(titulo);

		return view;
	}
}
