package com.zenvovia.android.util.sectionlist;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * A list-specific Adapter that implements a ListView with multiple pinned headers and View Recycling
 * @param <Theader> Class of for each section Header
 * @param <Trow>    Class of each Row
 *
 */
public abstract class SectionListAdapter<Theader, Trow> extends BaseAdapter implements SectionIndexer, AbsListView.OnScrollListener {

    public static final String TAG = SectionListAdapter.class.getSimpleName();

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    /**
     * Each pair is one section: its header and its rows. Flat positions count rows only. A header
     * is never a position of its own; it sits inside the cell of its section's first row.
     */
    private List<Pair<Theader, List<Trow>>> data;
    /**
     * Lazily built header array, one entry per section. It must be reset to null whenever data is
     * replaced, or it keeps the old headers.
     */
    private Object[] sections;
    private int headerLayoutId;
    private int rowLayoutId;
    private Context context;

    /**
     * Constructor
     */
    public SectionListAdapter(Context context, int row_layout, int header_layout, List<Pair<Theader, List<Trow>>> all) {
        this.context = context;
        this.rowLayoutId = row_layout;
        this.headerLayoutId = header_layout;
        this.data = all;
    }

    /**
     * Constructor
     */
    public SectionListAdapter(Context context, int row_layout, int header_layout, List<Theader> headers, List<List<Trow>> rows) {
        this.context = context;
        this.rowLayoutId = row_layout;
        this.headerLayoutId = header_layout;
        //Generate DataModel
        this.data = convert(headers, rows);
    }

    public void setData(List<Pair<Theader, List<Trow>>> all) {
        this.data = all;
        // Drop the cached headers so getSections rebuilds them from the new data.
        sections = null;
    }

    public void setData(List<Theader> headers, List<List<Trow>> rows) {
        this.data = convert(headers, rows);
        sections = null;
    }

    /**
     * Getter
     */
    public int getHeaderLayoutId() {
        return headerLayoutId;
    }

