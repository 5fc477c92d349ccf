/*
 * Reports a scheduling-commons problem through SentryHelper under the module tag, with a title
 * built from the feature tag and the title value. When an exception is given, its stack trace is
 * logged and it is captured at ERROR level. Without one, the title is logged at info level and
 * captured at WARNING.
 */
@file:JvmName("SCSentryUtilsKt")

package com.nordevio.schedulingcommons.util

import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles

import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter

public fun SentryHelper.handleSchedulingCommonsExceptions(
    featureAndTitle: SchedulingCommonsFeaturesAndTitles,
    exception: Exception? = null,
    customTags: Map<String, String?> = emptyMap(),
    additionalInfo: Map<String, String> = emptyMap(),
) {

    // For example, feature tag "X" and title "Y" give "X - Y". In both branches, null custom-tag
    // values are sent as empty strings.
    val message = "${featureAndTitle.featureTag} - ${featureAndTitle.titleValue}"

    if (exception != null) {
        SentryLogcatAdapter.e(featureAndTitle.featureTag, exception.stackTraceToString())
        this.captureMessage(
            title = message,
            moduleTag = SCConstants.SC_SENTRY_CONST,
            featureTag = featureAndTitle.featureTag,
            exception = exception,
            customTags = customTags.mapValues { it.value.orEmpty() },
            additionInfo = additionalInfo,
            sentryLevel = SentryLevel.ERROR,
        )
    } else {
        Log.i(featureAndTitle.featureTag, message)
        this.captureMessage(
            title = message,
            moduleTag = SCConstants.SC_SENTRY_CONST,
            featureTag = featureAndTitle.featureTag,
            customTags = customTags.mapValues { it.value.orEmpty() },
            additionInfo = additionalInfo,
            sentryLevel = SentryLevel.WARNING,
        )
    }
}
