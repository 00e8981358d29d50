/*
 * Stores the chosen index on the page and shows the first gender label for index 0 and the second
 * for any other index, then cancels the dialog.
 */
package com.lorvolin.yjy.account.ui;

import android.content.DialogInterface;

class PersonalInfoGenderDialogListener implements DialogInterface.OnClickListener
{
    PersonalInfoGenderDialogListener(final PersonalInfoPage page){ this.page = page; }

    final PersonalInfoPage page;

    @Override
    public void onClick(DialogInterface dialog, int index) {
        page.genderIndex = index;
        if (page.genderIndex == 0) {
            page.genderView.setText("男");
        } else {
            page.genderView.setText("女");
        }

        dialog.cancel();
    }

}
