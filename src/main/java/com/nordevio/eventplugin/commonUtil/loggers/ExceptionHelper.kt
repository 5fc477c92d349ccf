/*
 * Sends event-widget failures to logcat and Sentry through SentryHelper.
 * createSentryExceptionHandler returns a coroutine handler that reads an optional ExceptionInfo
 * from the failing coroutine's context. Exception instances go to handleEventWidgetExceptions,
 * which runs the after-effect and captures an error-level message. Other Throwables are logged and
 * added as a breadcrumb.
 */
package com.nordevio.eventplugin.commonUtil.loggers

import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object ExceptionHelper {

    /**
     * With no ExceptionInfo, the title becomes "null - Unknown exception from event widget",
     * because the string template prints a null feature tag as the word null.
     */
    fun SentryHelper.handleEventWidgetExceptions(exception: Exception, classTag: String, exceptionInfo: ExceptionInfo?) {
        SentryLogcatAdapter.e(classTag, exception.stackTraceToString())
        exceptionInfo?.exceptionAfterEffects?.invoke(exception.stackTraceToString())

        captureMessage(
            title = "${exceptionInfo?.featureTag} - ${exceptionInfo?.title?.stringValue ?: EventExceptionTitles.UnknownFromEventWidget.stringValue}",
            moduleTag = "event_widget",
            featureTag = exceptionInfo?.featureTag ?: "",
            exception = exception,
            customTags = exceptionInfo?.customTags ?: emptyMap(),
            additionInfo = exceptionInfo?.additionalInfo ?: emptyMap(),
            sentryLevel = SentryLevel.ERROR
        )
    }


    fun createSentryExceptionHandler(classTag: String): CoroutineExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                val exceptionInfo = context[ExceptionInfo]

                if (exception is Exception) {
                    SentryHelper.handleEventWidgetExceptions(exception, classTag, exceptionInfo)
                } else {
                    // Unlike the Exception path, which passes the raw stack trace, the
                    // after-effect here receives the message with the classTag prefix.
                    val exceptionMessage = "exception at $classTag :: ${exception.stackTraceToString()}"
                    exceptionInfo?.exceptionAfterEffects?.invoke(exceptionMessage)
                    SentryHelper.addBreadcrumbWithCategory(exceptionMessage, icon = SentryHelper.IconEnum.ERROR)
                    SentryLogcatAdapter.e(classTag, exceptionMessage)
                }
            }
        }
}
