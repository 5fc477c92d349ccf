/*
 * Limits a cost field to at most ten characters before any decimal point and two digits after one.
 * Each edit is checked using the current length plus its net change (inserted minus replaced
 * characters). Returning source accepts the edit, and "" rejects it.
 */
package com.obmelin.setmore.ui;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.Spanned;

final class CostInputFilter implements InputFilter {
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String text = dest.toString();
		int count = end - start - (dend - dstart);
		if (text.contains(".")) {
			int decimalIndex = text.indexOf(".");
			// At most two digits after the decimal point
			if (text.length() + count <= decimalIndex + 3) {
				return source;
			}
			return "";
		} else if (text.length() == 10 && ".".contentEquals(source)) {
			return source;
		}
		int pointIndex = TextUtils.indexOf(source, '.', start, end);
		if (pointIndex >= 0) {
			if (text.length() + count - (end - pointIndex) <= 10 && end - pointIndex <= 3) {
				return source;
			}
			return "";
		}
		if (text.length() + count <= 10) {
			return source;
		}
		return "";
	}
}
