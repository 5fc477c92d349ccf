package com.nordevio.android.session

import com.nordevio.androidcommons.helper.SentryHelper

import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter

/** Capture a message with the Session module tag and the given feature tag. */
fun SentryHelper.captureMessageForSession(
    message: String,
    featureTag: String,
    exception: Exception? = null,
    additionInfo: Map<String, String> = emptyMap(),
    sentryLevel: SentryLevel = SentryLevel.ERROR
) {
    // Without an exception this is an empty string, so an error line is still written to Logcat.
    val stringError = exception?.stackTraceToString() ?: ""
    SentryLogcatAdapter.e("Session", stringError)
    // The module tag is always "Session". additionInfo is passed on as properties.
    captureMessage(message, "Session", featureTag, exception, additionInfo = additionInfo, sentryLevel = sentryLevel)
}
