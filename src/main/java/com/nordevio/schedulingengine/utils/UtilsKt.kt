/*
 * Adds a scheduling-engine variant of SentryHelper's message capture. It first writes the
 * exception's stack trace to logcat, then forwards all arguments to captureMessage under a fixed
 * module tag.
 */
package com.nordevio.schedulingengine.utils

import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter

internal fun SentryHelper.captureMessageForSE(
    message: String,
    featureTag: String,
    exception: Exception? = null,
    additionInfo: Map<String, String> = emptyMap(),
    customTag: Map<String, String> = emptyMap(),
    sentryLevel: SentryLevel = SentryLevel.ERROR,
) {
    // With no exception the trace is an empty string, yet logcat still gets an error-level entry
    // whatever sentryLevel is.
    val trace = exception?.stackTraceToString() ?: ""
    SentryLogcatAdapter.e("SchedulingEngine", trace)
    captureMessage(
        title = message,
        moduleTag = "SchedulingEngine",
        featureTag = featureTag,
        exception = exception,
        customTags = customTag,
        additionInfo = additionInfo,
        sentryLevel = sentryLevel,
    )
}
