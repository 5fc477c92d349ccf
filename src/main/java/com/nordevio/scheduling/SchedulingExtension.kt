/*
 * Adds a SentryHelper extension that reports messages with the scheduling module tag fixed.
 */
package com.nordevio.scheduling

import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.SentryLevel

/**
 * Helper function to capture message to Sentry for Scheduling module
 */
fun SentryHelper.captureMessageForContainerScheduling(
    message: String,
    featureTag: String,
    exception: Exception? = null,
    additionInfo: Map<String, String> = emptyMap(),
    customTag: Map<String, String> = emptyMap(),
    sentryLevel: SentryLevel = SentryLevel.ERROR
) {
    // Passes message as the title and customTag as customTags, and always sets
    // SentryMessages.MODULE as the module tag, with ERROR as the default level.
    this.captureMessage(
        title = message,
        moduleTag = SentryMessages.MODULE,
        featureTag = featureTag,
        exception = exception,
        customTags = customTag,
        additionInfo = additionInfo,
        sentryLevel = sentryLevel
    )
}
