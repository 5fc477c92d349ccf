/*
 * Reports an activity-module failure twice, to logcat through Sentry's logcat adapter and as a
 * Sentry message through SentryHelper.captureMessage, both keyed by the enum entry's feature tag.
 */
@file:JvmName("ActivityExceptionKt")

package com.nordevio.activity.exception

import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.android.core.SentryLogcatAdapter

internal fun SentryHelper.handleActivityExceptions(
    featureAndTitle: ActivityFeaturesAndTitles,
    exception: Exception? = null,
    customTags: Map<String, String> = emptyMap(),
    additionalInfo: Map<String, String> = emptyMap()
) {
    val message = "${featureAndTitle.featureTag} - ${featureAndTitle.titleValue}"
    
    // Logs the stack trace when an exception is given, otherwise the "tag - title" text.
    SentryLogcatAdapter.e(
        featureAndTitle.featureTag,
        exception?.stackTraceToString() ?: message
    )
    // Only the map's values are logged here, so the keys appear only in the Sentry report.
    SentryLogcatAdapter.e(
        featureAndTitle.featureTag,
        "Additional Info: ${additionalInfo.values}"
    )
    
    // The module tag is fixed to "activity" for every report.
    captureMessage(
        title = message,
        moduleTag = "activity",
        featureTag = featureAndTitle.featureTag,
        exception = exception,
        customTags = customTags,
        additionInfo = additionalInfo
    )
}
