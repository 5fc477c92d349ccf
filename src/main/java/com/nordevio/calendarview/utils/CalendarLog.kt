package com.nordevio.calendarview.utils

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Utility class used to log
 */

object CalendarLog {
    /**
     * Off by default, so every method below stays silent until this is set to true.
     */
    var isShowLog = false
    fun infoLog(lActivityName: String?, lMessage: String?) {
        // A null message is dropped instead of passed to Log, even when logging is on.
        if (isShowLog && lMessage != null) {
            Log.i(lActivityName, lMessage)
        }
    }

    fun errorLog(lActivityName: String?, lMessage: String?, lException: Exception?) {
        // Errors and warnings go through SentryLogcatAdapter instead of plain Log. Info, debug and
        // verbose stay on Log.
        if (isShowLog && lMessage != null) {
            SentryLogcatAdapter.e(lActivityName, lMessage, lException)
        }
    }

    fun errorLog(lActivityName: String?, lMessage: String?) {
        if (isShowLog && lMessage != null) {
            SentryLogcatAdapter.e(lActivityName, lMessage)
        }
    }

    fun debugLog(lActivityName: String?, lMessage: String?) {
        if (isShowLog && lMessage != null) {
            Log.d(lActivityName, lMessage)
        }
    }

    fun warningLog(lActivityName: String?, lMessage: String?) {
        if (isShowLog && lMessage != null) {
            SentryLogcatAdapter.w(lActivityName, lMessage)
        }
    }

    /**
     * log complete information such as view creation complete information, flow information
     *
     * @param lActivityName - activity name on which log is generated
     * @param lMessage - message to log
     */
    fun verboseLog(lActivityName: String?, lMessage: String?) {
        if (isShowLog && lMessage != null) {
            Log.v(lActivityName, lMessage)
        }
    }
}