    /**
     * Returns the state of the header in relation to the y scroll delta
     * determined by the list when scrolling.
     */
    public int getPinnedHeaderState(int position) {
        // A negative position or an empty list has no pinned header.
        if (position < 0 || getCount() == 0) {
            return PINNED_HEADER_GONE;
        }

        int section = getSectionForPosition(position);
        if (getSections()[section] == null) {
            return PINNED_HEADER_GONE;
        } else {
            // getPositionForSection clamps to the last section, so for the last section this
            // returns the section's own start and PUSHED_UP cannot occur there.
            int nextSectionPosition = getPositionForSection(section + 1);
            // The last row of a section is where the next header pushes the pinned one up. With
            // sections of 3 and 2 rows, the next start is 3, so position 2 returns PUSHED_UP.
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                return PINNED_HEADER_PUSHED_UP;
            }
            return PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a SectionListView gets its pinned header updated; other lists ignore scrolling.
        if (view instanceof SectionListView) {
            ((SectionListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * METHOD USED TO BIND THE VIEW EACH TIME getView() IS TRIGERRED
     * Also binds header views.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View headerView;
        View rowView;
        // A new cell is a vertical LinearLayout with the header at child 0 and the row at child 1.
        // The recycled branch relies on that order.
        if (convertView == null) {//First time display this View
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);

            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflate sectionView and add to linearLayout
            headerView = vi.inflate(headerLayoutId, null);
            ll.addView(headerView);

            // Inflate rowView and add to linearLayout
            rowView = vi.inflate(rowLayoutId, null);
            ll.addView(rowView);
            convertView = ll;
        } else {//else, recycle the View
            headerView = ((LinearLayout) convertView).getChildAt(0);
            rowView = ((LinearLayout) convertView).getChildAt(1);
        }

        // bind the data to rowView
        Trow row = getItem(position);
        setRowView(rowView, row, position);

        // bind the data header View
        int section = getSectionForPosition(position);
        // The header shows only on the first row of its section. With a section starting at 3,
        // position 3 shows it and 4 hides it.
        bindSectionHeader(headerView, position, getPositionForSection(section) == position);

        return convertView;
    }

    /**
     * Abstract method for implementation of View binding in inherited class
     */
    public abstract void setRowView(View convertView, Trow row, int position);

    /**
     * Abstract method for implementation of Header View binding in inherited class
     */
    public abstract void setHeaderView(View convertView, Theader sectionLabel, int position);

    /**
     * Total count of elements for all data's records
     */
    @Override
    public int getCount() {
        // Sums row counts; headers add nothing. This is recomputed on every call.
        int res = 0;
        for (int i = 0; i < this.data.size(); i++) {
            res += data.get(i).second.size();
        }
        return res;
    }

    /**
     * check if position is last item in a section
     */
    public boolean checkLastSectionItem(int position) {
        int c = 0;
        for (int i = 0; i < this.data.size(); i++) {
            if ((position >= c) && (position < c + data.get(i).second.size())) {
                // True when the position is the last index inside its section. It is false for any
                // position outside all sections.
                return (position - c == this.data.get(i).second.size() - 1);
            }
            c += data.get(i).second.size();
        }
        return false;
    }

    /**
     * Get row's data by its position
     */
    @Override
    public Trow getItem(int position) {
        int c = 0;
        for (int i = 0; i < this.data.size(); i++) {
            // c is the first flat position of section i. With sizes 3 and 2, position 4 maps to
            // section 1, index 1.
            if ((position >= c) && (position < c + data.get(i).second.size())) {
                return data.get(i).second.get(position - c);
            }
            c += data.get(i).second.size();
        }
        // Out-of-range positions give null.
        return null;
    }

    /**
     * Get row's id by its position
     */
    @Override
    public long getItemId(int position) {
        // Ids follow the flat position, not the row object.
        return position;
    }

    /**
     * Used to bind Header Data to the respective Header View
     */
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        //Check the section header object, even if the position is valid section header position, it may still be null so we must check it
        Object headerContent = getSections()[getSectionForPosition(position)];
        // GONE rather than INVISIBLE, so a hidden header takes no height in the cell.
        if (displaySectionHeader && headerContent != null) {
            view.setVisibility(View.VISIBLE);
            Theader headerObject = (Theader) getSections()[getSectionForPosition(position)];
            setHeaderView(view, headerObject, position);
        } else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * Get Header's beginning postion by its section
     */
    @Override
    public int getPositionForSection(int section) {
        // The section is clamped to 0..size-1. With empty data the loop never runs and 0 is
        // returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= data.size()) {
            section = data.size() - 1;
        }
        int c = 0;
        for (int i = 0; i < data.size(); i++) {
            if (section == i) {
                return (c);
            }
            c += data.get(i).second.size();
        }
        return 0;
    }

    /**
     * Get Header's section for a given position
     */
    @Override
    public int getSectionForPosition(int position) {
        int c = 0;
        for (int i = 0; i < this.data.size(); i++) {
            if ((position >= c) && (position < c + data.get(i).second.size())) {
                return (i);
            }
            c += data.get(i).second.size();
        }
        // Returns -1 for a negative position or one past the total row count.
        return -1;
    }

    /**
     * Get Header's list
     */
    @Override
    public Object[] getSections() {
        // A header entry may be null; bindSectionHeader hides such headers.
        if (sections == null) {
            Object[] res = new Object[data.size()];
            for (int i = 0; i < data.size(); i++) {
                res[i] = data.get(i).first;
            }
            sections = res;
        }
        return sections;
    }

    public void setHeaderView(View convertView, int position) {
        Theader headerObject = (Theader) getSections()[getSectionForPosition(position)];
        setHeaderView(convertView, headerObject, position);
    }

    /**
     * Convert a Trow list and a Theader list to List<Pair<Theader, List<Trow>>> list
     *
     * @param headers list the headers to add in the Adapter
     * @param rows    That should be as long as header, List of list of row
     */
    public List<Pair<Theader, List<Trow>>> convert(List<Theader> headers, List<List<Trow>> rows) {
        List<Pair<Theader, List<Trow>>> result = new ArrayList<Pair<Theader, List<Trow>>>();
        // The length follows rows. headers needs at least as many entries, or get throws
        // IndexOutOfBoundsException; extra headers are ignored.
        for (int i = 0; i < rows.size(); i++) {
            result.add(new Pair<Theader, List<Trow>>(headers.get(i), rows.get(i)));
        }
        return result;
    }
}
