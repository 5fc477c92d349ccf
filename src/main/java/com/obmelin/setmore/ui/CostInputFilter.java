package com.obmelin.setmore.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the cost at 10 characters before the point and 2 after. It checks the whole current text,
 * not where the cursor is.
 */
final class CostInputFilter implements InputFilter {
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = dest.toString();
		if (text.contains(".")) {
			int decimalIndex = text.indexOf(".");
			// At most two digits after the decimal point
			if (text.length() <= decimalIndex + 2) {
				return source;
			}
			return "";
		} else if (text.length() == 10 && source.equals(".")) {
			return source;
		}
		if (text.length() <= 9) {
			return source;
		}
		return "";
	}
}
