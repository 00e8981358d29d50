/*
 * Input filter that strips newlines and spaces from text typed or pasted into the phone field.
 */
package com.lorvolin.yjy.account.ui;

import android.text.InputFilter;
import android.text.Spanned;

class PhoneInputFilter implements InputFilter   {

	final PhoneRegisterPage page;

	 PhoneInputFilter(PhoneRegisterPage page) {
		this.page = page;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
		String filtered = source.subSequence(start, end).toString().replaceAll("\n", "").replaceAll(" ","");
		// Returning null keeps the input as typed; pasting "138 0000" (8 characters) leaves 7, so
		// the stripped string replaces it.
		return filtered.length() == end - start ? null : filtered;
	}
}
