package com.obmelin.setmore.helper;

import android.text.Html;

/**
 * Text helpers of the legacy screens.
 */
public class AccountPrompt {

	/**
	 * The text with its HTML markup shown as styling.
	 */
	public static CharSequence formatText(String text) {
		return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
	}
}
