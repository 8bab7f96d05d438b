/*
 * Fills a sectioned store list: rows show a StoreBean's name, and headers show the section's
 * String as is. getPinnedHeaderState reports how the header at the top is drawn for a given
 * position.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.StoreBean;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;

import java.util.List;

public class LojasCidadesAdapter extends SectionListAdapter<String, StoreBean> {
	
	private Context context;
	
	public LojasCidadesAdapter(Context context, int row_layout, int header_layout,
			List<Pair<String, List<StoreBean>>> all) {
		super(context, row_layout, header_layout, all);
		this.context = context;
	}
	
	@Override
	public void setRowView(View view, StoreBean storeBean, int i) {
		TextView textViewTitle = (TextView) view.findViewById(R.id.row_list_txtview);
		textViewTitle.setText(storeBean.getName());
	}
	
	@Override
	public void setHeaderView(View header, String headerObject,int position) {
		TextView textViewTitle = (TextView) header.findViewById(R.id.row_list_header_txtview);
		textViewTitle.setText(headerObject);
	}
	
	// 0: cabecalho oculto, 1: visivel, 2: empurrado para cima
	@Override
	public int getPinnedHeaderState(int position) {

		if (position < 0 || getCount() == 0) {
			return 0;
		}

		int section = getSectionForPosition(position);
	
		// A position with no section, or whose section label is null, keeps the pinned header
		// hidden.
		if (section == -1 || getSections()[section] == null) {
			return 0;
		}

		// Only the last row before the next section returns 2; a -1 from getPositionForSection
		// never yields 2.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}
}
