/*
 * Reports failures from the coroutines it is installed in. It works as the context's exception
 * handler because it registers under CoroutineExceptionHandler.Key, which is where coroutines look
 * for a handler.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class DayViewExceptionHandler(coroutineExceptionHandlerKey: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(coroutineExceptionHandlerKey), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only Exception subclasses are reported; a Throwable that is not an Exception matches no
        // branch, so nothing is reported for it.
        when (exception) {
            is Exception -> {
                SentryHelper.captureMessageForCalendar(
                    "DayView - Event fetch failed",
                    "calendar_view_model",
                    exception
                )
            }
        }
    }
}
