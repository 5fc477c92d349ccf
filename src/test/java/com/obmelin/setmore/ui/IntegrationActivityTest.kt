/*
 * Opens the integrations list once and taps rows by name, checking which screen each tap starts
 * and with which extras. The stored video meeting type and the stored plan type come from the
 * package preferences. The plan is changed while the same activity stays open, so the second tap
 * on the same row shows that the plan is read at tap time, not when the screen was created.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.ListView
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.util.GlobalVariables
import com.obmelin.setmore.premiumupgrade.ui.AccountUpgradePremiumActivityNewDesign
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The integrations list: each row opens its screen, and another video meeting app needs a paid plan first. */
@RunWith(RobolectricTestRunner::class)
// The legacy application: the plan check reads its context.
@Config(application = ApplicationContext::class)
class IntegrationActivityTest {

    /**
     * The test application, used to seed the preferences that the screen reads.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    private fun tap(activity: IntegrationActivity, name: String): Intent {
        val list = activity.findViewById<ListView>(R.id.integration_list_view)
        // Rows are matched by the name of their list item, and first throws if no row has that
        // name.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as com.braledor.library.jdo.IntegrationJdo).name == name }
        list.performItemClick(null, position, position.toLong())
        // Each call takes the next started intent off the queue, so each tap reads its own start.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun videoMeetingRowsFollowTheStoredTypeAndThePlan() {
        // Video meetings are enabled with the stored type "teleport", which the Teleport row
        // passes on as its "type" extra.
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putBoolean("isVideoMeetingEnabled", true).putString("videoMeetingtype", "teleport").commit()
        val activity = Robolectric.buildActivity(IntegrationActivity::class.java).setup().get()

        val teleport = tap(activity, "Teleport")
        assertEquals(VideoMeetingIntegrationDetailActivity::class.java.name, teleport.component!!.className)
        assertEquals("teleport", teleport.getStringExtra("type"))

        // A free account is sent to the upgrade before Zoom can be activated.
        val zoom = tap(activity, "Zoom")
        assertEquals(AccountUpgradePremiumActivityNewDesign::class.java.name, zoom.component!!.className)
        assertEquals("zoom", zoom.getStringExtra("launchFromView"))
        // Storing a paid plan type turns the same tap into the activation screen.
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putString(GlobalVariables.SM_PLAN_TYPE, "premium_v3").commit()
        val activation = tap(activity, "Zoom")
        assertEquals(VideoMeetingActivationActivity::class.java.name, activation.component!!.className)
        assertEquals("zoom", activation.getStringExtra("type"))

        val stripe = tap(activity, "Stripe")
        assertEquals(PaymentsActivity::class.java.name, stripe.component!!.className)
        assertEquals("Stripe", stripe.getStringExtra("paymentMethod"))
    }
}
