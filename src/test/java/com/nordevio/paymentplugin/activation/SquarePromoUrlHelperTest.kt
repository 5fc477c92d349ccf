/*
 * Checks getSquarePromoSignupUrl by country code: "GB" and "uk" give the same link, "us" gets its
 * own, and "de" gets null.
 */
package com.nordevio.paymentplugin.activation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Square sign-up promotion offered on activation is chosen by the account's country. */
class SquarePromoUrlHelperTest {

    @Test
    fun countryPicksItsPromoLinkAndOthersGetNone() {
        val britain = SquarePromoUrlHelper.getSquarePromoSignupUrl("GB")
        assertEquals(britain, SquarePromoUrlHelper.getSquarePromoSignupUrl("uk"))
        // The !! fails the test if "GB" has no link, before the contains check runs.
        assertTrue(britain!!.contains("tid_5565"))
        assertTrue(SquarePromoUrlHelper.getSquarePromoSignupUrl("us")!!.endsWith("route=/i/92DEBE873A"))
        // A country with no promotion must give null rather than a default link.
        assertNull(SquarePromoUrlHelper.getSquarePromoSignupUrl("de"))
    }
}
