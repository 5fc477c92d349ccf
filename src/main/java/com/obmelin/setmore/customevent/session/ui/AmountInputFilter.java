/*
 * Builds the text an edit would leave in the field and refuses the edit when that text is not an
 * amount.
 */
package com.obmelin.setmore.customevent.session.ui;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/** Lets an amount field hold only an amount: digits with at most two decimals ("12", "12.5", "12.50"). */
public class AmountInputFilter implements InputFilter {

    public static final AmountInputFilter INSTANCE = new AmountInputFilter();

    /**
     * Also matches "" and ".", so the field can be cleared or begin with a point.
     */
    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The would-be text: dest before dstart, the inserted source range, then dest after dend.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        // null keeps the edit and "" drops it; e.g. typing "5" after "12.50" gives "12.505", which
        // is refused.
        return AMOUNT.matcher(result).matches() ? null : "";
    }
}
