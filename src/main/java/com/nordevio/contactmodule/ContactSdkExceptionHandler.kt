/*
 * Reports uncaught coroutine failures for the contact SDK: as a context element registered under
 * the given key, it sends Exceptions to Sentry and writes every Throwable's stack trace to logcat,
 * tagged with the SDK's TAG.
 */
package com.nordevio.contactmodule

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ContactSdkExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val sdk: ContactSdk
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Throwables that are not Exceptions skip Sentry capture but are still logged below.
        if (exception is Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                "Contact SDK - Contact sdk coroutine handler failed",
                exception
            )
        }
        SentryLogcatAdapter.e(sdk.TAG, "exception at ${sdk.TAG} :: " + exception.stackTraceToString())
    }
}
