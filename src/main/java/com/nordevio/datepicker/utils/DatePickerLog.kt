/*
 * Sends only error-level messages to output, through the Sentry logcat adapter, with or without an
 * exception; the debug, verbose, info and warning methods drop their arguments.
 */
package com.nordevio.datepicker.utils

import io.sentry.android.core.SentryLogcatAdapter

object DatePickerLog {

    // Debug, verbose, info and warning logs are no-ops.
    fun debugLog(lActivityName: String?, lMessage: String) {
    }

    fun verboseLog(lActivityName: String?, lMessage: String) {
    }

    fun infoLog(lActivityName: String?, lMessage: String) {
    }

    fun warningLog(lActivityName: String?, lMessage: String) {
    }

    /**
     * Tag, message and exception are passed straight to the adapter and may all be null.
     */
    fun errorLog(lActivityName: String?, lMessage: String?, lException: Exception?) {
        SentryLogcatAdapter.e(lActivityName, lMessage, lException)
    }

    fun errorLog(lActivityName: String?, lMessage: String) {
        SentryLogcatAdapter.e(lActivityName, lMessage)
    }


}
