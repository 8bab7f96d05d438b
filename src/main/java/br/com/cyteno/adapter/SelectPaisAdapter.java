/*
 * Fills a sectioned list that can hold countries and provinces or states together. Rows take
 * Object items and show the name of the wrapped bean, and headers show the section's String.
 * getPinnedHeaderState gives the pinned header's display state per position.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.CountryDTO;
import br.com.cyteno.model.bean.dto.ProvinceStateDTO;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;

import java.util.List;

public class SelectPaisAdapter extends SectionListAdapter<String, Object> {

	private Context context;
	
	public SelectPaisAdapter(Context context, int row_layout, int header_layout, List<Pair<String, List<Object>>> all) {
		super(context, row_layout, header_layout, all);
		this.context = context;
	}
	
	@Override
	public void setRowView(View convertView, Object rowObject, int position) {
		TextView textViewTitle = (TextView) convertView.findViewById(R.id.row_list_txtview);
		// The check is on the exact class, so only CountryDTO itself reads a country name; any
		// other object, including a CountryDTO subclass, is cast to ProvinceStateDTO.
		if (rowObject.getClass().equals(CountryDTO.class)) {
			textViewTitle.setText(((CountryDTO) rowObject).getCountryBean().getName());
		} else {
			textViewTitle.setText(((ProvinceStateDTO) rowObject).getProvinceStateBean().getName());
		}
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
	
		if (section == -1 || getSections()[section] == null) {
			return 0;
		}

		// If the next section starts at position 10, position 9 returns 2 so the header slides up,
		// and the earlier rows of the section return 1.
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

}
