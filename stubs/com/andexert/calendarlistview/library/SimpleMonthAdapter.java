/*
 * Stand-in for the calendar list view library's SimpleMonthAdapter, not the real library.
 * Builds one plain view per month (a title, the weekday initials and a grid of day cells) from
 * the first month shown onwards, and hands taps on enabled days to the DatePickerController.
 * Sizes are raw pixels: a 180 px month header and 110 px week rows.
 */
package com.andexert.calendarlistview.library;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * In the library, SimpleMonthAdapter is a RecyclerView adapter whose months are drawn by
 * SimpleMonthView. This stub is a plain class instead: DayPickerView calls readSelection and
 * getView itself, and each month is a LinearLayout of TextViews with fixed pixel sizes. After a
 * tap, the owner rebuilds all months through onChanged.
 */
public class SimpleMonthAdapter {

	private static final int DEFAULT_MONTHS = 12;
	private static final int HEADER_HEIGHT = 180;
	private static final int WEEK_HEIGHT = 110;
	private static final int COLOR_SELECTED = Color.rgb(0, 61, 165);
	private static final int COLOR_IN_RANGE = Color.rgb(204, 221, 245);
	private static final int COLOR_DISABLED = Color.rgb(200, 200, 200);

	private final Context context;
	private final DatePickerController controller;
	private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<CalendarDay>();
	private final Runnable onChanged;
	private Calendar firstMonth;
	private int monthCount;
	private Day start;
	private Day end;

	/** onChanged runs after a tap so the owner can rebuild the month views. */
	public SimpleMonthAdapter(Context context, DatePickerController controller, Runnable onChanged) {
		this.context = context;
		this.controller = controller;
		this.onChanged = onChanged;
		computeMonths();
	}

	private void computeMonths() {
		Calendar today = Calendar.getInstance();
		firstMonth = Calendar.getInstance();
		firstMonth.clear();
		firstMonth.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);

