/*
 * Writes the date picked in a date dialog into the registration form's birthday field as
 * dash-separated text.
 */
package com.lorvolin.yjy.account.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

	final RegisterPage form;

	BirthdayPickerListener(RegisterPage page) {
		form = page;
 	}

	/**
	 * 显示所选的生日
	 */
	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		// Numbers are joined without padding, so 1990, 5, 7 becomes "1990-5-7"; RegisterTask later
		// sends this text as the birth date.
		form.birthdayText.setText(year + "-" + month + "-"+ day);
	}
}
