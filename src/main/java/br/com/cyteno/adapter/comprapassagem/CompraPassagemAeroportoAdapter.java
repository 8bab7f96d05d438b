/*
 * Shows airports grouped into titled sections, with each row giving the airport name followed by
 * its IATA code in bold. It also tells the section list which pinned-header state to use for a
 * position: 0 hides the header, 1 shows it, and 2 pushes it up as the last row of a section
 * reaches the top.
 */
package br.com.cyteno.adapter.comprapassagem;

import android.content.Context;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.StatusVooListaAeroportoDTO;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;

import java.util.List;

public class CompraPassagemAeroportoAdapter extends
        SectionListAdapter<String, StatusVooListaAeroportoDTO> {

    private Context context;

    public CompraPassagemAeroportoAdapter(Context context, int row_layout,
                                          int header_layout, List<Pair<String, List<StatusVooListaAeroportoDTO>>> all) {
        super(context, row_layout, header_layout, all);
        this.context = context;
    }

    @Override
    public void setRowView(View convertView,
                           StatusVooListaAeroportoDTO rowObject, int position) {
        TextView textViewTitle = (TextView) convertView
                .findViewById(R.id.row_list_txtview);

        // Html.fromHtml turns the <b> tags into bold text, so only the IATA code inside the
        // parentheses is bold.
        textViewTitle.setText(Html.fromHtml(rowObject.getAeroporto().getName()
                + " (<b>" + rowObject.getAeroporto().getIATA() + "</b>)"));

    }

    @Override
    public void setHeaderView(View header, String headerObject, int position) {
        TextView textViewTitle = (TextView) header
                .findViewById(R.id.row_list_header_txtview);
        // The section key string is used as the header text without any formatting.
        textViewTitle.setText(headerObject);

    }

    // Estados do cabeçalho fixo: 0 = oculto, 1 = visível, 2 = empurrado para cima
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || getCount() == 0) {
            return 0;
        }

        // The header should get pushed up if the top item shown
        // is the last item in a section.
        int section = getSectionForPosition(position);
        if (section != -1) {
            Object[] aux = getSections();
            // A null entry in the sections array hides the header, even though the position maps
            // to a section.
            if (aux[section] != null) {
                // For example, if the next section starts at position 7, position 6 returns 2. If
                // there is no next section, -1 comes back and the header stays at 1.
                int nextSectionPosition = getPositionForSection(section + 1);
                if (nextSectionPosition != -1
                        && position == nextSectionPosition - 1) {
                    return 2;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
        return 1;

    }
}
