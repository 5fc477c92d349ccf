/*
 * Reports to Sentry through SentryHelper.captureMessage with the module argument always fixed to
 * MoreSentryConstants.SENTRY_SETTINGS_MODULE; other arguments pass through, defaulting to empty.
 */
package com.nordevio.more.utils

import com.nordevio.androidcommons.helper.SentryHelper

fun SentryHelper.captureMessageForMoreModule(
    title: String,
    exception: Exception? = null,
    featureTag: String = "",
    customTags: Map<String, String> = emptyMap(),
    additionInfo: Map<String, String> = emptyMap(),
) {
    captureMessage(
        title,
        MoreSentryConstants.SENTRY_SETTINGS_MODULE,
        featureTag,
        exception,
        customTags,
        additionInfo
    )
}
