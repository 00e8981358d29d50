/*
 * Strips newline characters from text entered into the page's shared nickname and signature
 * editor.
 */
package com.lorvolin.yjy.account.ui;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class NewlineFilter implements InputFilter {
    NewlineFilter(PersonalInfoPage page) {
        this.page = page;
    }

    final PersonalInfoPage page;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        String regex = "\n";
        Pattern p = Pattern.compile(regex);
        String filtered = p.matcher(source.subSequence(start, end).toString()).replaceAll("");
        // Null tells Android to accept the input as is when no newline was removed; otherwise the
        // shorter, newline-free text replaces it.
        return filtered.length() == end - start ? null : filtered;
    }

}
