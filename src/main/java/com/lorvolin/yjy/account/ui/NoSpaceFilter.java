/*
 * Strips spaces and newlines from typed or pasted text; returning null keeps the input unchanged,
 * so "a b" becomes "ab" while "ab" passes as is.
 */
package com.lorvolin.yjy.account.ui;

import android.text.InputFilter;
import android.text.Spanned;

class NoSpaceFilter implements InputFilter {
    final RegisterPage page;

    NoSpaceFilter(RegisterPage page) {
        this.page = page;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String filtered = source.subSequence(start, end).toString().replaceAll("\n", "").replaceAll(" ", "");
        return filtered.length() == end - start ? null : filtered;
    }
}
