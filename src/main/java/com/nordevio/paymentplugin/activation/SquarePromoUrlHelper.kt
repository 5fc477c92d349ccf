/*
 * Maps a country code to a Square partner signup URL, or returns null for unsupported countries.
 * The code is lowercased before matching, so "US" and "us" hit the same branch, and "gb" and "uk"
 * share one URL. Each supported country passes its own tracking id and route to buildSignupUrl,
 * which inserts them into one fixed URL template.
 */
package com.nordevio.paymentplugin.activation

private const val IRELAND = "ie"

private const val AUSTRALIA = "au"

private const val FRANCE = "fr"

private const val GREAT_BRITAIN = "gb"

private const val UNITED_KINGDOM = "uk"

private const val UNITED_STATE = "us"

private const val CANADA = "ca"

private const val SPAIN = "es"

/**
 * Helper to resolve the Square promo signup URL for a given country.
 */
object SquarePromoUrlHelper {

    fun getSquarePromoSignupUrl(countryCode: String): String? {
        return when (countryCode.lowercase()) {
            UNITED_STATE -> buildSignupUrl("tid_5562", "/i/92DEBE873A")
            CANADA -> buildSignupUrl("tid_5563", "/i/2F28136A5F")
            GREAT_BRITAIN, UNITED_KINGDOM -> buildSignupUrl("tid_5565", "/i/F480375772")
            AUSTRALIA -> buildSignupUrl("tid_5564", "/i/F9DC39E022")
            IRELAND -> buildSignupUrl("tid_5567", "/i/53040997DD")
            FRANCE -> buildSignupUrl("tid_5566", "/i/5288781897")
            SPAIN -> buildSignupUrl("tid_5568", "/i/A88DC6DE30")
            else -> null
        }
    }

    /**
     * Both values are inserted verbatim without encoding, so the route's slashes appear as given
     * in the query string.
     */
    private fun buildSignupUrl(tid: String, route: String): String {
        return "https://squareup.com/t/$tid/team_partnerships/onbd_self/funnel_lower/cmtp_performance/pr_partner_marketing/d_partnerships/p_bookwell_scheduling?route=$route"
    }
}
