/*
 * Checks RestorePurchaseActivity for a free account, for a paid plan with no store purchase, and
 * for a paid plan with one. Each restore() call builds a new activity, clicks restore, drains the
 * main looper and returns the latest alert dialog's message, or null if there is none. The
 * preference and the store purchases persist between calls within the test, so the order of the
 * steps matters.
 */
package com.obmelin.setmore.mvp.view

import android.app.AlertDialog
import android.app.Application
import android.os.Looper
import android.view.View
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInStore
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import utils.PreferenceStore

/** Restoring a paid plan's purchase from the store: nothing in the store is reported, a store purchase is restored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RestorePurchaseActivityTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * StandInStore is shared between tests, so it is cleared after each one to keep its purchases
     * out of the next test.
     */
    @After
    fun emptyStore() = StandInStore.clear()

    private fun restore(): String? {
        val activity = Robolectric.buildActivity(RestorePurchaseActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.restore_purchase_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The as? cast gives null when there is no latest dialog or it is not an AlertDialog; that
        // is how a free account returns null.
        return (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() }
    }

    @Test
    fun onlyAPurchaseTheStoreHoldsIsRestored() {
        // The messages are set as remote-config defaults so the assertions can compare fixed
        // strings.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>(
            "did_not_purchase_subscription" to "No purchase found", "purchase_restored" to "Restored"))
        // A free account has nothing to restore.
        assertNull(restore())

        // A paid plan type makes the restore check the store; with the store empty it reports that
        // no purchase was found.
        PreferenceStore.getPreferences(context).edit().putString("lPlanType", "premium_v3").commit()
        assertEquals("No purchase found", restore())

        // Once a purchase of the monthly product with a token is in the store, the next restore
        // succeeds.
        StandInStore.purchases.add(Purchase(listOf("setmore_premium_monthly_v2"), "token-1"))
        assertEquals("Restored", restore())
    }
}
