package com.nordevio.paymentplugin.utils

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Logging of the payment plug-in. Silent until the host turns it on through showLogs.
 */
object PaymentLog {
    private var isShowLog = false

    fun showLogs(show: Boolean) {
        isShowLog = show
    }

    fun debugLog(tag: String, message: String) {
        if (isShowLog) Log.d(tag, message)
    }

    fun errorLog(tag: String, message: String, throwable: Throwable? = null) {
        if (isShowLog) SentryLogcatAdapter.e(tag, message, throwable)
    }
}
