package com.nordevio.contactmodule.domain.utils

import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.SentryLevel

/**
 * Reports a failure of the contact module to Sentry, under the module's name.
 */
fun SentryHelper.captureMessageAsPerContactModule(
    message: String,
    throwable: Throwable? = null,
    additionalContext: Map<String, String> = emptyMap(),
    scenarioName: String? = null
) {
    captureMessage(
        title = message,
        moduleTag = ContactSentry.Contact.value,
        exception = throwable as? Exception ?: throwable?.let { Exception(it) },
        additionInfo = additionalContext + listOfNotNull(scenarioName?.let { "scenarioName" to it }),
        sentryLevel = SentryLevel.ERROR
    )
}

/**
 * The same report, for callers that hand the helper in as the first argument.
 */
fun captureMessageAsPerContactModule(
    sentryHelper: SentryHelper,
    message: String,
    throwable: Throwable? = null,
    scenarioName: String? = null
) = sentryHelper.captureMessageAsPerContactModule(message, throwable, scenarioName = scenarioName)
