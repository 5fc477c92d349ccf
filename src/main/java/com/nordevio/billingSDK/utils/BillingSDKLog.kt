package com.nordevio.billingSDK.utils

import android.util.Log
import io.sentry.android.core.SentryLogcatAdapter

/**
 * The billing SDK's log: errors go to logcat and Sentry, info to logcat.
 */
object BillingSDKLog {

    fun infoLog(tag: String?, message: String?) {
        if (message != null) Log.i(tag, message)
    }

    fun errorLog(tag: String?, message: String?) {
        if (message != null) SentryLogcatAdapter.e(tag, message)
    }
}
