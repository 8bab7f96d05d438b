package br.com.cyteno.adapter.onibus;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.dto.ShuttleStationDTO;

import com.zenvovia.android.util.sectionlist.SectionListAdapter;

import java.util.List;

/**
 * Implementation of a section list adapter
 */
public class OnibusListaOrigemDestinoAdapter extends SectionListAdapter<String, ShuttleStationDTO> {

    private Context context;

    public OnibusListaOrigemDestinoAdapter(Context context, int row_layout, int header_layout, List<Pair<String, List<ShuttleStationDTO>>> all) {
        super(context, row_layout, header_layout, all);
        this.context = context;
    }

    /**
     * Rows show only the station name.
     */
    @Override
    public void setRowView(View convertView, ShuttleStationDTO rowObject, int position) {
        //Components
        TextView textViewTitle = (TextView) convertView.findViewById(R.id.row_list_txtview);
        //Properties
        textViewTitle.setText(rowObject.getShuttleStation().getName());
    }

    @Override
    public void setHeaderView(View header, String headerObject, int position) {
        //Components
        TextView textViewTitle = (TextView) header.findViewById(R.id.row_list_header_txtview);
        //Properties
        textViewTitle.setText(headerObject);
    }

    /**
     * Returns 0 for a negative position or an empty list. Returns 2 when the position is the last
     * row before the next section starts, and 1 otherwise.
     */
    @Override
    public int getPinnedHeaderState(int position)
    {
        int pinnedHeaderState = 0;

        if (position >= 0
                && getCount() != 0) // these conditions handle the case that the list is empty
        {
            // The header should get pushed up if the top item shown is the last item in a section for a
            // particular letter.
            int section = getSectionForPosition(position);
            if (section != -1 && getSections()[section] != null) {
                // If the next section starts at 10, position 9 gets 2 and position 8 gets 1. When
                // this returns -1, the state stays 1.
                int nextSectionPosition = getPositionForSection(section + 1);
                if (nextSectionPosition != -1
                        && position == nextSectionPosition - 1) {
                    pinnedHeaderState = 2;
                } else {
                    pinnedHeaderState = 1;
                }
            }
        }
        return pinnedHeaderState;
    }
}
