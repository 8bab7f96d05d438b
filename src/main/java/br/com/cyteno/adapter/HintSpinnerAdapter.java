package br.com.cyteno.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter de spinner cujo ultimo item da lista e a dica. getCount() nao conta esse item, entao
 * ele nao aparece na lista aberta, mas setSelection(getCount()) o mostra como texto inicial.
 */
public class HintSpinnerAdapter extends ArrayAdapter<Object> {

	public HintSpinnerAdapter(Context context, List<Object> objects, int layout) {
		super(context, layout, objects);
	}

	@Override
	public int getCount() {
		int count = super.getCount();
		return count > 0 ? count - 1 : count;
	}
}
