/*
 * Holds app-wide settings: one APP_MODE switch, plus host URLs, subscription product IDs,
 * permission scope sets and support details. Each mode-dependent val is evaluated once, when the
 * object is first accessed, and takes its LIVE or non-LIVE value from APP_MODE, so the choice
 * cannot change at run time. The const val entries are compile-time constants, so they are inlined
 * into callers and those callers must be rebuilt when one changes.
 */
package com.nordevio.scheduling

import com.nordevio.androidcommons.enums.AppMode

object Constants {

    /**
     * Object properties initialise in declaration order, and every mode choice below reads this
     * value during that pass, so it must stay declared above them. With LIVE set, every if/else
     * below takes its first branch.
     */
    val APP_MODE = AppMode.LIVE

    /**
     * Any mode other than LIVE, including TESTING, gets the staging host in these if/else choices.
     */
    val BILLING_COMMONS_BASE_URL = if (APP_MODE == AppMode.LIVE) {
        "https://billing.paygate.example"
    } else {
        "https://staging.billing.paygate.example"
    }

    const val FREE_SEAT_LIMIT = 4
    const val MOBILE_SOURCE = "MobilePurchase-Android"

    val BILLING_PLAN_UPGRADE_BASE_URL = if (APP_MODE == AppMode.LIVE) {
        "https://jbilling.platform.example"
    } else {
        "https://jbilling.beta-staging.platform.example"
    }

    // Subscription IDs
    const val YEARLY_SUBSCRIPTION_V2 = "setmore_premium_yearly_v2"
    /**
     * Within each store's list, yearly and monthly IDs differ only in the period word, and the PRO
     * and PROPLUS variants append a tier suffix to the same base.
     */
    const val MONTHLY_SUBSCRIPTION_V2 = "setmore_premium_monthly_v2"
    const val YEARLY_SUBSCRIPTION_V2_PRO = "setmore_premium_yearly_v2_pro"
    const val MONTHLY_SUBSCRIPTION_V2_PRO = "setmore_premium_monthly_v2_pro"
    const val YEARLY_SUBSCRIPTION_V2_PROPLUS = "setmore_premium_yearly_v2_proplus"
    const val MONTHLY_SUBSCRIPTION_V2_PROPLUS = "setmore_premium_monthly_v2_proplus"

    const val MONTHLY_SUBSCRIPTION_INTRO_IOS = "com.braledor.app.intro.monthly_premium"
    const val YEARLY_SUBSCRIPTION_INTRO_IOS = "com.braledor.app.intro.annual_premium"
    const val YEARLY_SUBSCRIPTION_INTRO_PRO_IOS = "com.braledor.app.intro.annual_pro"
    const val MONTHLY_SUBSCRIPTION_INTRO_PRO_IOS = "com.braledor.app.intro.monthly_pro"
    const val YEARLY_SUBSCRIPTION_V2_PROPLUS_iOS = "com.braledor.app.v2.annual_proplus"
    const val MONTHLY_SUBSCRIPTION_INTRO_PRO_PLUS_IOS= "setmore_premium_monthly_intro_proplus"

    //Apple-Subscription-IDs
    const val MONTHLY_SUBSCRIPTION_V2_iOS = "com.braledor.app.v2.monthly_premium"
    const val YEARLY_SUBSCRIPTION_V2_iOS = "com.braledor.app.v2.annual_premium"
    const val YEARLY_SUBSCRIPTION_V2_PRO_iOS = "com.braledor.app.v2.annual_pro"
    const val MONTHLY_SUBSCRIPTION_V2_PRO_iOS = "com.braledor.app.v2.monthly_pro"
    const val MONTHLY_SUBSCRIPTION_V2_PROPLUS_iOS= "setmore_premium_monthly_v2_proplus"

    /**
     * Resolves to the same hosts as contactStaffBaseUrl in both modes, but the two are separate
     * vals, so editing one does not move the other.
     */
    val WORKING_HOURS_URL = if (APP_MODE == AppMode.LIVE) {
        "https://api.workhub.example"
    } else {
        "https://api.staging.workhub.example"
    }