		Calendar last = null;
		if (Boolean.TRUE.equals(controller.useRangeDate())) {
			Calendar start = controller.getDateToStartCalendar();
			if (start != null && monthIndex(start, firstMonth) < 0) {
				firstMonth.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1);
			}
			last = controller.getDateToEndCalendar();
		}
		if (last != null) {
			monthCount = Math.max(1, monthIndex(last, firstMonth) + 1);
		} else if (controller.getMaxYear() > today.get(Calendar.YEAR)) {
			monthCount = (controller.getMaxYear() - firstMonth.get(Calendar.YEAR)) * 12
					+ 12 - firstMonth.get(Calendar.MONTH);
		} else {
			monthCount = DEFAULT_MONTHS;
		}
	}

	private static int monthIndex(Calendar date, Calendar first) {
		return (date.get(Calendar.YEAR) - first.get(Calendar.YEAR)) * 12
				+ date.get(Calendar.MONTH) - first.get(Calendar.MONTH);
	}

	public int getCount() {
		return monthCount;
	}

	/** Reads the chosen start and end dates from the controller; call before building the month views. */
	public void readSelection() {
		start = toDay(Boolean.TRUE.equals(controller.isStartDateSelected()) ? controller.getStartDate() : null);
		end = toDay(Boolean.TRUE.equals(controller.isEndDateSelected()) ? controller.getEndDate() : null);
	}

	/** The view for the month at position (0 = first month shown). */
	public View getView(int position) {
		Calendar month = (Calendar) firstMonth.clone();
		month.add(Calendar.MONTH, position);
		int year = month.get(Calendar.YEAR);
		int monthOfYear = month.get(Calendar.MONTH);

		LinearLayout monthView = new LinearLayout(context);
		monthView.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
		monthView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HEADER_HEIGHT * 2 / 3));

		LinearLayout weekDays = newWeekRow();
		String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
		int firstDayOfWeek = month.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) {
			String name = names[(firstDayOfWeek - 1 + i) % 7 + 1];
			weekDays.addView(newCell(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault()), Color.GRAY));
		}
		monthView.addView(weekDays, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HEADER_HEIGHT / 3));

		int offset = (month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int weeks = (offset + days + 6) / 7;
		for (int w = 0; w < weeks; w++) {
			LinearLayout row = newWeekRow();
			for (int d = 0; d < 7; d++) {
				int dayOfMonth = w * 7 + d - offset + 1;
				if (dayOfMonth < 1 || dayOfMonth > days) {
					row.addView(newCell("", Color.BLACK));
				} else {
					row.addView(newDayCell(year, monthOfYear, dayOfMonth));
				}
			}
			monthView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WEEK_HEIGHT));
		}
		return monthView;
	}

	private View newDayCell(final int year, final int month, final int day) {
		Day current = new Day(year, month, day);
		boolean enabled = isEnabled(current);
		TextView cell = newCell(String.valueOf(day), enabled ? Color.BLACK : COLOR_DISABLED);
		if (current.equals(start) || current.equals(end)) {
			cell.setBackgroundColor(COLOR_SELECTED);
			cell.setTextColor(Color.WHITE);
		} else if (start != null && end != null && current.compareTo(start) > 0 && current.compareTo(end) < 0) {
			cell.setBackgroundColor(COLOR_IN_RANGE);
		}
		if (enabled) {
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDayClick(new CalendarDay(year, month, day));
				}
			});
		}
		return cell;
	}

	private boolean isEnabled(Day day) {
		if (Boolean.TRUE.equals(controller.useRangeDate())) {
			Day min = toDay(controller.getDateToStartCalendar());
			Day max = toDay(controller.getDateToEndCalendar());
			if ((min != null && day.compareTo(min) < 0) || (max != null && day.compareTo(max) > 0)) {
				return false;
			}
			if (min != null) {
				return true;
			}
		}
		if (day.compareTo(toDay(Calendar.getInstance())) < 0) {
			return false;
		}
		// While picking the end date, days before the chosen start cannot be picked.
		return Boolean.TRUE.equals(controller.isDateStart()) || start == null || day.compareTo(start) >= 0;
	}

	private void onDayClick(CalendarDay calendarDay) {
		if (Boolean.TRUE.equals(controller.isDateStart())) {
			selectedDays.setFirst(calendarDay);
			selectedDays.setLast(null);
		} else {
			selectedDays.setLast(calendarDay);
		}
		controller.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
		if (selectedDays.getFirst() != null && selectedDays.getLast() != null) {
			controller.onDateRangeSelected(selectedDays);
		}
		if (onChanged != null) {
			onChanged.run();
		}
	}

	private LinearLayout newWeekRow() {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}

	private TextView newCell(String text, int color) {
		TextView cell = new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setText(text);
		cell.setTextColor(color);
		cell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		return cell;
	}

	private static Day toDay(Time time) {
		return time == null ? null : new Day(time.year, time.month, time.monthDay);
	}

	private static Day toDay(Calendar calendar) {
		return calendar == null ? null
				: new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/** A date without time of day, for comparisons. */
	private static class Day implements Comparable<Day> {
		final int value;

		Day(int year, int month, int day) {
			value = year * 10000 + month * 100 + day;
		}

		@Override
		public int compareTo(Day other) {
			return value - other.value;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Day && ((Day) o).value == value;
		}

		@Override
		public int hashCode() {
			return value;
		}
	}

	/** A picked day; month is zero-based. */
	public static class CalendarDay implements Serializable {
		public int year;
		public int month;
		public int day;

		public CalendarDay(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		public Date getDate() {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(year, month, day);
			return calendar.getTime();
		}
	}

	/** The start (first) and end (last) of a picked range. */
	public static class SelectedDays<K> implements Serializable {
		private K first;
		private K last;

		public K getFirst() {
			return first;
		}

		public void setFirst(K first) {
			this.first = first;
		}

		public K getLast() {
			return last;
		}

		public void setLast(K last) {
			this.last = last;
		}
	}
}
