package com.obmelin.setmore.util;

import android.util.Log;

/**
 * Log helpers that the legacy classes call with their class name as the tag.
 */
public class LogCat {

	public static void infoLog(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void verboseLog(String tag, String message) {
		Log.v(tag, String.valueOf(message));
	}

	public static void warningLog(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void errorLog(String tag, String message, Throwable error) {
		Log.e(tag, String.valueOf(message), error);
	}
}
