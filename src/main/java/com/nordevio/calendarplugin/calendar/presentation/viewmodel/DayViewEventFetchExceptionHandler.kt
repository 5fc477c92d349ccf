/*
 * Coroutine exception handler for day-view event fetching. It is placed in a coroutine context
 * under the given handler key and reports failures to Sentry with a fixed message and tag.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Custom exception handler for the dayView event fetching.
 */

internal class DayViewEventFetchExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Handles the given exception based on its type.
     */

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only Exception subclasses are reported; Errors and other Throwables are ignored by this
        // handler.
        if (exception is Exception) {
            SentryHelper.captureMessageForCalendar("DayView - Event fetch failed", "calendar_view_model", exception)
        }
    }
}