    /**
     * TIME_ZONE_URL and EXCEPTIONS_URL resolve to identical hosts in each mode; each must be
     * edited on its own to point them apart or keep them together.
     */
    val TIME_ZONE_URL = if (APP_MODE == AppMode.LIVE) {
        "https://hours.platform.example"
    } else {
        "https://staging.hours.platform.example"
    }

    val EXCEPTIONS_URL = if (APP_MODE == AppMode.LIVE) {
        "https://hours.platform.example"
    } else {
        "https://staging.hours.platform.example"
    }

    /**
     * Ends with a slash in both modes, like contactBaseUrl, paymentCustomerBookingUrl and
     * TELEPORT_BASE_URL, while most other base URLs here do not, so code appending paths must
     * match each value's style.
     */
    val FEEDBACK_BASE_URL = if (APP_MODE == AppMode.LIVE) {
        "https://my.feedbackdesk.example/"
    } else {
        "https://mystaging.feedbackdesk.example/"
    }

    val contactBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://contacts.platform.example/"
    } else {
        "https://staging.contacts.platform.example/"
    }

    val contactStaffBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://api.workhub.example"
    } else {
        "https://api.staging.workhub.example"
    }

    val contactSyncBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://sync.contacts.platform.example"
    } else {
        "https://sync.staging.contacts.platform.example"
    }

    /**
     * LIVE and staging hosts follow different naming here, so the staging host cannot be derived
     * by inserting a staging label into the LIVE one.
     */
    val contactSearchBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://bookwise.contacts.platform.example"
    } else {
        "https://search.staging.contacts.platform.example"
    }

    /**
     * Shares its LIVE host with contactSearchBaseUrl but its staging host with deleteStaffBaseUrl,
     * so it matches contactSearchBaseUrl only in LIVE.
     */
    val importStaffBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://bookwise.contacts.platform.example"
    } else {
        "https://staging.contacts.platform.example"
    }

    /**
     * Same hosts as contactBaseUrl, but without the trailing slash.
     */
    val deleteStaffBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://contacts.platform.example"
    } else {
        "https://staging.contacts.platform.example"
    }

    /*
    *   ============================ Event BASE URL's START ===============================
    */

    val eventBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://schedule.bookwise.example"
    } else {
        "https://dev.bookwise-staging.example"
    }

    /*
    *   ============================ Event BASE URL's END ===============================
    */
    /*
   *   ============================ Based on AppMode BASE URL's START ===============================
   */

    val staffOrderBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://bookwise.contacts.platform.example"
    } else {
        "https://bookwise.staging.contacts.platform.example"
    }

    /**
     * A bare host name with no scheme, unlike the URLs around it, so it cannot serve as a base URL
     * on its own.
     */
    val paymentApiReferer = if (APP_MODE == AppMode.LIVE) {
        "go.bookwise.example"
    } else {
        "go.staging.bookwise.example"
    }

    /**
     * The staging host sits under a different domain than the LIVE host, and tapToPayBaseUrl
     * matches this value only in LIVE.
     */
    val paymentCommonBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://payments.bookwise.example"
    } else {
        "https://staging.payments.paygate.example"
    }

    /**
     * Same hosts as eventBaseUrl and ACCOUNT_MIGRATE_URL, with a trailing slash added.
     */
    val paymentCustomerBookingUrl = if (APP_MODE == AppMode.LIVE) {
        "https://schedule.bookwise.example/"
    } else {
        "https://dev.bookwise-staging.example/"
    }

    val paymentUserAgent = if (APP_MODE == AppMode.LIVE) {
        "Anytime/1 CFNetwork/1237 Dalvik/20.6.0"
    } else {
        "AppEngine-Google; (+http://code.google.com/appengine; appid: s~your-app-id)"
    }

    val paymentReceiptBaseUrl = if (flavour.Constants.APP_MODE == AppMode.LIVE) {
        "https://payment-receipts.bookwise.example"
    } else {
        "https://staging.payment-receipts.bookwise.example"
    }

    val tapToPayBaseUrl = if (APP_MODE == AppMode.LIVE) {
        "https://payments.bookwise.example"
    } else {
        "https://staging.payments.bookwise.example"
    }

    const val SENTRY_DSN = "YOUR_SENTRY_DSN"

    /**
     * The else branch maps TESTING and any other mode to "live", unlike the if/else URL choices, which
     * send non-LIVE modes to staging.
     */
    val EASY_SHARE_ENVIRONMENT = when (APP_MODE) {
        AppMode.STAGING -> {
            "staging"
        }

        AppMode.LIVE -> {
            "live"
        }

        else -> {
            "live"
        }
    }

    /**
     * TESTING shares the staging host here. Only the LIVE value ends with a slash, so path joins
     * differ by mode.
     */
    val fullHistoryBaseUrl = when (APP_MODE) {
        AppMode.STAGING -> {
            "https://staging.activity-log.platform.example"
        }

        AppMode.TESTING -> {
            "https://staging.activity-log.platform.example"
        }

        AppMode.LIVE -> {
            "https://activity-log.platform.example/"
        }

        else -> {
            "https://staging.activity-log.platform.example"
        }
    }

    /*
        =================================== WebView START ===========================================
     */
    private fun getWebViewUrl(): String {
        // No else branch: this when compiles only while STAGING, TESTING and LIVE cover every AppMode,
        // so a new mode must be added here.
        return when (APP_MODE) {
            AppMode.STAGING -> {
                "https://assets.bookwise.example/scheduling-components/mobile/bundle/staging/v1/index.html"
            }

            AppMode.TESTING -> {
                "https://assets.bookwise.example/scheduling-components/mobile/bundle/staging/v1/index.html"
            }

            AppMode.LIVE -> {
                "https://assets.bookwise.example/scheduling-components/mobile/bundle/live/v1/index.html"
            }
        }
    }

    /**
     * All three WebView URLs come from separate calls to getWebViewUrl that return the same
     * string, each evaluated once at object init. Giving one screen its own bundle means replacing
     * that one initializer.
     */
    val reviewsWebViewUrl = getWebViewUrl()

    val bookingWebViewUrl = getWebViewUrl()

    val ybaWebViewUrl = getWebViewUrl()
    /*
        =================================== WebView END ===========================================
     */

    val ACCOUNT_MIGRATE_URL = if (APP_MODE == AppMode.LIVE) {
        "https://schedule.bookwise.example"
    } else {
        "https://dev.bookwise-staging.example"
    }

    val TELEPORT_BASE_URL = if (APP_MODE == AppMode.LIVE) {
        "https://videomeet.example/"
    } else {
        "https://staging.videomeet.example/"
    }

    /**
     * hashSetOf returns a mutable HashSet behind a val, so code holding it can add or remove
     * scopes for every later reader, and its iteration order need not follow the listing order.
     */
    val SCOPE = hashSetOf(
        "setmore.apis-internal.fullaccess",
        "contacts-api.full_access",
        "awapis.fullaccess",
        "anywherecontacts.read",
        "fullhistory.client.read",
        "fullhistory.read",
        "aw-hours.manage",
        "jbilling.gae_component",
        "anywherecontacts.write",
        "scheduling.events.read",
        "scheduling.events.manage",
        "scheduling.assets.read",
        "scheduling.assets.manage",
        "awapis.multiaccount.manage"
    )

    /**
     * Contains every entry of SCOPE plus awapis.support.customer.account.manage, 15 entries
     * against 14; a scope added to SCOPE has to be added here as well to keep that relation.
     */
    val ADMIN_SCOPE = hashSetOf(
        "setmore.apis-internal.fullaccess",
        "contacts-api.full_access",
        "awapis.fullaccess",
        "anywherecontacts.read",
        "fullhistory.client.read",
        "fullhistory.read",
        "aw-hours.manage",
        "anywherecontacts.write",
        "scheduling.events.read",
        "scheduling.events.manage",
        "scheduling.assets.read",
        "scheduling.assets.manage",
        "awapis.support.customer.account.manage",
        "jbilling.gae_component",
        "awapis.multiaccount.manage"
    )

    const val SUPPORT_BOOK_SESSION_URL = "https://onboarding.bookwise.example/services/8b9b083a-52b4-4acf-9f68-5ebe583337f5"
    const val SUPPORT_EMAIL = "help@bookwise.example"
}
