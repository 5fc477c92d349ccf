/*
 * Builds a coroutine exception handler that reports failures and reads optional metadata from a
 * SchedulingCommonsExceptionInfo element placed in the same coroutine context. An Exception goes
 * to handleSchedulingCommonsExceptions. Any other Throwable, such as an Error, is logged here
 * under classTag, and classTag is used only on that path.
 */
package com.nordevio.schedulingcommons.util

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsExceptionInfo
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

object SCSentryUtils {
    fun createSentryExceptionHandler(classTag: String): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // This is null when the coroutine was started without the element. Each use below
                // then falls back to the unknown feature title or to empty maps.
                val schedulingCommonsExceptionInfo = context[SchedulingCommonsExceptionInfo.Key]
                if (exception is Exception) {
                    SentryHelper.handleSchedulingCommonsExceptions(
                        featureAndTitle = schedulingCommonsExceptionInfo?.featuresAndTitles ?:
                        SchedulingCommonsFeaturesAndTitles.UnknownFromSchedulingCommons,
                        exception = exception,
                        customTags = schedulingCommonsExceptionInfo?.customTags.orEmpty(),
                        additionalInfo = schedulingCommonsExceptionInfo?.additionalInfo.orEmpty(),
                    )
                } else {
                    // A throwable that is not an Exception skips Sentry capture. Its stack-trace
                    // message goes to the optional after-effect callback, is added as a breadcrumb
                    // and is written to logcat at error level.
                    exception.stackTraceToString().apply {
                        val message = "exception at $classTag :: $this"
                        schedulingCommonsExceptionInfo?.exceptionAfterEffects?.invoke(message)
                        SentryHelper.addBreadcrumbWithCategory(message)
                        SentryLogcatAdapter.e(classTag, message)
                    }
                }
            }
        }
    }
}
