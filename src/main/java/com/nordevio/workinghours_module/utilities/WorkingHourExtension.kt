/*
 * Helpers that send working-hours reports to Sentry, launch coroutines whose uncaught exceptions
 * reach Sentry, and turn epoch millis into dates. The launcher adds an ExceptionInfo to the
 * coroutine context, and the handler reads it back to build the report.
 */
package com.nordevio.workinghours_module.utilities

import com.nordevio.androidcommons.helper.SentryHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

fun SentryHelper.captureMessageAsPerWorkingHoursModule(
    title: String,
    exception: Exception? = null,
    featureTag: String = "",
    customTags: Map<String, String> = emptyMap(),
    additionInfo: Map<String, String> = emptyMap(),
) = captureMessage(
    title,
    "WorkingHours",
    featureTag,
    exception,
    customTags,
    additionInfo
)

fun CoroutineScope.launchWithExceptionHandler(
    exceptionInfo: ExceptionInfo,
    onCompletion: () -> Unit = {},
    block: suspend CoroutineScope.() -> Unit
) {
    // The ExceptionInfo in the context supplies the handler's title and tags. invokeOnCompletion
    // runs on success, cancellation or failure.
    launch(sentryExceptionHandler() + exceptionInfo) {
        block()
    }.invokeOnCompletion { onCompletion() }
}

/**
 * For example, 0L gives 1970-01-01 in UTC but 1969-12-31 in America/New_York.
 */
fun Long.getDateFromMillis(zoneId: ZoneId): LocalDate =
    Instant.ofEpochMilli(this).atZone(zoneId).toLocalDate()

// Reports uncaught exceptions to Sentry, using the ExceptionInfo found in the coroutine context.
private fun sentryExceptionHandler() =
    CoroutineExceptionHandler { context, throwable ->
        val exceptionInfo = context[ExceptionInfo.Key]
        // Throwables that are not Exception, such as Errors, are not reported. Without an
        // ExceptionInfo, the report uses a generic title and empty tags.
        if (throwable is Exception) {
            val title = exceptionInfo?.title
                ?: "WorkingHoursViewModel - Unknown exception from working hours"
            val featureTag = exceptionInfo?.featureTag ?: ""
            val customTags = exceptionInfo?.customTags ?: emptyMap()
            val additionalInfo = exceptionInfo?.additionalInfo ?: emptyMap()
            SentryHelper.captureMessageAsPerWorkingHoursModule(
                title, throwable, featureTag, customTags, additionalInfo
            )
        }
    }
