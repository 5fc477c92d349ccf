package com.obmelin.setmore.ui;

import android.text.InputFilter;
import android.text.Spanned;

/** A dial code field's filter: only digits, and a "+" at the start, can be typed. */
final class CountryCodeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c) || (c == '+' && dstart == 0 && kept.length() == 0 && i == start))
                kept.append(c);
        }
        return kept.length() == end - start ? null : kept;
    }
}
