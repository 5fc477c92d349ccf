/*
 * Names the integrations the app supports, keyed by display name. Only INSTAGRAM_BOOKINGS sets a
 * package, store path and app name; every other entry leaves them null.
 */
package com.nordevio.integration_module.domain

enum class SupportedIntegration(
    val integrationName: String,
    val packageName: String? = null,
    val storePath: String? = null,
    val appName: String? = null
) {
    CASH(
        integrationName = "Cash"
    ),
    STRIPE(
        integrationName = "Stripe"
    ),
    SQUARE(
        integrationName = "Square"
    ),
    GOOGLE_CALENDAR(
        integrationName = "Google Calendar"
    ),
    OFFICE_365_CALENDAR(
        integrationName = "Office 365 Calendar"
    ),
    GOOGLE_REVIEWS(
        integrationName = "Google Reviews"
    ),
    SETMORE_REVIEWS(
        integrationName = "Setmore Reviews"
    ),
    INSTAGRAM_BOOKINGS(
        integrationName = "Instagram Bookings",
        packageName = "com.instagram.android",
        storePath = "market://details?id=com.instagram.android",
        appName = "Instagram"
    );

    companion object {

        /**
         * Matching ignores case, so "stripe" returns STRIPE. An unknown name returns null, and the
         * first match in declaration order wins.
         */
        fun fromIntegrationName(
            name: String
        ): SupportedIntegration? = entries.find {
            it.integrationName.equals(name, ignoreCase = true)
        }
    }
}
