package com.zenvovia.android.util.sectionlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the first visible section pinned at its top. It works with a
 * SectionListAdapter: the adapter inflates the rows (each with its own header), while this view
 * draws one extra header, inflated from the adapter's header layout, over the top of the list.
 */
public class SectionListView extends ListView {

    private SectionListAdapter<?, ?> adapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A SectionListAdapter also becomes the scroll listener, so each scroll updates the pinned
     * header through configureHeaderView. Any other adapter gives a plain list.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SectionListAdapter) {
            this.adapter = (SectionListAdapter<?, ?>) adapter;
            setOnScrollListener(this.adapter);
            headerView = LayoutInflater.from(getContext()).inflate(this.adapter.getHeaderLayoutId(), this, false);
        } else {
            this.adapter = null;
            headerView = null;
        }
        headerVisible = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Binds and places the pinned header for the given first visible position, following the
     * adapter's pinned header state: gone, at the top, or pushed up by the next section's header.
     */
    public void configureHeaderView(int position) {
        if (headerView == null || adapter == null) {
            return;
        }

        switch (adapter.getPinnedHeaderState(position)) {
            case SectionListAdapter.PINNED_HEADER_GONE:
                headerVisible = false;
                break;

            case SectionListAdapter.PINNED_HEADER_VISIBLE:
                adapter.setHeaderView(headerView, position);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;

            case SectionListAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                if (firstView == null) {
                    headerVisible = false;
                    break;
                }
                // The last row of a section moves the pinned header up as it leaves the top.
                int bottom = firstView.getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                adapter.setHeaderView(headerView, position);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;

            default:
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
