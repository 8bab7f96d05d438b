/*
 * Stand-in for the calendar list view library's DayPickerView, not the real library.
 * A vertically scrolling list of months built by SimpleMonthAdapter. setController (re)builds the
 * months from the controller's state and scrolls back to the top; smoothScrollBy then scrolls by
 * a pixel distance once the months are laid out.
 */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class DayPickerView extends FrameLayout {

	private final ScrollView scrollView;
	private final LinearLayout months;
	private DatePickerController controller;
	private SimpleMonthAdapter adapter;

	public DayPickerView(Context context) {
		this(context, null);
	}

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollView = new ScrollView(context);
		months = new LinearLayout(context);
		months.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(months, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setController(DatePickerController controller) {
		this.controller = controller;
		adapter = new SimpleMonthAdapter(getContext(), controller, new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
		refresh();
		scrollView.scrollTo(0, 0);
	}

	public DatePickerController getController() {
		return controller;
	}

	/** Scrolls by dy pixels after the pending layout pass. */
	public void smoothScrollBy(final int dx, final int dy) {
		post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollBy(dx, dy);
			}
		});
	}

	private void refresh() {
		months.removeAllViews();
		adapter.readSelection();
		for (int i = 0; i < adapter.getCount(); i++) {
			months.addView(adapter.getView(i));
		}
	}
}
