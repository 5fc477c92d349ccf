/*
 * Logs any throwable under the "Exception" tag with its message and stack trace, and does not
 * rethrow it.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log

internal object PremiumDatastoreErrorHandler {

    internal fun handle(e: Throwable) {
        Log.e("Exception", "at CalendarViewViewModel: " + e.message, e)
    }
}
