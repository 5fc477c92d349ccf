/*
 * Pushes the current session's user details into Firebase Crashlytics so crash reports carry them.
 * The user id is set both as the Crashlytics user id and as a custom key, and the email is masked
 * before it is attached. The add-on brand is recorded only for scheduling add-on users.
 */
package com.nordevio.container.data.crashlytics

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.container.presentation.helper.Helper
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashlyticsHelper {

    private const val USER_ID = "USER_ID"
    private const val EMAIL = "EMAIL"
    private const val APP_VERSION = "APPVERSION"
    private const val ACCOUNT_ID = "ACCOUNT_ID"
    private const val BRAND = "BRAND"
    private const val IS_SCHEDULING_ADDON_USER = "isAddOnUser"
    private const val ADDON_BRAND = "addOnFromBrand"

    /**
     * Each call overwrites the keys with the current preference values, turning nulls into empty
     * strings. It returns the Crashlytics instance because of apply.
     */
    fun logUserInfo() = FirebaseCrashlytics.getInstance().apply {
        val sessionAppPreferences = SessionAppPreferences
        setUserId(sessionAppPreferences.userId.orEmpty())
        setCustomKey(USER_ID, sessionAppPreferences.userId.orEmpty())
        setCustomKey(EMAIL, Helper.maskEmail(sessionAppPreferences.userEmail.orEmpty()))
        setCustomKey(APP_VERSION, "5.42.5801.20260313")
        setCustomKey(ACCOUNT_ID, sessionAppPreferences.accountId.orEmpty())
        setCustomKey(BRAND, sessionAppPreferences.brand.orEmpty())
        setCustomKey(IS_SCHEDULING_ADDON_USER, if (sessionAppPreferences.isSchedulingAddonUser) "yes" else "no")
        // For users who are not add-on users this key is not set at all, rather than being set to
        // an empty value.
        if (sessionAppPreferences.isSchedulingAddonUser) {
            setCustomKey(ADDON_BRAND, sessionAppPreferences.addOnBrand.orEmpty())
        }
    }
}
