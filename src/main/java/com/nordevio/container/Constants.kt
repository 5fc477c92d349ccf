/*
 * Holds sign-up, messaging and staff-contact endpoints along with fixed sign-up, permission and
 * request-code values; the three endpoint values are picked once, when the object is first loaded,
 * by comparing flavour.Constants.APP_MODE with AppMode.LIVE.
 */
package com.nordevio.container

import com.nordevio.androidcommons.enums.AppMode

object Constants {
    const val GOOGLE = "google"
    const val FACEBOOK = "facebook"

    /**
     * This is a plain val, not a const val, because the if expression is evaluated at runtime;
     * every mode other than LIVE gets the second branch.
     */
    val SIGNUP_BASE_URL = if (flavour.Constants.APP_MODE == AppMode.LIVE) {
        "https://signup.vendor.example"
    } else {
        "https://signup.staging.vendor.example"
    }

    val FCM_BASE_URL = if (flavour.Constants.APP_MODE == AppMode.LIVE) {
        "https://schedule.vendor.example"
    } else {
        "https://dev.vendor-info.example"
    }

    const val SIGNUP_SOURCE = "Android"
    const val HASH_KEY = "HASH_KEY_PLACEHOLDER"
    const val RESET_PASSWORD_BASE_URL = "https://portal.example/signup/request/"

    const val IS_MULTI_LOCATION_ENABLED = "is_multi_location_enabled"

    val CONTACT_STAFF_URL = if (flavour.Constants.APP_MODE == AppMode.LIVE) {
        "https://api.company.example"
    } else {
        "https://api.staging.company.example"
    }

    const val SCHEDULING_ADMIN_PERMISSION = "awapis.support.schedulingservice.account.manage"
    const val ANSWERING_SERVICE_ADMIN_PERMISSION = "awapis.support.answeringservice.account.manage"

    const val GOOGLE_AUTH_CODE = 1601
}
