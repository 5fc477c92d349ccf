package com.nordevio.contactmodule.domain.utils

import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.SentryLevel

/**
 * Reports a failure of the contact module to Sentry, under the module's name.
 */
fun SentryHelper.captureMessageAsPerContactModule(
    message: String,
    throwable: Throwable? = null,
    additionalContext: Map<String, String> = emptyMap()
) {
    captureMessage(
        title = message,
        moduleTag = ContactSentry.Contact.value,
        exception = throwable as? Exception ?: throwable?.let { Exception(it) },
        additionInfo = additionalContext,
        sentryLevel = SentryLevel.ERROR
    )
}
