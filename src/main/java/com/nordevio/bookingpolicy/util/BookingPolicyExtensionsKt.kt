/*
 * Reports a booking policy exception. It logs the stack trace at info level under the caller's
 * tag, then sends a Sentry message at ERROR level titled "featureTag - title" under the
 * BookingPolicy module tag.
 */
package com.nordevio.bookingpolicy.util

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.bookingpolicy.util.loggers.ExceptionInfo
import io.sentry.SentryLevel

fun SentryHelper.handleBookingPolicyExceptions(exceptionInfo: ExceptionInfo, exception: Exception, classTag: String) {
    Log.i(classTag, exception.stackTraceToString())
    captureMessage(
        title = "${exceptionInfo.featureTag} - ${exceptionInfo.title.stringValue}",
        moduleTag = "BookingPolicy",
        featureTag = exceptionInfo.featureTag,
        exception = exception,
        sentryLevel = SentryLevel.ERROR
    )
}
