/*
 * Builds a Sentry session snapshot from `SessionAppPreferences` each time it is called, and
 * `updateUserInfo` passes that snapshot to `SentryHelper`. Nothing is cached, so values changed
 * after a call reach Sentry only on the next call.
 */
package com.nordevio.container.presentation.utils

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryAppInfo
import com.nordevio.androidcommons.helper.SentryConfig
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.helper.SentrySessionInfo
import com.nordevio.androidcommons.helper.UserInfo

object SentryUtils {
    fun getSentryInfo(): SentrySessionInfo {
        val isUserLogin = SessionAppPreferences.isLogin

        // A logged-out session sends empty user, email and account ids but still reports the
        // scheduling add-on flag. Missing preference values become empty strings, never null.
        val userInfo =
            if (isUserLogin) {
                UserInfo(SessionAppPreferences.userId ?: "", SessionAppPreferences.userEmail ?: "", SessionAppPreferences.accountId ?: "", "", SessionAppPreferences.isSchedulingAddonUser)
            } else {
                UserInfo("", "", "", "", SessionAppPreferences.isSchedulingAddonUser)
            }
        val additionalInfo: MutableMap<String, String> = mutableMapOf()
        // The flags are stored as "true" or "false" strings, because the map holds only strings.
        additionalInfo["isHipaaCompliant"] = SessionAppPreferences.isHipaaCompliant.toString()
        additionalInfo["is_multi_location_enabled"] = SessionAppPreferences.hasMultiLocationAccount.toString()

        return SentrySessionInfo(
            config = SentryConfig("https://YOUR_SENTRY_KEY@YOUR-SENTRY-ORG.ingest.us.sentry.io/YOUR_SENTRY_PROJECT", 1.0),
            userInfo = userInfo,
            appInfo =
            SentryAppInfo(
                brandId = SessionAppPreferences.brand ?: "",
                versionId = "5801",
                versionName = "5.42.5801.20260313",
                addOnFromBrandId = if (SessionAppPreferences.isSchedulingAddonUser) SessionAppPreferences.addOnBrand else "",
                brandName = "Bookwell"
            ),
            additionalInfo = additionalInfo
        )
    }

    /**
     * Call this again after login, logout or account changes so that Sentry's user info matches
     * the session.
     */
    fun updateUserInfo() {
        SentryHelper.updateUserInfo(getSentryInfo())
    }
}
