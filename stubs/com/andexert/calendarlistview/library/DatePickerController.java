/*
 * Stand-in for the calendar list view library's DatePickerController, not the real library.
 * What DayPickerView asks its host: the selectable range, the dates already chosen, and where
 * a tap goes. Months are zero-based (Calendar.MONTH).
 */
package com.andexert.calendarlistview.library;

import android.text.format.Time;

import java.util.Calendar;

public interface DatePickerController {

	/** Last year shown; 0 or a past year means the picker's default span. */
	int getMaxYear();

	void onDayOfMonthSelected(int year, int month, int day);

	void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

	/** When true only days from getDateToStartCalendar to getDateToEndCalendar can be picked. */
	Boolean useRangeDate();

	Calendar getDateToStartCalendar();

	Calendar getDateToEndCalendar();

	/** True while a tap picks the start date, false while it picks the end date. */
	Boolean isDateStart();

	Boolean isStartDateSelected();

	Boolean isEndDateSelected();

	Time getStartDate();

	Time getEndDate();
}
