/*
 * Adds a sign-up variant of SentryHelper reporting that always files under the onboarding module
 * tag. The file-level JvmName sets the name of the Java class that holds this extension.
 */
@file:JvmName("SentryHelperKt")

package com.nordevio.android_container_signupplugin.onboarding.data.utils

import com.nordevio.android_container_signupplugin.onboarding.data.sentry.SignUpSentryTags
import com.nordevio.androidcommons.helper.SentryHelper
import io.sentry.android.core.SentryLogcatAdapter

fun SentryHelper.captureMessageAsPerSignUpModule(
    title: String,
    exception: Exception? = null,
    featureTag: String = "",
    customTags: Map<String, String> = mapOf(),
    additionInfo: Map<String, String> = mapOf(),
) {
    // Writes the stack trace to logcat before reporting, and with no exception it still writes an
    // empty error line.
    SentryLogcatAdapter.e(SignUpSentryTags.SENTRY_SIGN_UP_MODULE, exception?.stackTraceToString() ?: "")
    captureMessage(
        title,
        SignUpSentryTags.SENTRY_SIGN_UP_MODULE,
        featureTag,
        exception,
        customTags,
        additionInfo,
    )
}
