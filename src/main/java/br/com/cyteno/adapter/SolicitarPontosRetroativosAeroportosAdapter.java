/*
 * Fills a sectioned list of airports: rows show an airport's name with its IATA code in bold, and
 * headers show the section's String. getPinnedHeaderState gives the pinned header's display state
 * per position.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.StatusVooListaAeroportoDTO;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;

import java.util.List;

public class SolicitarPontosRetroativosAeroportosAdapter extends SectionListAdapter<String, StatusVooListaAeroportoDTO> {

	private Context context;
	public SolicitarPontosRetroativosAeroportosAdapter(Context context, int row_layout, int header_layout, List<Pair<String, List<StatusVooListaAeroportoDTO>>> all) {
		super(context, row_layout, header_layout, all);
		this.context = context;
	}
	
	@Override
	public void setRowView(View convertView, StatusVooListaAeroportoDTO rowObject,int position) {
		TextView textViewTitle = (TextView) convertView.findViewById(R.id.row_list_txtview);
		// The text is built as HTML, so an airport named Recife with code REC shows as "Recife
		// (REC)" with REC in bold.
		textViewTitle.setText(Html.fromHtml(rowObject.getAeroporto().getName() + " (<b>" + rowObject.getAeroporto().getIATA() + "</b>)"));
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
	
		// A position with no section, or with a null section label, hides the pinned header.
		if (section == -1 || getSections()[section] == null) {
			return 0;
		}

		int nextSectionPosition = getPositionForSection(section + 1);
		// Returns 2 only for the last row before the next section starts; a -1 from
		// getPositionForSection never gives 2.
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}
}
