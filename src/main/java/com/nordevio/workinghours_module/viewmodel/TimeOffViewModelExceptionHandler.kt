/*
 * Reports uncaught coroutine failures from TimeOffViewModel to Sentry under the TIME_OFF tag.
 */
package com.nordevio.workinghours_module.viewmodel

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.workinghours_module.utilities.WorkingHoursTags
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class TimeOffViewModelExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {

        // Only the message goes into a new Exception, so the report carries neither the original
        // exception type nor its stack trace.
        SentryHelper.captureMessageAsPerWorkingHoursModule(
            "TimeOffViewModel - Failed to handle coroutineHandler",
            Exception(exception.message),
            WorkingHoursTags.TIME_OFF
        )
        exception.stackTrace
    }

}
