/*
 * Writes the picked date into the page's birthday field as year-month-day with no padding, using
 * the month as received: year 1990, month 5, day 3 gives "1990-5-3".
 */
package com.lorvolin.yjy.account.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class PersonalInfoBirthdayPickerListener implements DatePickerDialog.OnDateSetListener
{
    PersonalInfoBirthdayPickerListener(final PersonalInfoPage page)
    {
        this.page = page;
    }

    final PersonalInfoPage page;

    @Override
    public void onDateSet(DatePicker view, int year, int month,
                          int day) {
        // DateSelectDialog hands the month over one-based
        page.birthdayView.setText(year + "-" + month + "-" + day);

    }
}
