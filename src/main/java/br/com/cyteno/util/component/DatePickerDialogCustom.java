package br.com.cyteno.util.component;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * DatePickerDialog que limita as datas escolhidas entre minDate e maxDate. Um limite null deixa
 * aquele lado livre.
 */
public class DatePickerDialogCustom extends DatePickerDialog {

	public DatePickerDialogCustom(Context context, OnDateSetListener listener, int year, int month, int day,
			Calendar minDate, Calendar maxDate) {
		super(context, listener, year, month, day);

		if (minDate != null) {
			getDatePicker().setMinDate(minDate.getTimeInMillis());
		}
		if (maxDate != null) {
			getDatePicker().setMaxDate(maxDate.getTimeInMillis());
		}
	}
}
