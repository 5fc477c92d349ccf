package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Custom exception handler for the ViewModel.
 *
 * @param key The key for the exception handler.
 */
internal class ViewModelExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Handles the given exception based on its type.
     */

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only Exception subclasses are reported; an Error such as OutOfMemoryError skips
        // reporting but still reaches the stack trace below.
        if (exception is Exception) {
            SentryHelper.captureMessageForCalendar(
                "ViewModel - Something went wrong",
                "calendar_view_model",
                exception
            )
        }
        // Printed for every Throwable, reported or not.
        exception.printStackTrace()
    }
}
