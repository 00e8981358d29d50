/*
 * Alert dialog wrapping a DatePicker that is limited to dates from 1 January 1900 through the
 * moment of construction. The confirm button reads the picker through DateSetClickListener and
 * passes the date to the caller's OnDateSetListener, and cancel only closes the dialog.
 */
package com.lorvolin.yjy.view.widget.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateSelectDialog extends AlertDialog implements
		DatePicker.OnDateChangedListener {

	private long maxDate = 0;
	private long minDate = 0;

	private int currentYear = 0, currentMonth = 0, currentDay = 0;

	private int minYear = 0, minMonth = 0, minDay = 0;

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);

	protected DatePicker datePicker;

	final Calendar calendar = Calendar.getInstance();
	int initYear = calendar.get(Calendar.YEAR);
	int initMonth = calendar.get(Calendar.MONTH);
	int initDay = calendar.get(Calendar.DAY_OF_MONTH);

	/**
	 * month is zero-based here, as DatePicker.init expects, while the callback reports a one-based
	 * month.
	 */
	public DateSelectDialog(Context context,
			DatePickerDialog.OnDateSetListener callBack, int year, int month, int day) {
		super(context);
		datePicker = new DatePicker(getContext());

		datePicker.init(year, month, day, this);
		setView(datePicker);

		this.setIcon(0);
		this.setTitle("请选择日期");
		this.setButton(AlertDialog.BUTTON_POSITIVE, "完成",
				new DateSetClickListener(this, callBack));
		this.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new CancelClickListener(this));

		initDateRange();
	}

	@SuppressLint("NewApi")
	private void initDateRange() {

		Calendar now = Calendar.getInstance();
		currentYear = now.get(Calendar.YEAR);
		currentMonth = now.get(Calendar.MONTH) + 1;
		currentDay = now.get(Calendar.DAY_OF_MONTH);

		minYear = 1900;
		minMonth = 1;
		minDay = 1;

		Date earliest = null;
		try {
			// SimpleDateFormat accepts the single-digit month and day, so this parses as the first
			// day of 1900. If parsing fails, minDate stays 0, the start of the epoch.
			earliest = dateFormat.parse(minYear + "-" + minMonth + "-" + minDay);
		} catch (ParseException e) {
			earliest = null;
			e.printStackTrace();
		}
		// The upper bound is the current time, so dates after now cannot be picked.
		maxDate = now.getTimeInMillis();
		if (earliest != null)
			minDate = earliest.getTime();

		datePicker.setMaxDate(maxDate);
		datePicker.setMinDate(minDate);
	}

	/**
	 * This is registered through init but is empty, so turning the picker has no effect until the
	 * confirm button is pressed.
	 */
	@Override
	public void onDateChanged(DatePicker picker, int year, int monthOfYear,
			int dayOfMonth) {
	}
}
