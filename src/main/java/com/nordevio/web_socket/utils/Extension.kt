/*
 * Small helpers for the socket code: a check on whether this process is in the foreground, and a
 * Sentry extension that logs the stack trace to logcat before reporting.
 */
package com.nordevio.web_socket.utils

import android.app.ActivityManager
import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter

fun checkIsAppForeground(): Boolean{
    val appProcessInfo = ActivityManager.RunningAppProcessInfo()
    // This fills the passed object with the state of the calling process. A visible process also
    // counts as foreground.
    ActivityManager.getMyMemoryState(appProcessInfo)
    return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
}
fun SentryHelper.captureMessageForWebSocket(
    message: String,
    featureTag: String,
    exception: Exception? = null,
    additionInfo: Map<String, String> = emptyMap(),
    customTag: Map<String, String> = emptyMap(),
    sentryLevel: SentryLevel = SentryLevel.ERROR
) {
    // With no exception, an empty line is written under the module tag.
    SentryLogcatAdapter.e(Constants.MODULE, exception?.stackTraceToString() ?: "")
    captureMessage(message, Constants.MODULE, featureTag, exception, customTag, additionInfo, sentryLevel)
}
