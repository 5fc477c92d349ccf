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

/**
 * A coroutine exception handler that reports a failure with the ExceptionInfo of the failing
 * coroutine's context (its title, feature tag and additional info).
 */
fun createSentryExceptionHandler(classTag: String): kotlinx.coroutines.CoroutineExceptionHandler =
    kotlinx.coroutines.CoroutineExceptionHandler { context, throwable ->
        val info = context[ExceptionInfo]
        errorLog(classTag, throwable.message.orEmpty())
        SentryHelper.captureMessage(
            title = info?.title ?: classTag,
            moduleTag = ContactSentry.Contact.value,
            featureTag = info?.featureTag.orEmpty(),
            exception = throwable as? Exception ?: Exception(throwable),
            customTags = info?.customTags.orEmpty(),
            additionInfo = info?.additionalInfo.orEmpty(),
            sentryLevel = SentryLevel.ERROR
        )
    }
