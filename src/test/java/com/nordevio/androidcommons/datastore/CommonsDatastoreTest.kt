/*
 * Writes several fields to CommonsDatastore, reads them back from the flow that
 * getDatastoreInstance returns, and then clears the store. All calls are suspending and run in
 * order inside one runBlocking. clearDataStore returns the cleared state: email and promotion
 * counters are reset, while the business time zone and country code survive.
 */
package com.nordevio.androidcommons.datastore

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account state kept across launches: each update lands in the store, and sign-out clears it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommonsDatastoreTest {

    @Test
    fun updatesAreStoredAndClearingKeepsOnlyTheZonesAndCountry() = runBlocking {
        val store = CommonsDatastore(RuntimeEnvironment.getApplication())
        store.updateUserEmail("jane@example.com")
        store.updateBusinessTimeZone("Europe/London")
        store.updateCountryCode("GB")
        // Passing lastDisplayedTime 5 and displayedCount 2 reads back as 5 and 2 in their own
        // fields, which shows the two values are not swapped.
        store.updateQuickPaymentPromotionConfig(lastDisplayedTime = 5, displayedCount = 2)
        store.update2faBannerConfig(lastDisplayedTimeMillis = 7L, displayedCount = 3)

        val stored = store.getDatastoreInstance().first()
        assertEquals("jane@example.com", stored.userEmail)
        assertEquals(2, stored.quickPaymentPromotionDisplayedCount)
        assertEquals(5, stored.quickPaymentPromotionLastDisplayedTime)
        assertEquals(3, stored.twoFactorEnforcementBannerDisplayedCount)

        // The returned state is checked directly: email becomes null and the promotion count goes
        // back to 0.
        val cleared = store.clearDataStore()
        assertNull(cleared.userEmail)
        assertEquals(0, cleared.quickPaymentPromotionDisplayedCount)
        assertEquals("Europe/London", cleared.businessTimeZone)
        assertEquals("GB", cleared.countryCode)
    }
}
