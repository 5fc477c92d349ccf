/*
 * Holds flavour-specific build settings: brand identity, support and legal links, an app mode that
 * selects backend hosts, and boolean switches for app sections.
 */
package flavour

import com.nordevio.androidcommons.enums.AppMode

object Constants {
    const val BRAND_ID = "YOUR_BRAND_ID"
    const val SUPPORT_NUMBER = "+1 (555) 010-0000"
    const val SUPPORT_ARTICLE = "https://support.brand.example"
    const val BRAND_NAME = "ExampleBrand"
    /**
     * A val rather than const because const is limited to primitives and String, not enum values.
     */
    val APP_MODE: AppMode = AppMode.LIVE
    /**
     * Derived from APP_MODE at object initialisation; with LIVE both base URLs take the live
     * hosts, and any other mode switches both to the test hosts together.
     */
    val SCHEDULING_BASE_URL =
        if (APP_MODE == AppMode.LIVE) "https://schedule.brand.example" else "https://dev.brand.example"
    val INTEGRATION_BASE_URL =
        if (APP_MODE == AppMode.LIVE) "https://integration.brand.example"
        else "https://integrationtest.brand.example"
    const val MS_AUTH_REDIRECT_URI = "msauth.com.example.app://auth"

    const val APP_ID = "com.example.app"

    /**
     * These const booleans are inlined by the compiler at each use site.
     */
    const val IS_ADMIN_BUILD_ENABLED = true

    const val PAYMENT_CASH_SUPPORT_ARTICLE =
        "https://support.brand.example/en/articles/4842656-cash-register-for-your-mobile-app"

    const val IS_BILLING_ENABLED = true

    const val IS_BLOCK_CUSTOMER_ENABLED = true

    const val SHOW_INTEGRATIONS = true

    const val SHOW_PAYMENTS = true

    const val SHOW_REVIEWS = true

    const val SHOW_VIDEO_LOCATION = true

    const val SHOW_SUPPORT_CHAT = true

    const val SHOW_SUPPORT_FEEDBACK = false

    const val PRIVACY_POLICY_URL = "https://www.brand.example/privacy"
    const val TERMS_OF_USE_URL = "https://www.brand.example/terms"
}
