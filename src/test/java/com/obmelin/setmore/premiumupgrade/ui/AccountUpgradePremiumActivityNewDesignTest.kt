/*
 * Opens the upgrade screen with one monthly product in StandInStore, priced in micros, and taps
 * the monthly plan. The store is cleared after every test, so the purchase owned in one test does
 * not reach the other. Draining the main looper after setup and after the tap lets the store's
 * queued answers reach the screen before the assertions.
 */
package com.obmelin.setmore.premiumupgrade.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.StandInStore
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import helpers.ActivityNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Buying a plan goes through the store: an unpaid answer leaves the account unupgraded, and an owned plan is not bought again. */
@RunWith(RobolectricTestRunner::class)
// The legacy application: the plan checks read its context.
@Config(application = ApplicationContext::class)
class AccountUpgradePremiumActivityNewDesignTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Clearing after each test keeps one test's products and purchases out of the next.
     */
    @After
    fun emptyStore() = StandInStore.clear()

    private fun open(): AccountUpgradePremiumActivityNewDesign {
        // 12_000_000 micros is 12 USD; the monthly title shown from this product must end with
        // "/month".
        StandInStore.skuDetails.add(SkuDetails("setmore_premium_monthly_v2", priceAmountMicros = 12_000_000, priceCurrencyCode = "USD"))
        val intent = Intent(context, AccountUpgradePremiumActivityNewDesign::class.java).putExtra("launchFromView", "settings")
        val activity = Robolectric.buildActivity(AccountUpgradePremiumActivityNewDesign::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun theStoresUnpaidAnswerKeepsTheAccountUnupgraded() {
        val activity = open()
        // The title read here is built from the product details added in open().
        assertEquals(true, activity.findViewById<TextView>(R.id.txtMonthlyTitleId).text.toString().endsWith("/month"))

        activity.findViewById<View>(R.id.layoutMonthlyId).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // After an unpaid answer the screen stays open, starts nothing, and isSubscribed stays
        // false.
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(ActivityNavigator.isSubscribed())
    }

    @Test
    fun anOwnedPlanIsNotBoughtAgain() {
        // Owning the monthly product before the screen opens makes the tap show "Plan is already
        // active" instead of starting a purchase.
        StandInStore.purchases.add(Purchase(listOf("setmore_premium_monthly_v2"), "token-1"))
        val activity = open()

        activity.findViewById<View>(R.id.layoutMonthlyId).performClick()

        assertEquals("Plan is already active", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // For an owned plan, the monthly subtitle is expected to be visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtMonthlySubTitleId).visibility)
    }
}
