/*
 * Shows airports grouped under string section headers in a sectioned list, each row giving the
 * airport name followed by its IATA code in bold. getPinnedHeaderState maps a list position to 0,
 * 1 or 2, using the section lookups inherited from SectionListAdapter.
 */
package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.StatusVooListaAeroportoDTO;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;

import java.util.List;

/**
 * The list is built from pairs of a header string and the airports under that header. The pairs
 * are passed unchanged to the SectionListAdapter constructor.
 */
public class CheckinBuscaAeroportoAdapter extends SectionListAdapter<String, StatusVooListaAeroportoDTO>{

    private Context context;

    public CheckinBuscaAeroportoAdapter(Context context, int row_layout, int header_layout, List<Pair<String, List<StatusVooListaAeroportoDTO>>> all) {
        super(context, row_layout, header_layout, all);
        this.context = context;
    }

    @Override
    public void setRowView(View convertView, StatusVooListaAeroportoDTO rowObject, int position) {
        TextView textViewTitle = (TextView) convertView.findViewById(R.id.row_list_txtview);
        // The text is built as HTML, so the bold tag around the IATA code is rendered rather than
        // shown as text.
        textViewTitle.setText(Html.fromHtml(rowObject.getAeroporto().getName() + " (<b>" + rowObject.getAeroporto().getIATA() + "</b>)"));
    }

    @Override
    public void setHeaderView(View header, String headerObject, int position) {
        TextView textViewTitle = (TextView) header.findViewById(R.id.row_list_header_txtview);
        textViewTitle.setText(headerObject);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // The result is 0 for a negative position, an empty list, or a position whose section is
        // -1 or has a null header. It is 2 for the last row before the next section starts. Any
        // other row gets 1. For example, with section 0 covering positions 0 to 3 and section 1
        // starting at 4, position 3 gives 2 and position 2 gives 1.
        int retorno = 0;
        
        if (position < 0 || getCount() == 0) {
            retorno = 0;
        } else {

            int section = getSectionForPosition(position);
            if (section != -1 && getSections()[section] != null) {

                int nextSectionPosition = getPositionForSection(section + 1);
                if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                    return 2;
                }

                retorno = 1;
            }
        }

        return retorno;
    }
}
