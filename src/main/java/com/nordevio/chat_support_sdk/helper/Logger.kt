/*
 * Wraps android.util.Log so each tag is the SDK prefix followed by the caller's name; for example,
 * ApiHelper's "createContact url" logs under the tag "Chat Support SDK : createContact url".
 */
package com.nordevio.chat_support_sdk.helper

import android.util.Log

object Logger {

    val TAG = "Chat Support SDK : "

    fun info(pActivityName: String, pLogMessage: String) {
        Log.i(TAG + pActivityName, pLogMessage)
    }

    fun debug(pActivityName: String, pLogMessage: String) {
        Log.d(TAG + pActivityName, pLogMessage)
    }

    fun error(pActivityName: String, pLogMessage: String) {
        Log.e(TAG + pActivityName, pLogMessage)
    }

    /**
     * This overload passes the exception to Log.e, so its stack trace is logged as well.
     */
    fun error(pActivityName: String, pLogMessage: String, pLogException: Exception) {
        Log.e(TAG + pActivityName, pLogMessage, pLogException)
    }
}
