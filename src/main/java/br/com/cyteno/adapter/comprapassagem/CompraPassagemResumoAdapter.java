package br.com.cyteno.adapter.comprapassagem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.cyteno.fragment.comprapassagem.CompraPassagemItem;
import br.com.cyteno.model.enums.RowType;

import java.util.List;

/**
 * Lists the purchase summary rows (header, detail and footer of each schedule). Each row builds
 * its own view; a recycled view is only handed to a row of the same RowType.
 */
public class CompraPassagemResumoAdapter extends ArrayAdapter<CompraPassagemItem> {

	private final LayoutInflater inflater;

	public CompraPassagemResumoAdapter(Context context, List<CompraPassagemItem> items) {
		super(context, 0, items);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public boolean isEnabled(int position) {
		// The summary rows only show data.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(inflater, convertView, parent);
	}
}
