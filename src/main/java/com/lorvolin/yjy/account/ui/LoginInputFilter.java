package com.lorvolin.yjy.account.ui;

import android.text.InputFilter;
import android.text.Spanned;

class LoginInputFilter implements InputFilter {
    final LoginPage page;

    LoginInputFilter(LoginPage page) {
        this.page = page;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This removes every line break and space, so typed or pasted values stay on one line with
        // no blanks; text without them is kept as typed (null), with the keyboard's spans.
        String filtered = source.subSequence(start, end).toString().replaceAll("\n","").replaceAll(" ", "");
        return filtered.length() == end - start ? null : filtered;
    }
}
