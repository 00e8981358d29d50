/*
 * Confirm button of DateSelectDialog: reads the picker and reports the year, a one-based month and
 * the day to the caller's OnDateSetListener.
 */
package com.lorvolin.yjy.view.widget.base;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DateSetClickListener implements DialogInterface.OnClickListener {

	final DateSelectDialog owner;
	private final DatePickerDialog.OnDateSetListener callBack;

	DateSetClickListener(final DateSelectDialog owner,
			final DatePickerDialog.OnDateSetListener callBack) {
		this.owner = owner;
		this.callBack = callBack;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Clearing focus first commits any value still being typed into the picker before it is
		// read.
		owner.datePicker.clearFocus();
		callBack.onDateSet(owner.datePicker, owner.datePicker.getYear(),
				owner.datePicker.getMonth() + 1,
				owner.datePicker.getDayOfMonth());
	}
}
